/*
 * Shows one forum's posts in three tabbed pages under a header with the forum's icon, name,
 * follower count and a follow button. init reads the forum id and name either from a VIEW intent's
 * URI query or from intent extras, binds the views and then builds the pager and listeners.
 * onNewIntent repeats the read and rebuilds the pager when the activity is reused. Without a forum
 * id the activity shows a toast and closes. The follow button set up by setHeadInfo calls
 * requestFollow, whose success updates the entity, the button, the app-wide followed list and
 * posts a PlatFollowEvent.
 */
package com.jalvitix.forum.activity.Forum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.api.ForumApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.forum.ForumListActivityEntity;
import com.jalvitix.forum.event.PlatFollowEvent;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.wedgit.DoubleTapRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：论坛列表界面
 */

public class ForumListActivity extends BaseActivity {
    /**
     * Tab titles in page order; its length of 3 is the page count from getCount, and getItem and
     * fragmentScrollToTop handle positions 0 to 2.
     */
    private static String[] mTableTitle = new String[]{"最新回复", "最新发布", "精华热帖"};
    /**
     * Spinner shown while a follow request runs; the follow button sets its message before each
     * request.
     */
    private ProgressDialog dialog;

    /**
     * The base class hook is overridden with an empty body, so no theme is applied here.
     */
    @Override
    protected void setAppTheme() {
    }

    /**
     * Intent extra keys; FID is also the key for the forum id in each page's argument bundle and
     * in the publish intent.
     */
    public static final String FID = "fid";
    public static final String FNAME = "FNAME";
    public static final String F_FROM_SOURCE_BY_ALLPLAT = "from_source_by_allplat";
    public static final String F_CHILD_PLAT_INDEX = "f_child_plat_index";
    public static final int TRYAGAIN = 1;
    /**
     * When true, the first tab is selected and the flag is passed on to every page in its
     * arguments.
     */
    private boolean enterAfterPublishForum = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which ForumListAdapter.getItem reads
        // for upload_entity_id.
        setIntent(intent);

        // An exception while reading, such as getExtras returning null, is only printed; fields
        // not yet replaced keep their earlier values.
        try {
            enterAfterPublishForum = intent.getBooleanExtra("enter_after_publish_forum", false);
            fromSourceByAllPlat = intent.getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
            childPlatIndex = intent.getIntExtra(F_CHILD_PLAT_INDEX, -1);
            fid = intent.getStringExtra(FID);
            fname = intent.getExtras().getString(FNAME, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(fid)) {
            Toast.makeText(mContext, "fid不能为空", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            LogUtils.e("ForumListActivity", "onNewIntent===>fid: " + fid + " ; fname: " + fname);
            // The old adapter is dropped and initViews builds a new one, so the pager creates
            // fresh pages carrying the new fid in their arguments.
            adapter = null;
            initViews();
            initListeners();
        }
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forumlist);
        enterAfterPublishForum = getIntent().getBooleanExtra("enter_after_publish_forum", false);
        LogUtils.e("forumListActivity init", "enterAfterPublishForum: " + enterAfterPublishForum);

        // A VIEW action means the activity was opened from a URI; fid and fname then come from its
        // query, otherwise from the FID and FNAME extras.
        try {
            String action = getIntent().getAction();
            if (Intent.ACTION_VIEW.equals(action)) {//外部调用
                Uri uri = getIntent().getData();
                if (uri != null) {
                    fid = uri.getQueryParameter("fid") + "";
                    fname =uri.getQueryParameter("fname") + "";
                }
            } else {
                fid = getIntent().getStringExtra(FID);
                fname = getIntent().getExtras().getString(FNAME, "");
                LogUtils.e("ForumListActivity", "fid: " + fid + ";fname" + fname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Views are bound and wired only when an id is present; without one the activity finishes
        // before anything uses them.
        if (!StringUtils.isEmpty(fid)) {
            ButterKnife.bind(this);
            setSlidrCanBack();
            initViews();
            initListeners();
        } else {
            Toast.makeText(mContext, "fid不能为空", Toast.LENGTH_SHORT).show();
            finish();
        }
        // These run on both paths. Reading fromSourceByAllPlat and childPlatIndex after initViews
        // works because they are used only when a follow response arrives.
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fromSourceByAllPlat = getIntent().getBooleanExtra(F_FROM_SOURCE_BY_ALLPLAT, false);
        childPlatIndex = getIntent().getIntExtra(F_CHILD_PLAT_INDEX, -1);
    }


    /**
     * Filled by ForumListActivity$$ViewBinder during ButterKnife.bind in init and null until then.
     */
    @Bind(R.id.tv_forum_name)
    TextView tv_forum_name;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.rl_finish)
    RelativeLayout rl_finish;
    @Bind(R.id.imv_publish)
    ImageButton imv_publish;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewpager)
    ViewPager viewPager;
    @Bind(R.id.rl_toolbar)
    DoubleTapRelativeLayout rl_toolbar;

    @Bind(R.id.ll_head_forum)
    LinearLayout ll_head_forum;
    @Bind(R.id.sdv_forum_icon)
    SimpleDraweeView sdv_forum_icon;// 头部版块图标
    @Bind(R.id.tv_forum_head_name)
    TextView tv_forum_head_name;// 头部版块名字
    @Bind(R.id.tv_follow_num)
    TextView tv_follow_num;// 关注数
    @Bind(R.id.btn_collect_plat)
    ImageButton btn_collect_plat;

    /**
     * Both start null; init or onNewIntent fills them, and setHeadInfo compares fname with the
     * loaded forum name.
     */
    private String fid = null;
    private String fname = null;
    private ForumListAdapter adapter;
    /**
     * Marks that the activity was opened from the all-forums list; only then does the follow event
     * carry childPlatIndex.
     */
    private boolean fromSourceByAllPlat = false;
    private int childPlatIndex = -1;// 子版块在列表中的Index

    /**
     * Builds a new adapter on every call, which onNewIntent relies on to reload the pages for a
     * new fid.
     */
    private void initViews() {
        followApi = new ForumApi<>();
        // Removes the toolbar's content insets so its custom layout spans the full width.
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_name.setText("" + fname);
        adapter = new ForumListAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 keeps every tab in memory, so fragmentScrollToTop gets each page from the
        // pager without creating one.
        viewPager.setOffscreenPageLimit(3);
        // Selects the latest-replies page, which is position 0.
        if (enterAfterPublishForum) {
            viewPager.setCurrentItem(0);
        }
    }

    private void initListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The publish screen gets fname under the key fname and the forum id under FID; a
                // user who is not logged in is sent to the login screen instead.
                if (MyApplication.getInstance().isLogin()) {
                    Intent intent = new Intent(mContext, ForumPublishActivity.class);
                    intent.putExtra("fname", "" + fname);
                    intent.putExtra(FID, "" + fid);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        rl_toolbar.addDoubleClickListener(new DoubleTapRelativeLayout.OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View view) {
                // adapter is read at tap time, so after onNewIntent the double-tap reaches the new
                // adapter and scrolls its visible page.
                adapter.fragmentScrollToTop(viewPager.getCurrentItem());
            }
        });

    }

    /**
     * Each call replaces the follow and header click listeners with ones that capture this entity,
     * so later clicks act on the latest entity passed in.
     */
    public void setHeadInfo(final ForumListActivityEntity.DataEntity.ForumEntity headForumInfo) {
        sdv_forum_icon.setImageURI(Uri.parse("" + headForumInfo.getLogo()));
        tv_forum_head_name.setText("" + headForumInfo.getName());
        // The title bar switches to the server's name only when it differs from the name the
        // activity was opened with; fname must be non-null here.
        if (!fname.equals("" + headForumInfo.getName())) {
            tv_forum_name.setText("" + headForumInfo.getName());
        }
        tv_follow_num.setText("关注:" + headForumInfo.getFavors());

        if (headForumInfo.getIsfavor() == 0) { // 0未关注，1已关注
            btn_collect_plat.setBackgroundResource(R.mipmap.btn_plat_collect_normal);
        } else {
            btn_collect_plat.setBackgroundResource(R.mipmap.btn_plat_already_collect);
        }
        btn_collect_plat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    // 已登录
                    int isFollow = headForumInfo.getIsfavor() == 0 ? 1 : 0; // 关注(1)/取消关注(0)
                    if (isFollow == 1) {
                        dialog.setMessage("正在收藏...");
                    } else {
                        dialog.setMessage("正在取消收藏...");
                    }
                    requestFollow(headForumInfo, isFollow);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        // Opens the forum's detail page with the entity's fid and name rather than the fid from
        // the intent.
        ll_head_forum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ForumDetailActivity.class);
                intent.putExtra("fid", "" + headForumInfo.getFid());
                intent.putExtra("title", "" + headForumInfo.getName());
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Created in initViews, so requestFollow needs initViews to have run first.
     */
    private ForumApi<ResultEntity> followApi;

    /**
     * 关注版块
     *
     * @param headForumInfo
     * @param isFollow      关注(1)/取消关注(0)
     */
    private void requestFollow(final ForumListActivityEntity.DataEntity.ForumEntity headForumInfo,
                               final int isFollow) {
        followApi.getFAVER_FORUM("" + headForumInfo.getFid(), isFollow,
                new QfResultCallback<ResultEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        // Disabling the button while the dialog shows keeps a second tap from
                        // starting another request; onAfter undoes both.
                        super.onBefore(request);
                        btn_collect_plat.setEnabled(false);
                        dialog.show();
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        btn_collect_plat.setEnabled(true);
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        String error = getString(R.string.http_request_failed);
                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ResultEntity response) {
                        super.onResponse(response);
                        // ret 0 means success; any other value shows the server's text instead.
                        if (response.getRet() == 0) {
                            String toastText = "";
                            if (isFollow == 0) { // 关注(1)/取消关注(0)
                                toastText = "取消收藏成功";
                                // Updating the entity makes the next tap send the opposite value.
                                headForumInfo.setIsfavor(0);
                                btn_collect_plat.setBackgroundResource(R.mipmap.btn_plat_collect_normal);
                            } else {
                                toastText = "收藏成功";
                                headForumInfo.setIsfavor(1);
                                btn_collect_plat.setBackgroundResource(R.mipmap.btn_plat_already_collect);
                            }
                            // 发事件通知
                            int subPlatFid = headForumInfo.getFid();
                            // This local fname shadows the field, so the event carries the
                            // server's name, not the one from the intent.
                            String fname = headForumInfo.getName();
                            String logo = headForumInfo.getLogo();
                            PlatFollowEvent event = new PlatFollowEvent();
                            event.setIsFollow(isFollow);
                            event.setFromSourceByAllPlat(fromSourceByAllPlat);
                            event.setFid(subPlatFid);
                            event.setFname(fname);
                            event.setFlogo(logo);
                            // The child index is set only for the all-forums case.
                            if (fromSourceByAllPlat) {
                                event.setChildPlatIndex(childPlatIndex);
                            }
                            // 保存用户关注版块列表
                            MyApplication.getInstance().followForumPlate("" + subPlatFid, isFollow);
                            // Posted after the followed list is stored in the application.
                            MyApplication.getBus().post(event);
                            Toast.makeText(mContext, toastText, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of running the default back handling.
        finish();
    }

    /**
     * Keeps the fragments it creates in fragmentList; the toolbar double-tap asks the pager instead.
     * fragmentList.add(index, ...) needs every lower index filled first, so it relies on pages
     * being created in order 0, 1, 2. Recreating a page inserts again and moves the later entries
     * along.
     */
    private class ForumListAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds the page getItem last created and returns.
         */
        private Fragment fragment = null;
        private List<Fragment> fragmentList = new ArrayList<>();

        public ForumListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    fragment = new ForumListLatestReplyFragment();
                    fragmentList.add(0, fragment);
                    break;
                case 1:
                    fragment = new ForumListLatestPublishFragment();
                    fragmentList.add(1, fragment);
                    break;
                case 2:
                    fragment = new ForumListHotFragment();
                    fragmentList.add(2, fragment);
                    break;
                default:
                    break;
            }
            // Every page gets the same arguments: the forum id, the publish flag and
            // upload_entity_id from the current intent, or -1 when that extra is absent.
            Bundle bundle = new Bundle();
            bundle.putString(FID, fid);
            bundle.putBoolean("enter_after_publish_forum", enterAfterPublishForum);
            bundle.putLong("upload_entity_id", getIntent().getLongExtra("upload_entity_id", -1));
            fragment.setArguments(bundle);
            LogUtils.e("ForumListAdapter", "fid: " + fid);
            return fragment;
        }

        @Override
        public int getCount() {
            // Always 3, matching the three cases in getItem.
            return mTableTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTableTitle[position];
        }

        /**
         * Each cast relies on the page order used in getItem: 0 latest replies, 1 latest
         * published, 2 hot threads.
         */
        public void fragmentScrollToTop(int currentItem) {
            switch (currentItem) {
                case 0://最新回复
                    // The pager hands back the page it holds, also one it restored after the
                    // activity was recreated, which never passed through getItem.
                    ForumListLatestReplyFragment latestReplyFragment = (ForumListLatestReplyFragment) instantiateItem(viewPager, 0);
                    latestReplyFragment.scrollToTop();
                    break;
                case 1://最新发布
                    ForumListLatestPublishFragment latestPublishFragment = (ForumListLatestPublishFragment) instantiateItem(viewPager, 1);
                    latestPublishFragment.scrollToTop();
                    break;
                case 2://精华热帖
                    ForumListHotFragment hotFragment = (ForumListHotFragment) instantiateItem(viewPager, 2);
                    hotFragment.scrollToTop();
                    break;
                default:
                    break;
            }

        }
    }

}
