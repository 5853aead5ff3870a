/*
 * Runs the forum home screen. It first loads the hot-plate header list, and only when that
 * succeeds does it load the paged post list, using the shared mNowPage and mOrder.
 * Pull-to-refresh, scrolling to the end and picking a sort order all change that page or order
 * state and then request the post list again. The fragment is registered with the application bus
 * from init until onDestroy. A login event reloads the whole screen, a logout event resets the
 * avatar, and a follow event adds or removes a plate in the adapter.
 */
package com.jalvitix.forum.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.ForumPublishActivity;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.api.ForumApi;
import com.jalvitix.forum.base.BaseFragment;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.forum.ResultForumPlateEntity;
import com.jalvitix.forum.entity.forum.ResultHotPlateEntity;
import com.jalvitix.forum.event.LoginEvent;
import com.jalvitix.forum.event.LoginOutEvent;
import com.jalvitix.forum.event.PlatFollowEvent;
import com.jalvitix.forum.fragment.adapter.ForumHomePlateAdapter;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.Utils;
import com.jalvitix.forum.wedgit.DoubleTapRelativeLayout;

/**
 * 论坛首页
 */
public class ForumFragment extends BaseFragment {
     /**
      * Page-size threshold for setFooterState. A response with at least this many items sets
      * footer state 4, and a shorter one sets state 2.
      */
     private static final int maxSize = 10;
     public static final int TRYAGAIN = 1;
     /**
      * These three values are sent to getForum48Hot as mOrder. OnSelect maps types 1, 2 and 3 onto
      * them in that order.
      */
     public static final String ORDER_24HOT = "hits";
     public static final String ORDER_LATEST_PUBLISH = "postdate";//最新发表的帖子
     public static final String ORDER_LAST_REPLY = "lastpost";//最后回复的帖子

     /**
      * The page number starts at 1. It goes back to 1 on pull-to-refresh, on an order change and
      * on login, and goes up by one when the list is scrolled to its end.
      */
     private int mNowPage = 1;
     /**
      * Changed only by OnSelect, so pull-to-refresh and login reloads keep whichever order was
      * last chosen.
      */
     private String mOrder = ORDER_24HOT;//默认排序

     @Bind(R.id.tool_bar)
     Toolbar tool_bar;
     @Bind(R.id.sdv_icon)
     SimpleDraweeView sdv_icon;//个人头像

     @Bind(R.id.recyclerView)
     RecyclerView recyclerView;
     @Bind(R.id.swiperefreshlayout)
     SwipeRefreshLayout swipeRefreshLayout;


     @Bind(R.id.rl_top)
     DoubleTapRelativeLayout rl_top;
     @Bind(R.id.imv_publish)
     SimpleDraweeView imv_publish;
     @Bind(R.id.root_layout)
     LinearLayout root_layout;


     /**
      * forumApi fetches the header plates and requestDetailPlateApi fetches the paged posts, each
      * from its own instance.
      */
     private ForumApi<ResultHotPlateEntity> forumApi;
     private ForumApi<ResultForumPlateEntity> requestDetailPlateApi;
     private ForumHomePlateAdapter adapter;
     /**
      * 列表的LinearLayoutManager
      */
     private LinearLayoutManager linearLayoutManager;


     @Override
     public int getLayoutID() {
          return R.layout.fragment_forum;
     }

     @Override
     protected void init() {
          ButterKnife.bind(getActivity());
          forumApi = new ForumApi<>();
          requestDetailPlateApi = new ForumApi<>();

          // Pairs with the unregister in onDestroy, and bus events reach this fragment only
          // between the two calls.
          MyApplication.getBus().register(this);

          setIcon();
          // initViews must create the adapter before getHotPlateDatas runs, because every response
          // callback writes into it.
          initViews();
          initListeners();
          getHotPlateDatas();
     }

     private Handler handler = new Handler(new Handler.Callback() {
          @Override
          public boolean handleMessage(Message msg) {
               return false;
          }
     });

     /**
      * 初始化界面
      */
     private void initViews() {
          initSearchForum();

          tool_bar.setContentInsetsAbsolute(0, 0);
          rl_top.addDoubleClickListener(new DoubleTapRelativeLayout.OnDoubleClickListener() {
               @Override
               public void onDoubleClick(View view) {
                    scrollToTop();
               }
          });

          // The adapter also receives the refresh layout and this handler, so it shares the
          // fragment's refresh widget.
          adapter = new ForumHomePlateAdapter(getActivity(), handler, swipeRefreshLayout);
          recyclerView.setAdapter(adapter);
          linearLayoutManager = new LinearLayoutManager(
                  getActivity(), LinearLayoutManager.VERTICAL, false);
          recyclerView.setLayoutManager(linearLayoutManager);
          recyclerView.setItemAnimator(new DefaultItemAnimator());
          recyclerView.setNestedScrollingEnabled(false);
          // Moves the loading and failed view 50dp down.
          mLoadingView.setPaddingTop(Utils.dp2px(mcontext, 50));
          //下拉刷新
          swipeRefreshLayout.setColorSchemeResources(
                  R.color.holo_blue_bright, R.color.holo_green_light,
                  R.color.holo_orange_light, R.color.holo_red_light);

          // Refresh resets the page to 1 but keeps the header and the order. Because onResponse
          // clears the adapter when the page is 1, the post list is replaced rather than appended
          // to.
          swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
               @Override
               public void onRefresh() {
                    //下拉刷新这时候页码应该是第一页
                    mNowPage = 1;
                    adapter.setUpdateTime();
                    // 加载圈子单项信息
                    getPlateDetailItemDatas();
               }
          });

          //滑动监听事件（用此监听器来实现加载更多）
          recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
               // Kept up to date on each scroll step. When scrolling stops and this is the
               // adapter's last position, the next page loads. For example, with 15 items at
               // positions 0 to 14 and 14 visible last, 14+1 equals 15, so mNowPage goes from 1 to
               // 2 and a request follows.
               private int lastVisibleItem;

               @Override
               public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
               }

               @Override
               public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            && lastVisibleItem + 1 == adapter.getItemCount()) {
                         mNowPage++;
                         getPlateDetailItemDatas();
                    }
               }
          });

          //设置滑动RecyclerView 就不能划出侧滑栏
          recyclerView.setOnTouchListener(new View.OnTouchListener() {
               @Override
               public boolean onTouch(View v, MotionEvent event) {
                    MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
                    switch (event.getAction()) {
                         case MotionEvent.ACTION_DOWN://do nothing
                              break;
                         case MotionEvent.ACTION_UP:
                              mainTabActivity.setDragLayoutEnable(true);
                              break;
                         case MotionEvent.ACTION_MOVE:
                              mainTabActivity.setDragLayoutEnable(false);
                              break;
                    }
                    return false;
               }
          });
          //切换板块中帖子的排序方式
          adapter.setOnPlateTypeSelect(new ForumHomePlateAdapter.OnPlateTypeSelect() {
               @Override
               public void OnSelect(int type) {
                    // type=1是热门 ，type=2是最新发表  , type=3 是最后回复
                    mNowPage = 1;
                    // Any type other than 1, 2 or 3 keeps the previous order but still resets the
                    // page and clears the list.
                    switch (type) {
                         case 1:
                              mOrder = ORDER_24HOT;
                              break;
                         case 2:
                              mOrder = ORDER_LATEST_PUBLISH;
                              break;
                         case 3:
                              mOrder = ORDER_LAST_REPLY;
                              break;
                    }
                    adapter.setPlateTypeSelector(type);

                    // Clears the old order's posts at once so they do not stay on screen while the
                    // new order loads. The page-1 response then clears the list again before it
                    // adds.
                    adapter.clearData();
                    // 加载圈子单项信息
                    getPlateDetailItemDatas();
               }
          });
     }

     private void initListeners() {
          // Publishing needs a login, so a logged-out tap opens the login screen instead.
          imv_publish.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    if (MyApplication.getInstance().isLogin()) {
                         mcontext.startActivity(new Intent(mcontext, ForumPublishActivity.class));
                    } else {
                         mcontext.startActivity(new Intent(mcontext, LoginActivity.class));
                    }
               }
          });
     }

     private void setIcon() {
          if (MyApplication.getInstance().isLogin()) {
               if (null == sdv_icon) {
                    LogUtils.e("ForumFragment_setIcon", "setIcon is null");
               } else {
                    if (MyApplication.getInstance().isLogin()) {
                         LogUtils.e("ForumFragment_setIcon", "setIcon not null");
                         // Prefixing "" turns a null face URL into the text "null" rather than a
                         // null argument. Any exception is printed and leaves the avatar
                         // unchanged.
                         try {
                              sdv_icon.setImageURI(Uri.parse("" + MyApplication.getInstance().getUserDataEntity().getFaceurl()));
                         } catch (Exception e) {
                              e.printStackTrace();
                         }
                    }
               }
          } else {
               if (null != sdv_icon) {
                    String sUri = "res://" + getActivity().getPackageName() + "/2130903265";
                    Uri xuri = Uri.parse(sUri);
                    sdv_icon.setImageURI(xuri);
               }
          }
     }


     /**
      * 获取所有热点版块列表
      */
     private void getHotPlateDatas() {
          // onBefore shows the loading view. A successful response fills the header and then
          // requests posts, so posts load only after the header succeeds. A network error or a
          // non-zero ret shows the failed view, and a tap on it reruns this method.
          forumApi.getForumHome(new QfResultCallback<ResultHotPlateEntity>() {
               @Override
               public void onBefore(Request request) {
                    super.onBefore(request);
                    mLoadingView.showLoading(false);
               }

               @Override
               public void onAfter() {
                    super.onAfter();
               }

               @Override
               public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    try {
                         // Both branches of onError sit in the try block, so an exception raised
                         // here is only printed.
                         String error = mcontext.getString(R.string.http_request_failed);
                         Toast.makeText(mcontext, error, Toast.LENGTH_SHORT).show();

                         mLoadingView.showFailed();
                         mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                   getHotPlateDatas();
                              }
                         });
                    } catch (Exception E1) {
                         E1.printStackTrace();
                    }

               }

               @Override
               public void onResponse(ResultHotPlateEntity response) {
                    super.onResponse(response);
                    try {
                         mLoadingView.dismissLoadingView();
                         // A ret of 0 means success, and any other value shows the server's text
                         // as a toast.
                         if (response.getRet() == 0) {// 成功
                              adapter.setFirstLoadHead(true);
                              adapter.addHeadInfos(response);
                              // 热门板块 请求圈子内容
                              getPlateDetailItemDatas();
                         } else {
                              String result = response.getText();
                              Toast.makeText(mcontext, result, Toast.LENGTH_SHORT).show();
                              // 失败 就显示重新请求
                              mLoadingView.showFailed(false);
                              mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                        getHotPlateDatas();
                                   }
                              });
                         }
                    } catch (Exception e) {
                         e.printStackTrace();
                    }
               }
          });

     }

     /**
      * 请求圈子内容数据
      */
     private void getPlateDetailItemDatas() {
          // Reads mNowPage and mOrder at call time, so each caller sets them before calling.
          requestDetailPlateApi.getForum48Hot(mNowPage, mOrder, new QfResultCallback<ResultForumPlateEntity>() {
               @Override
               public void onBefore(Request request) {
                    super.onBefore(request);
                    // The footer shows state 1 while the request is running.
                    adapter.setFooterState(1);
               }

               @Override
               public void onAfter() {
                    super.onAfter();
                    // onAfter stops the refresh spinner whatever the outcome, and the null check
                    // covers a layout that is no longer bound.
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                         swipeRefreshLayout.setRefreshing(false);
                    }
               }

               @Override
               public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    String error = getString(R.string.http_request_failed);
                    Toast.makeText(mcontext, error, Toast.LENGTH_SHORT).show();
                    // Errors and non-zero ret values both set footer state 3.
                    adapter.setFooterState(3);

               }

               @Override
               public void onResponse(ResultForumPlateEntity response) {
                    super.onResponse(response);
                    if (response.getRet() == 0) {// 成功
                         int size = response.getData().size();

                         // Page 1 replaces the list and later pages are appended to it.
                         if (mNowPage == 1) {
                              adapter.clearData();
                         }

                         adapter.addAllData(response.getData());
                         setFooterState(size);
                    } else {
                         String result = response.getText();
                         Toast.makeText(mcontext, result, Toast.LENGTH_SHORT).show();

                         adapter.setFooterState(3);
                    }
               }
          });
     }

     /**
      * 设置footer的消息
      *
      * @param size 本次加载的条数
      */
     private void setFooterState(int size) {
          // With maxSize 10, a page of 10 items sets state 4 and a page of 7 sets state 2.
          if (size >= maxSize) {
               adapter.setFooterState(4);
          } else if (size >= 0 && size < maxSize) {
               adapter.setFooterState(2);
          }
     }

     @Override
     public void onDestroy() {
          super.onDestroy();
          MyApplication.getBus().unregister(this);
     }

     private void initSearchForum() {

     }

     private void request_search_forum() {

     }

     /**
      * Reached through the binder's debounced listener. A tap on the avatar calls the host
      * MainTabActivity's showshawdon.
      */
     @OnClick({R.id.sdv_icon})
     public void onClick(View view) {
          switch (view.getId()) {
               case R.id.sdv_icon:  // 点击头像显示侧滑栏
                    MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
                    mainTabActivity.showshawdon();
                    break;
          }
     }

     /**
      * Ignored when logged out. Otherwise it copies the event's fid, name and logo into a new
      * AttentionEntity and passes on the follow flag.
      */
     public void onEventMainThread(PlatFollowEvent event) {
          if (MyApplication.getInstance().isLogin()) {
               ResultHotPlateEntity.HotPlateEntity.AttentionEntity attentionEntity = new ResultHotPlateEntity.HotPlateEntity.AttentionEntity();
               attentionEntity.setFid(event.getFid());
               attentionEntity.setName(event.getFname());
               attentionEntity.setLogo(event.getFlogo());
               followOperation(attentionEntity, event.getIsFollow());
          }
     }

     /**
      * 关注或取消关注板块的处理
      *
      * @param attentionEntity 板块
      * @param isFollow        1为关注，0为取消关注
      */
     private void followOperation(ResultHotPlateEntity.HotPlateEntity.AttentionEntity attentionEntity, int isFollow) {
          LogUtils.e("ForumFragment_followOperation", "isFollow: " + isFollow);
          // A flag of 1 adds the plate and 0 removes it, while any other value changes nothing.
          if (isFollow == 1) {// 关注
               LogUtils.e("ForumFragment_followOperation", "addOneMyCollectPlat");
               //增加一个收藏板块
               adapter.addOneMyCollectPlat(attentionEntity);
          } else if (isFollow == 0) {// 没有关注
               //移除一个收藏板块
               LogUtils.e("ForumFragment_followOperation", "removeOneMyCollectPlat");
               adapter.removeOneMyCollectPlat(attentionEntity);
          }
     }

     // 处理退出登录
     public void onEventMainThread(LoginOutEvent event) {
          // Uses the same fixed URI as the logged-out branch of setIcon. The post list is not
          // reloaded on logout.
          String sUri = "res://" + getActivity().getPackageName() + "/2130903265";
          Uri xuri = Uri.parse(sUri);
          sdv_icon.setImageURI(xuri);
     }

     @Override
     public void onResume() {
          super.onResume();
          setIcon();
     }

     public void onEvent(LoginEvent event) {
          // Resets paging and reloads from the header, whose success then reloads page 1 of the
          // posts in the current order.
          mNowPage = 1;
          getHotPlateDatas();
     }

     public void scrollToTop() {
          if (recyclerView != null) {
               // When more than 20 rows lie above the top visible row, it first jumps to row 20 so
               // the smooth scroll animates at most 20 rows. For example, a first visible row of
               // 35 jumps to 20 and then glides to 0.
               if (linearLayoutManager.findFirstVisibleItemPosition() > 20)
                    recyclerView.scrollToPosition(20);
               recyclerView.smoothScrollToPosition(0);
          }
     }
}
