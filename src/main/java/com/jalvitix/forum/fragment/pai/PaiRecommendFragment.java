/*
 * Builds the Pai recommend screen. The first page fills the header sections (top ads, recommended
 * topics, 24-hour users, bars and hot bar) and the list of recommended posts, and later pages only
 * append posts. Paging is cursor based: each later request sends the id of the last post received,
 * kept in lastId, and a refresh resets page and lastId. Scroll loads are gated by isloadingmore,
 * and page is not rolled back on failure, so the footer retry repeats the failed request. The
 * adapter talks back through handler, which either retries the footer or forwards a switch request
 * to the parent PaiFragment handler.
 */
package com.jalvitix.forum.fragment.pai;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.api.PaiApi;
import com.jalvitix.forum.base.BaseFragment;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.pai.PaiRecommendEntity;
import com.jalvitix.forum.fragment.PaiFragment;
import com.jalvitix.forum.fragment.pai.adapter.PaiRecommendFragment_HotAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍首页的"推荐"页：顶部广告、推荐话题、24小时达人、新帖广场/今日热门，下面是推荐的拍
 */
public class PaiRecommendFragment extends BaseFragment {

    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private PaiRecommendFragment_HotAdapter adapter;
    private PaiApi<PaiRecommendEntity> api;
    /** PaiFragment 的 handler，用于切换到达人页 */
    private Handler parentHandler;
    private int page = 1;
    /** 下一页从该id之后取 */
    private int lastId = 0;
    /**
     * Starts true so that scrolling cannot load before the first page arrives.
     */
    private boolean isloadingmore = true;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Code 1 reloads the current page from the footer, and code 2 asks the parent to show
            // the active users page.
            switch (msg.what) {
                case 1: //footer 重新加载
                    adapter.setFooterState(1);
                    getData();
                    break;
                case 2: //24小时达人，切到达人页
                    if (parentHandler != null) {
                        parentHandler.sendEmptyMessage(PaiFragment.TO_Active_FRAGMENT);
                    }
                    break;
            }
        }
    };

    public static PaiRecommendFragment newInstance(Handler parentHandler) {
        PaiRecommendFragment fragment = new PaiRecommendFragment();
        fragment.parentHandler = parentHandler;
        return fragment;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_pai_topic_square_list;
    }

    @Override
    protected void init() {
        swiperefreshlayout = (SwipeRefreshLayout) getView().findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        api = new PaiApi<>();
        // The adapter starts with an empty post list and also gets the refresh layout and the
        // child fragment manager; the first response fills it.
        adapter = new PaiRecommendFragment_HotAdapter(getActivity(), new ArrayList<PaiRecommendEntity.DataEntity.ListEntity>(),
                handler, swiperefreshlayout, getChildFragmentManager());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Page 1 sends 0 as the cursor in any case; lastId is reset too and then
                // overwritten by the response.
                lastId = 0;
                getData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Loads more only when scrolling is idle, the flag is clear and the last adapter
                // position is visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isloadingmore
                        && linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    isloadingmore = true;
                    page++;
                    getData();
                }
            }
        });
        mLoadingView.showLoading(false);
        getData();
    }

    private void getData() {
        final int nowPage = page;
        // Page 1 always sends 0, and later pages send the id of the last post seen. If page 1 ends
        // with id 812, the page 2 request carries 812.
        api.getPai_Recommend(nowPage, nowPage == 1 ? 0 : lastId, new QfResultCallback<PaiRecommendEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // A failed first page shows the full failed view, and its click reloads page 1. A
                // later page only switches the footer to retry, and isloadingmore stays true until
                // that retry succeeds.
                if (nowPage == 1) {
                    mLoadingView.showFailed(false);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showLoading(false);
                            getData();
                        }
                    });
                } else {
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onResponse(PaiRecommendEntity response) {
                super.onResponse(response);
                mLoadingView.dismissLoadingView();
                try {
                    // A rejected response, or one without data, shows the server text and the
                    // retry footer; the header and list keep what they already had.
                    if (response.getRet() != 0 || response.getData() == null) {
                        Toast.makeText(mcontext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                        adapter.setFooterState(3);
                        return;
                    }
                    PaiRecommendEntity.DataEntity data = response.getData();
                    if (nowPage == 1) {
                        // Header sections are rebuilt only on page 1. Each flag marks whether its
                        // section has data, and each list is then added with null replaced by an
                        // empty list.
                        adapter.clear();
                        adapter.setHot_bar(data.getHot_bar());
                        adapter.setHasTopAd(notEmpty(data.getTop_ad()));
                        adapter.setHasRecommendTopic(notEmpty(data.getTopics()));
                        adapter.setHas24H(notEmpty(data.getUsers()));
                        adapter.setHasbar(notEmpty(data.getBar()));
                        adapter.addTopAdData(data.getTop_ad() == null ? new ArrayList<PaiRecommendEntity.DataEntity.TopAdEntity>() : data.getTop_ad());
                        adapter.addRecommend(data.getTopics() == null ? new ArrayList<PaiRecommendEntity.DataEntity.TopicsEntity>() : data.getTopics());
                        adapter.add24H(data.getUsers() == null ? new ArrayList<PaiRecommendEntity.DataEntity.UsersEntity>() : data.getUsers());
                        adapter.addBarData(data.getBar() == null ? new ArrayList<PaiRecommendEntity.DataEntity.BarEntity>() : data.getBar());
                    }
                    List<PaiRecommendEntity.DataEntity.ListEntity> list = data.getList();
                    int size = list == null ? 0 : list.size();
                    if (size > 0) {
                        adapter.addData(list);
                        // Moves the cursor to the last post of this page, so the next page starts
                        // after it.
                        lastId = list.get(size - 1).getId();
                        isloadingmore = false;
                        adapter.setFooterState(1);
                    } else {
                        // An empty page shows the no-more footer and turns scroll loading off
                        // until a refresh.
                        isloadingmore = true;
                        adapter.setFooterState(2);
                    }
                } catch (Exception e) {
                    // An exception while applying the response is printed and not passed on, so
                    // the views keep whatever was already updated.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * True only for a non-null list with at least one element.
     */
    private static boolean notEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages, so a pending retry or switch does not run after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (adapter != null) {
            // 适配器构造时注册到了总线上
            MyApplication.getBus().unregister(adapter);
        }
    }
}
