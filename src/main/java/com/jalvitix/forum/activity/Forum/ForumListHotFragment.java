/*
 * Reuses the latest-publish thread list, changing only the ordertype and digest request
 * parameters.
 */
package com.jalvitix.forum.activity.Forum;

/**
 * 版块帖子列表：精华热帖(digest 1)，按页加载；和最新发布同一个列表，只是请求参数不同
 */
public class ForumListHotFragment extends ForumListLatestPublishFragment {

    public ForumListHotFragment() {
        ordertype = 0;
        digest = 1;
    }
}
