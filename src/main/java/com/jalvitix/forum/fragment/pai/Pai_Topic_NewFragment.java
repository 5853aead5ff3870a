/*
 * Shows the newest tab of the topic page as a vertical list filled entirely by PaiTagActivity. The
 * host writes into the public adapter and clears isloadingmore after each reply. This fragment
 * calls back into the host to load more at the bottom or to retry from the footer. The adapter is
 * built when the fragment attaches and is unregistered from the application bus when the fragment
 * is destroyed.
 */
package com.jalvitix.forum.fragment.pai;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Pai.PaiTagActivity;
import com.jalvitix.forum.entity.pai.PaiRecommendEntity;
import com.jalvitix.forum.fragment.adapter.Pai_Tag_NewFragmentAdapter;
import com.jalvitix.forum.fragment.pai.paiTag.BaseTopicFragment;
import com.jalvitix.forum.util.StaticUtil;

import java.util.ArrayList;

/**
 * 话题详情页(PaiTagActivity)的"最新"tab。数据由 PaiTagActivity 请求后直接放入 adapter，
 * 本页只负责列表的显示、滑到底部时请求更多和失败重试
 */
public class Pai_Topic_NewFragment extends BaseTopicFragment {

    /**
     * Public so the host can write list data straight into it.
     */
    public Pai_Tag_NewFragmentAdapter adapter;
    /** true 时不再触发加载更多，由 PaiTagActivity 在数据返回后置为 false */
    public boolean isloadingmore = true;

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The footer retry resets the footer to state 1 and asks the host to retry the newest
            // list. It is ignored when there is no PaiTagActivity host.
            if (msg.what == 1 && getActivity() instanceof PaiTagActivity) { //footer 重新加载
                adapter.setFooterState(1);
                ((PaiTagActivity) getActivity()).NewListTryAgain();
            }
        }
    };

    public static Pai_Topic_NewFragment newInstance() {
        return new Pai_Topic_NewFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 宿主可能在视图建好之前就返回数据，所以适配器在这里就建好
        if (adapter == null) {
            // The cast requires the attaching context to be a FragmentActivity, whose fragment
            // manager the adapter receives.
            adapter = new Pai_Tag_NewFragmentAdapter(context, new ArrayList<PaiRecommendEntity.DataEntity.ListEntity>(),
                    handler, ((FragmentActivity) context).getSupportFragmentManager());
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_pai_topic_list;
    }

    @Override
    protected void init() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Load-more fires only when scrolling has stopped, no request is outstanding, the
                // final adapter item is visible and the host is PaiTagActivity.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isloadingmore
                        && linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()
                        && getActivity() instanceof PaiTagActivity) {
                    // Set before calling the host so that further idle events do not repeat the
                    // request. The host clears it when data returns.
                    isloadingmore = true;
                    ((PaiTagActivity) getActivity()).NewListLoadMore();
                }
            }
        });
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            // Far down the list, the view first jumps to position 20 so the smooth scroll only
            // animates the last twenty rows. From first visible 150, it jumps to 20 and then
            // glides to 0.
            if (linearLayoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public String getSelfTag() {
        return StaticUtil.PaiTag.PAI_TOPIC_NEWFRAGMENT_TAG;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports false before the view exists.
        return recyclerView != null && recyclerView.canScrollVertically(direction);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 适配器构造时注册到了总线上
        try {
            // Any exception from unregistering is caught and printed, so destruction carries on.
            MyApplication.getBus().unregister(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
