/*
 * Renders the most-liked tab of the topic page as a two-column staggered grid, with no request
 * code of its own. The host PaiTagActivity fetches data, fills the public adapter and clears
 * isloadingmore. This fragment asks the host for the first page once it becomes visible, for more
 * when scrolled to the end, and for a retry when the footer reports a failure. The adapter is
 * created in onAttach, before the view exists.
 */
package com.jalvitix.forum.fragment.pai;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Pai.PaiTagActivity;
import com.jalvitix.forum.entity.pai.Pai_Tag_HotFragmentEntity;
import com.jalvitix.forum.fragment.pai.adapter.Pai_Tag_HotFragmentAdapter;
import com.jalvitix.forum.fragment.pai.paiTag.BaseTopicFragment;
import com.jalvitix.forum.util.StaticUtil;

import java.util.ArrayList;

/**
 * 话题详情页(PaiTagActivity)的"最赞"tab，两列瀑布流。第一次显示时请宿主加载数据，
 * 数据由 PaiTagActivity 直接放入 adapter
 */
public class Pai_Topic_HotFragment extends BaseTopicFragment {

    /**
     * Public so the host can put data into it. It outlives view recreation, because onAttach
     * builds it only when it is null.
     */
    public Pai_Tag_HotFragmentAdapter adapter;
    /** true 时不再触发加载更多，由 PaiTagActivity 在数据返回后置为 false */
    public boolean isloadingmore = true;

    private RecyclerView recyclerView;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Makes loadFirstPage ask the host for the first page only once per fragment instance.
     */
    private boolean firstPageRequested = false;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The footer retry resets the footer to state 1 and asks the host to retry the hot
            // list. It is ignored when the host is not PaiTagActivity.
            if (msg.what == 1 && getActivity() instanceof PaiTagActivity) { //footer 重新加载
                adapter.setFooterState(1);
                ((PaiTagActivity) getActivity()).HotListTryAgain();
            }
        }
    };

    public static Pai_Topic_HotFragment newInstance() {
        return new Pai_Topic_HotFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built only once, so a later attach keeps the existing adapter and the data the host has
        // put into it.
        if (adapter == null) {
            adapter = new Pai_Tag_HotFragmentAdapter(context, new ArrayList<Pai_Tag_HotFragmentEntity.DataEntity>(), handler);
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_pai_topic_list;
    }

    @Override
    protected void init() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        // Two vertical columns, with items flowing into whichever column is shorter.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Returns early while scrolling, while a request is outstanding, or when no
                // PaiTagActivity host is present.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || isloadingmore || !(getActivity() instanceof PaiTagActivity)) {
                    return;
                }
                // A staggered grid reports one last-visible position per column, so the largest is
                // taken. Columns ending at 8 and 9 give 9, and with 10 items that is the end of
                // the list.
                int max = -1;
                for (int p : layoutManager.findLastVisibleItemPositions(null)) {
                    max = Math.max(max, p);
                }
                if (max + 1 == adapter.getItemCount()) {
                    isloadingmore = true;
                    ((PaiTagActivity) getActivity()).HotListLoadMore();
                }
            }
        });
        // If the page is already visible when its view is built, it requests now. Otherwise
        // setUserVisibleHint requests later, when the page is shown.
        if (getUserVisibleHint()) {
            loadFirstPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before init. A null recyclerView defers the request to init's own
        // visibility check.
        if (isVisibleToUser && recyclerView != null) {
            loadFirstPage();
        }
    }

    /**
     * 第一次显示时请求第一页，之后由下拉刷新、加载更多和重试负责
     */
    private void loadFirstPage() {
        if (!firstPageRequested && getActivity() instanceof PaiTagActivity) {
            firstPageRequested = true;
            ((PaiTagActivity) getActivity()).HotListLoadDatas();
        }
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public String getSelfTag() {
        return StaticUtil.PaiTag.PAI_TOPIC_HOTFRAGMENT_TAG;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports false before the view exists.
        return recyclerView != null && recyclerView.canScrollVertically(direction);
    }
}
