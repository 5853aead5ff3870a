package com.jalvitix.forum.activity.Pai;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvitix.forum.R;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.fragment.pai.Pai_TopicListFragment;

/**
 * 最新话题列表
 */
public class PaiNewTopicActivity extends BaseActivity {

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_new_topic);
        setSlidrCanBack();
        ((TextView) findViewById(R.id.tv_title)).setText("最新话题");
        ((RelativeLayout) findViewById(R.id.rl_finish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, Pai_TopicListFragment.newInstance(Pai_TopicListFragment.TYPE_NEW))
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
