/*
 * Shows the newest Pai posts, with the user's own unsent posts above them. Unsent posts are read
 * from the local publish table into failedList and re-added at the top on every first-page load.
 * Their list position is the index UpLoadService reports back in bus events, which this screen
 * handles to mark an item sent or failed. Paging uses the id of the last item received, not a page
 * number. The screen registers itself on the bus in init and unregisters both itself and the
 * adapter in onDestroy.
 */
package com.jalvitix.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Pai.adapter.Pai_NewForumSquareAdapter;
import com.jalvitix.forum.api.PaiApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.AttachesEntity;
import com.jalvitix.forum.entity.UserDataEntity;
import com.jalvitix.forum.entity.pai.PaiRecommendEntity;
import com.jalvitix.forum.entity.pai.Pai_PublishEntity;
import com.jalvitix.forum.event.upload.UploadPaiFailedEvent;
import com.jalvitix.forum.event.upload.UploadPaiSuccessEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 新帖广场：最新发布的拍。列表顶部是本人未发送成功的拍（从数据库读出），
 * 其列表位置即 UpLoadService 的 publish_item_sending_index。
 * extras: "enter_after_publish_pai"(boolean) 刚发布后进入，最新一条显示为发送中
 */
public class Pai_NewForumSquareActivity extends BaseActivity {
    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private Pai_NewForumSquareAdapter adapter;
    private PaiApi<PaiRecommendEntity> api;

    /** 下一页从该id之后取，0为第一页 */
    private int lastId = 0;
    private boolean isloadingmore = true;
    private boolean enterAfterPublish = false;
    /**
     * Unsent posts, newest first, rebuilt by loadFailedList and given to the adapter on each
     * first-page load. Entries removed by delete or by a successful send are dropped here, so a
     * refresh does not show them again.
     */
    private List<PaiRecommendEntity.DataEntity.ListEntity> failedList = new ArrayList<>();

    /**
     * Passed to the adapter. Message 1 requests the page after lastId again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) { //footer 重新加载
                adapter.setFooterState(1);
                getData(lastId);
            }
        }
    };

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_list);
        setSlidrCanBack();
        enterAfterPublish = getIntent().getBooleanExtra("enter_after_publish_pai", false);
        ((TextView) findViewById(R.id.tv_title)).setText("新帖广场");
        ((RelativeLayout) findViewById(R.id.rl_finish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        api = new PaiApi<>();
        adapter = new Pai_NewForumSquareAdapter(this, handler, getSupportFragmentManager());
        adapter.addOnDeletePublishFailedItem(new Pai_NewForumSquareAdapter.OnDeletePublishFailedItem() {
            @Override
            public void onDelete(int index) {
                // The adapter's index is used directly as a position in failedList, which assumes
                // the failed rows come first in failedList's order. Out-of-range indexes are
                // ignored.
                if (index >= 0 && index < failedList.size()) {
                    failedList.remove(index);
                }
            }
        });
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh uses fromId 0, which clears the list and re-adds failedList. failedList
                // itself is not reread from the database.
                getData(0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Loads more only when scrolling stops, no load is pending and the last position
                // is visible. The request continues from lastId.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isloadingmore
                        && linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    isloadingmore = true;
                    getData(lastId);
                }
            }
        });
        // Registering here lets the upload success and failure events reach the onEventMainThread
        // handlers while the screen is open.
        MyApplication.getBus().register(this);
        // Failed posts are read before the first request, because the first-page response inserts
        // them.
        loadFailedList();
        mLoadingView.showLoading(false);
        getData(0);
    }

    /**
     * 读出本人未发送成功的拍，最新的在前
     */
    private void loadFailedList() {
        failedList.clear();
        // Logged-out users get no unsent posts.
        if (!MyApplication.getInstance().isLogin()) {
            return;
        }
        try {
            List<Pai_PublishEntity> items = new Select().from(Pai_PublishEntity.class)
                    .where(" uid = ? ", "" + MyApplication.getInstance().getUid()).orderBy(" id desc ").execute();
            if (items == null) {
                return;
            }
            UserDataEntity user = MyApplication.getInstance().getUserDataEntity();
            for (int i = 0; i < items.size(); i++) {
                Pai_PublishEntity item = items.get(i);
                PaiRecommendEntity.DataEntity.ListEntity entity = new PaiRecommendEntity.DataEntity.ListEntity();
                entity.setUploadItemDBId(item.getId());
                // 1 发送中，2 发送失败
                entity.setState(enterAfterPublish && i == 0 ? 1 : 2);
                entity.setUser_id(MyApplication.getInstance().getUid());
                if (user != null) {
                    entity.setNickname(user.getNickname());
                    entity.setAvatar(user.getFaceurl());
                    entity.setGender(user.getGender());
                }
                entity.setContent(item.getContent() == null ? "" : item.getContent());
                entity.setAddress(item.getAddress() == null ? "" : item.getAddress());
                // Fields come from local data and the current user's profile, so the item can be
                // shown like a server post. The time is a fixed label.
                entity.setCreated_at("刚刚");
                List<AttachesEntity> attaches = new ArrayList<>();
                List<Pai_PublishEntity.PaiImagePathEntity> paths = item.imagePaths();
                if (paths != null) {
                    for (Pai_PublishEntity.PaiImagePathEntity path : paths) {
                        AttachesEntity attach = new AttachesEntity();
                        attach.setUrl("file://" + path.getPath());
                        attach.setBig_url("file://" + path.getPath());
                        attaches.add(attach);
                    }
                }
                entity.setAttaches(attaches);
                // Empty like and reply lists rather than null.
                entity.setLikes(new ArrayList<PaiRecommendEntity.DataEntity.ListEntity.LikesEntity>());
                entity.setReplies(new ArrayList<PaiRecommendEntity.DataEntity.ListEntity.RepliesEntity>());
                failedList.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData(final int fromId) {
        api.getNewForumSquareList(fromId, new QfResultCallback<PaiRecommendEntity>() {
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
                // The full-screen failure appears only when a first load fails and the adapter
                // holds at most one item. Otherwise the footer shows state 3.
                if (fromId == 0 && adapter.getItemCount() <= 1) {
                    mLoadingView.showFailed(false);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showLoading(false);
                            getData(0);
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
                    if (response.getRet() == 0) {
                        List<PaiRecommendEntity.DataEntity.ListEntity> list = null;
                        if (response.getData() != null) {
                            list = response.getData().getList();
                        }
                        int size = list == null ? 0 : list.size();
                        if (fromId == 0) {
                            // A first page rebuilds the list: clear, then unsent posts, then
                            // server posts. The empty view shows only if both are empty.
                            adapter.clear();
                            adapter.addPaiPublishFailedList(failedList);
                            if (size == 0 && failedList.isEmpty()) {
                                mLoadingView.showEmpty(false);
                            }
                        }
                        if (size > 0) {
                            adapter.addItem(list);
                            // The last item's id becomes the cursor for the next page. For
                            // example, a page ending with id 120 makes the next call
                            // getNewForumSquareList(120, ...).
                            lastId = list.get(size - 1).getId();
                            isloadingmore = false;
                            adapter.setFooterState(1);
                        } else {
                            isloadingmore = true;
                            adapter.setFooterState(2);
                        }
                    } else {
                        Toast.makeText(Pai_NewForumSquareActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
                        adapter.setFooterState(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 发送成功：对应位置的拍变为正常状态
     */
    public void onEventMainThread(UploadPaiSuccessEvent event) {
        // The index is the list position that was given to UpLoadService. State 0 marks a normal
        // post, so an item that is already normal is left alone.
        int index = event.getPaiPublishAgainIndex();
        try {
            PaiRecommendEntity.DataEntity.ListEntity item = adapter.getItem(index);
            if (item.getState() != 0) {
                item.setState(0);
                item.setId(event.getId());
                item.setShare_url(event.getShare_url());
                item.setShare_img(event.getShare_img());
                // Removing it from failedList keeps a later refresh from re-adding it as unsent.
                failedList.remove(item);
                adapter.notifyItemChanged(index);
            }
        } catch (Exception e) {
            // Any exception from the lookup is only logged.
            e.printStackTrace();
        }
    }

    /**
     * 发送失败：对应位置的拍显示为发送失败
     */
    public void onEventMainThread(UploadPaiFailedEvent event) {
        int index = event.getPublish_index();
        try {
            PaiRecommendEntity.DataEntity.ListEntity item = adapter.getItem(index);
            // A server post (state 0) is not changed, even if the index points at one.
            if (item.getState() != 0) {
                item.setState(2);
                adapter.notifyItemChanged(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        // 适配器构造时注册到了总线上
        MyApplication.getBus().unregister(adapter);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
