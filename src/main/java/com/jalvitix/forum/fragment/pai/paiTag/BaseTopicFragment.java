/*
 * Abstract fragment base that implements the scrollable library's CanScrollVerticallyDelegate and
 * requires subclasses to return a tag string.
 */
package com.jalvitix.forum.fragment.pai.paiTag;

import com.jalvitix.forum.base.BaseFragment;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

public abstract class BaseTopicFragment extends BaseFragment implements CanScrollVerticallyDelegate {
    public abstract String getSelfTag();
}
