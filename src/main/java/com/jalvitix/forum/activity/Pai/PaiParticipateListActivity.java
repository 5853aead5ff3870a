/*
 * Reuses the like-list screen to show a topic's participants. It overrides readExtras to keep the
 * topic id and retitle the page, and overrides request to fetch one page of participants for that
 * id, with the page number sent as a string.
 */
package com.jalvitix.forum.activity.Pai;

import android.widget.TextView;

import com.jalvitix.forum.R;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.pai.PaiParticipateUserEntity;

/**
 * 参与某话题的用户列表，extras: "topicId"(String)；列表和点赞的人相同
 */
public class PaiParticipateListActivity extends PaiLikeListActivity {
    private static final String TAG = "PaiParticipateListActivity";

    private String topicId;

    @Override
    protected void readExtras() {
        topicId = getIntent().getStringExtra("topicId");
        ((TextView) findViewById(R.id.tv_title)).setText("参与的人");
    }

    @Override
    protected void request(int page, QfResultCallback<PaiParticipateUserEntity> callback) {
        api.requestPaiParticipateList(topicId, "" + page, TAG, callback);
    }
}
