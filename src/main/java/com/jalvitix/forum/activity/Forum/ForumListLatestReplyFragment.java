/*
 * Shows one forum's thread list page by page, with pull-to-refresh and a load-more request when
 * the list is scrolled to its end, and places this user's locally stored unpublished threads for
 * the forum above the fetched threads on page 1. init reads the arguments, sets up the views,
 * loads those stored threads from the database and requests page 1; every later request goes
 * through getDatas with the shared page, fid, ordertype and digest fields. On page 1 the response
 * clears the adapter and rebuilds it as topped items, then stored threads, then fetched threads;
 * later pages only append. Event-bus upload results, registered in onAttach and unregistered in
 * onDestroy, update the state and tid of a stored thread and its adapter row.
 */
package com.jalvitix.forum.activity.Forum;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.adapter.ForumListFragmentAdapter;
import com.jalvitix.forum.api.ForumApi;
import com.jalvitix.forum.base.BaseFragment;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.forum.ForumListActivityEntity;
import com.jalvitix.forum.entity.forum.Forum_PublishEntity;
import com.jalvitix.forum.event.upload.UploadForumFailedlEvent;
import com.jalvitix.forum.event.upload.UploadPublishForumSuccessEvent;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.wedgit.FullyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ForumListLatestReplyFragment extends BaseFragment {
    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;

    private ForumListFragmentAdapter adapter;
    private String fid = null;
    private FullyLinearLayoutManager linearLayoutManager;
    /**
     * Starts true so no scroll-triggered load can fire before the first response; set true while a
     * load-more request runs or after an empty page, false after a non-empty one.
     */
    private boolean isloadingmore = true;
    private int page = 1;
    /**
     * ordertype and digest are only passed through unchanged to every request here.
     */
    private int ordertype = 0;
    private int digest = 0;
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> infos = new ArrayList<>();
    private List<ForumListActivityEntity.DataEntity.ForumEntity> headdata= new ArrayList<>();
    private ForumApi< ForumListActivityEntity> api;
    /**
     * When true, the newest stored thread is built with state 1 instead of 2.
     */
    private boolean enterAfterPublishForum = false;
    private List<ForumListActivityEntity.DataEntity.ThreadEntity> uploadFailedThreadList = new ArrayList<>();
    /**
     * The message code the adapter can send through handler to re-request the current page.
     */
    public static final int TRYAGAIN=1;
    /**
     * Holds what adapter.addTopItem returned for the last page-1 response; the event handlers add
     * it to an event index to get the row to refresh.
     */
    private int hasTopForum = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MyApplication.getBus().register(this);
    }

    @Override
    protected void init() {
        Bundle bundle = getArguments();
        fid = bundle.getString("fid");
        enterAfterPublishForum = bundle.getBoolean("enter_after_publish_forum", false);
        LogUtils.e("init", "enterAfterPublishForum: " + enterAfterPublishForum);
        ButterKnife.bind(getActivity());
        initViews();
        // The loading view stays up until a response dismisses it or an error on page 1 replaces
        // it with the failure view.
        mLoadingView.showLoading(false);
        getUploadFailItemList();
        getDatas(page, fid, ordertype, digest);
    }

    private void initViews() {
        api = new ForumApi<>();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 and reloads the stored threads from the database so
                // the rebuilt list reflects rows added or removed since the last load.
                page = 1;
                isAddUploadItemToAdapter = false;
                getUploadFailItemList();
                getDatas(page, fid, ordertype, digest);
            }
        });
        recyclerView.setHasFixedSize(true);
        linearLayoutManager =new FullyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setRecycleChildrenOnDetach(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastVisibleItem;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loads more only when scrolling stops, the last visible row is the adapter's last
                // row and no load is pending; for example with 20 rows, a last visible position of
                // 19 gives 19 + 1 == 20 and triggers page++.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItem + 1) == adapter.getItemCount() && !isloadingmore) {
                    isloadingmore = true;
                    // page is incremented before the request and is not rolled back on failure, so
                    // a retry through the footer or TRYAGAIN re-requests the same page.
                    page++;
                    getDatas(page, fid, ordertype, digest);
                    LogUtils.e("onScrollStateChanged==》", "到底啦");
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        adapter = new ForumListFragmentAdapter(getActivity(), infos,handler);
        recyclerView.setAdapter(adapter);
        // Keeps uploadFailedThreadList in step with rows the adapter deletes; the index is used as
        // given, and a failing remove, such as an out-of-range index, is only logged.
        adapter.addOnDeletePublishFailedItem(new ForumListFragmentAdapter.OnDeletePublishFailedItem() {
            @Override
            public void onDelete(final int index) {
                try {
                    if (uploadFailedThreadList != null && uploadFailedThreadList.size() != 0) {
                        uploadFailedThreadList.remove(index);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Any message other than TRYAGAIN is ignored.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case TRYAGAIN:
                    getDatas(page, fid, ordertype, digest);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * True once the stored threads are in the adapter; the upload events use it to choose between
     * updating an existing row and inserting the whole stored list.
     */
    private boolean isAddUploadItemToAdapter = false;
    private void getDatas(final int nowpage, final String fid, final int ordertype, final int digest) {
        // The request uses the page field; every caller passes page as nowpage, so nowpage only
        // decides the page-1 handling in the callbacks.
        api.getForumThreadList(page, fid, ordertype, digest, new QfResultCallback<ForumListActivityEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Cleared before every page-1 request, so each page-1 response re-adds the
                // failed-upload items after clearing the adapter.
                if (nowpage == 1) {
                    isAddUploadItemToAdapter = false;
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Runs after success or failure to stop the pull-to-refresh spinner; the null
                // check covers callbacks arriving after the view fields were cleared.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request,e);
                String error = mcontext.getString(R.string.http_request_failed);
                Toast.makeText(getActivity(),""+error,Toast.LENGTH_SHORT).show();
                // A failed first page replaces the screen with the failure view whose click
                // retries; a failed later page only sets footer state 3.
                if (nowpage == 1) {
                    mLoadingView.showFailed(false);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showLoading(false);
                            getDatas(page, fid, ordertype, digest);
                        }
                    });
                }else {
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onResponse(ForumListActivityEntity response) {
                super.onResponse(response);
                mLoadingView.dismissLoadingView();
                try {
                    // A ret of 0 is treated as success; any other value shows the server's text
                    // instead.
                    if (response.getRet() == 0) {
                        ForumListActivity forumListActivity = (ForumListActivity) getActivity();
                        // Passes the first forum entry to the host's header; the cast assumes the
                        // host is ForumListActivity, and a failing cast or empty forum list lands
                        // in the outer catch, skipping the rest of this response.
                        forumListActivity.setHeadInfo(response.getData().getForum().get(0));
                        if (nowpage == 1) {
                            // Order matters: clearing first, then topped items, then stored
                            // threads, puts the stored threads between the topped rows and the
                            // fetched threads added below.
                            adapter.clear();
                            hasTopForum = adapter.addTopItem(response.getData().getTopped());
                            if (!isAddUploadItemToAdapter && uploadFailedThreadList != null && uploadFailedThreadList.size() != 0) {
                                LogUtils.e("onResponse_success", "add failItem success");
                                adapter.addPublishData(uploadFailedThreadList);
                                isAddUploadItemToAdapter = true;
                            } else {
                                LogUtils.e("onResponse_success", "add failItem fail; isAddUploadItemToAdapter: " + isAddUploadItemToAdapter);
                            }
                        }
                        // size stays 0 if the thread list cannot be read, which is then handled
                        // like an empty page.
                        int size =0;
                        try {
                         size = response.getData().getThread().size();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        adapter.addAllData(response.getData().getThread());
                        // A non-empty page reopens load-more with footer state 1; an empty page
                        // keeps isloadingmore true so further scrolling sends no requests, and
                        // sets footer state 2.
                        if (size > 0) {
                            isloadingmore = false;
                            adapter.setFooterState(1);
                        } else {
                            isloadingmore = true;
                            adapter.setFooterState(2);
                        }
                    } else {
                        Toast.makeText(getActivity(), response.getText(), Toast.LENGTH_LONG).show();
                        adapter.setFooterState(3);
                        if (nowpage == 1) {
                            mLoadingView.showFailed();
                            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mLoadingView.showLoading(false);
                                    getDatas(page, fid, ordertype, digest);
                                }
                            });
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_forumlist_latest_publish;
    }
    /**
     * From far down the list, jumping to row 20 first keeps the smooth scroll short; for example
     * with row 150 first visible it jumps to 20, then animates to 0.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            if (linearLayoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }







    /**
     * The event index addresses uploadFailedThreadList and the adapter item directly, while the
     * changed row is notified at index plus hasTopForum; a non-numeric tid or a bad index is
     * caught and only logged.
     */
    public void onEvent(UploadPublishForumSuccessEvent event) {
        LogUtils.e("UploadPublishForumSuccessEvent", "publish forum success");
        int position = event.getForumPublishAgainIndex()+hasTopForum;
        try {
            // If the stored threads are already shown, both the stored entity and the adapter item
            // get state 0 and the new tid; otherwise the stored entity is updated and the whole
            // stored list is inserted into the adapter.
            if (isAddUploadItemToAdapter) {
                ForumListActivityEntity.DataEntity.ThreadEntity bean = uploadFailedThreadList.get(position-hasTopForum);
                int tid = Integer.valueOf(event.getTid());
                bean.setState(0);
                bean.setTid(tid);
                adapter.getItem(position-hasTopForum).setState(0);
                adapter.getItem(position-hasTopForum).setTid(tid);
                adapter.notifyItemChanged(position);
            } else {
                uploadFailedThreadList.get(position-hasTopForum).setState(0);
                uploadFailedThreadList.get(position-hasTopForum).setTid(Integer.valueOf(event.getTid()));
                adapter.addPublishData(uploadFailedThreadList);
                isAddUploadItemToAdapter = true;
            }
        }catch (Exception e){
            e.printStackTrace();
       }

    }

    public void onEvent(UploadForumFailedlEvent event) {
        LogUtils.e("UploadForumFailedlEvent", "publish forum failure");
        // As in the success handler, the event index is relative to the failed-upload list; the
        // adapter row adds hasTopForum. No exception is caught here.
        int position = event.getPublish_index()+hasTopForum;
        LogUtils.e("UploadForumFailedlEvent", "position: " + position + "; enterAfterPublishForum: " + enterAfterPublishForum + "; isAddUploadItemToAdapter: " + isAddUploadItemToAdapter);
        // The stored entity is marked with state 2 before either branch, so an insert in the else
        // branch carries the new state; unlike the success handler, isAddUploadItemToAdapter is
        // left unchanged here.
        uploadFailedThreadList.get(position-hasTopForum).setState(2);
        if (isAddUploadItemToAdapter) {
            adapter.getItem(position-hasTopForum).setState(2);
            adapter.notifyItemChanged(position);
        } else {
            adapter.addPublishData(uploadFailedThreadList);
        }
    }

    /**
     * Does nothing when no user is logged in, leaving the list as it was; otherwise rebuilds
     * uploadFailedThreadList from the database rows for this fid and uid, newest id first.
     */
    private void getUploadFailItemList() {
        if (MyApplication.getInstance().isLogin()) {
            uploadFailedThreadList.clear();
            String uid = MyApplication.getInstance().getUid() + "";
            List<Forum_PublishEntity> uploadFailItemList = new Select().from(Forum_PublishEntity.class).where(" fid =  ? and uid = ? ", fid, uid + "").orderBy(" id desc ").execute();
            if (uploadFailItemList != null && uploadFailItemList.size() != 0) {
                LogUtils.e("getUploadFailItemList", "uploadFailItemList not null; uploadFailItemList size: " + uploadFailItemList.size());
                uploadFailedThreadList.clear();
                for (int i = 0; i < uploadFailItemList.size(); i++) {
                    Forum_PublishEntity data = uploadFailItemList.get(i);
                    List<Forum_PublishEntity.ForumImagePathEntity> localImagePathList = data.imagePaths();
                    ForumListActivityEntity.DataEntity.ThreadEntity entity = new ForumListActivityEntity.DataEntity.ThreadEntity();
                    entity.setUploadItemDBId(data.getId());
                    // Because rows are sorted by id descending, i == 0 is the most recently stored
                    // thread.
                    if (enterAfterPublishForum && i == 0) {
                        entity.setState(1);
                    } else {
                        entity.setState(2);
                    }
                    entity.setTid(0);
                    // fid must be a numeric string here; Integer.valueOf throws otherwise and
                    // nothing in this method catches it.
                    entity.setFid(Integer.valueOf(fid));
                    entity.setSubject(data.getForumTitle() + "");
                    entity.setAuthorid(MyApplication.getInstance().getUid());
                    entity.setAuthor(MyApplication.getInstance().getUserName() + "");
                    entity.setPostdate("刚刚");
                    entity.setHits(0);
                    entity.setReplies("0阅读");
                    entity.setIcon("");
                    entity.setFname("");
                    entity.setThreadtype(0);
                    entity.setLastdate("");
                    entity.setAttnum("0");
                    List<ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity> imgsList = new ArrayList<>();
                    if (localImagePathList != null && localImagePathList.size() > 0) {
                        int imagePathSize = localImagePathList.size();
                        // attnum counts every local image while at most three are added as
                        // previews; for example five paths give attnum "5" and three entries in
                        // imgs.
                        entity.setAttnum(imagePathSize + "");
                        LogUtils.e("getUploadFailItemList", "imagePathSize: " + imagePathSize);
                        for (int j = 0; j < (imagePathSize > 3 ? 3 : imagePathSize); j++) {
                            ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity imgsEntity = new ForumListActivityEntity.DataEntity.ThreadEntity.ImgsEntity();
                            imgsEntity.setAttachurl(localImagePathList.get(j).getLocalImagePath());
                            imgsList.add(imgsEntity);
                        }
                    }
                    entity.setImgs(imgsList);
                    uploadFailedThreadList.add(entity);
                }
            }else {
                LogUtils.e("getUploadFailItemList"," uploadFailItemList is null");
            }
        }
    }


}
