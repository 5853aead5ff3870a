/*
 * Discover tab: loads discover data from HomeApi into a DiscoverFragmentAdapter shown in a
 * vertical RecyclerView, and pull-to-refresh reloads it. The toolbar avatar shows the logged-in
 * user's face or a default image. It is refreshed on resume and on login and logout events from
 * the app bus, which the fragment joins in init and leaves in onDestroy. Tapping the avatar calls
 * showshawdon when the host is MainTabActivity.
 */
package com.jalvitix.forum.fragment.discover;

import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.api.HomeApi;
import com.jalvitix.forum.base.BaseFragment;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.discover.ResultDiscoverEntity;
import com.jalvitix.forum.event.LoginEvent;
import com.jalvitix.forum.event.LoginOutEvent;
import com.jalvitix.forum.fragment.adapter.DiscoverFragmentAdapter;

/**
 * 发现：宫格与轮播广告分组，由DiscoverFragmentAdapter显示；下拉刷新
 */
public class DiscoveryFragment extends BaseFragment {

    private Toolbar tool_bar;
    private SimpleDraweeView sdv_icon;
    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private DiscoverFragmentAdapter adapter;
    private HomeApi<ResultDiscoverEntity> api;

    @Override
    public int getLayoutID() {
        return R.layout.fragment_discover;
    }

    @Override
    protected void init() {
        View root = getView();
        tool_bar = (Toolbar) root.findViewById(R.id.tool_bar);
        sdv_icon = (SimpleDraweeView) root.findViewById(R.id.sdv_icon);
        swiperefreshlayout = (SwipeRefreshLayout) root.findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);

        // Pairs with unregister in onDestroy; while registered, LoginEvent and LoginOutEvent reach
        // the handlers below.
        MyApplication.getBus().register(this);
        // Removes the toolbar's default start and end insets so its custom content reaches the
        // edges.
        tool_bar.setContentInsetsAbsolute(0, 0);
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof MainTabActivity) {
                    ((MainTabActivity) getActivity()).showshawdon();
                }
            }
        });
        setIcon();

        api = new HomeApi<>();
        // DiscoverFragmentAdapter要求context是MainTabActivity
        adapter = new DiscoverFragmentAdapter(getActivity());
        adapter.setSwipeRefreshLayout(swiperefreshlayout);
        linearLayoutManager = new LinearLayoutManager(mcontext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
        // The first load shows the full loading view; later loads from pull-to-refresh show only
        // the refresh spinner.
        mLoadingView.showLoading(false);
        getData();
    }

    private void getData() {
        api.getDiscover(new QfResultCallback<ResultDiscoverEntity>() {
            @Override
            public void onAfter() {
                // Stops the refresh spinner once the request finishes; the null check covers a
                // callback that arrives after the views are gone.
                super.onAfter();
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // A callback can arrive after the fragment has lost its context; in that case it
                // does nothing.
                if (mcontext == null) {
                    return;
                }
                Toast.makeText(mcontext, mcontext.getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                // The failure view replaces the list only when nothing is shown yet. When rows
                // exist, the old data stays and only the toast appears.
                if (adapter.getItemCount() == 0) {
                    mLoadingView.showFailed(false);
                    // Retry shows the loading view again and repeats the same request.
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showLoading(false);
                            getData();
                        }
                    });
                }
            }

            @Override
            public void onResponse(ResultDiscoverEntity response) {
                super.onResponse(response);
                mLoadingView.dismissLoadingView();
                // ret 0 means success: the old groups are cleared first so a refresh replaces the
                // list rather than appending, and null data leaves it empty. Any other ret shows
                // the server text as a toast and keeps the current rows.
                if (response.getRet() == 0) {
                    adapter.clearData();
                    if (response.getData() != null) {
                        adapter.addAllData(response.getData());
                    }
                } else {
                    Toast.makeText(mcontext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setIcon() {
        if (sdv_icon == null) {
            return;
        }
        // Any exception while reading the login state or user data is printed, and the previous
        // image stays.
        try {
            if (MyApplication.getInstance().isLogin()) {
                sdv_icon.setImageURI(Uri.parse("" + MyApplication.getInstance().getUserDataEntity().getFaceurl()));
            } else {
                sdv_icon.setImageURI(Uri.parse("res://" + mcontext.getPackageName() + "/" + R.mipmap.icon_default_avatar));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the avatar each time the fragment resumes, so a login change made on another
        // screen shows on return.
        setIcon();
    }

    public void onEventMainThread(LoginEvent event) {
        setIcon();
    }

    public void onEventMainThread(LoginOutEvent event) {
        setIcon();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            // When far down, the list first jumps to row 20 so the smooth scroll animates over
            // about 20 rows at most; from row 150 it jumps to 20 and then animates to 0.
            if (linearLayoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
