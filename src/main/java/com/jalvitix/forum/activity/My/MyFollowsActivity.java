/*
 * Reuses the whole paged list of MyFansActivity and changes only its hooks: the title, friends
 * type 2 for requestFriends, and a MyFollowsAdapter wrapped in FollowsAdapter so it meets both
 * FriendsAdapter and the RecyclerView.Adapter cast.
 */
package com.jalvitix.forum.activity.My;

import android.content.Context;
import android.os.Handler;

import com.jalvitix.forum.activity.adapter.MyFollowsAdapter;

/**
 * 我的关注；列表和我的粉丝相同
 */
public class MyFollowsActivity extends MyFansActivity {

    @Override
    protected String getTitleText() {
        return "我的关注";
    }

    @Override
    protected int getFriendsType() {
        return 2;
    }

    @Override
    protected FriendsAdapter createAdapter(Handler handler) {
        return new FollowsAdapter(this, handler);
    }

    private static class FollowsAdapter extends MyFollowsAdapter implements FriendsAdapter {
        FollowsAdapter(Context context, Handler handler) {
            super(context, handler);
        }
    }
}
