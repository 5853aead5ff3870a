/*
 * Gathers a title, body text and picked image paths for a new post, and hands the post to the
 * background uploader. If no board id arrived in the extras, the user picks a second-level board
 * from a dialog before publishing. publish() validates the input and stores the post and one image
 * row per path. It then starts the service with the stored row id, opens the board's post list and
 * finishes. Picked images travel through MyApplication's shared selection: it is emptied on entry
 * and after publishing, and read back into the photo adapter when a REQUEST_PHOTO result returns.
 * insertEmoji and deleteEmoji edit the content field at the cursor.
 */
package com.jalvitix.forum.activity.Forum;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.adapter.ForumPublishPhotoAdapter;
import com.jalvitix.forum.activity.Forum.adapter.Forum_Publish_EmojiPagerAdapter;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.api.ForumApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.forum.Forum_PublishEntity;
import com.jalvitix.forum.entity.forum.ResultAllForumEntity;
import com.jalvitix.forum.service.UpLoadService;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.MatcherStringUtils;
import com.jalvitix.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布帖子：标题、内容、图片(ForumPublishPhotoAdapter)、表情。
 * 帖子先存入本地数据库(Forum_PublishEntity及其图片)，再交给UpLoadService(type 2)上传发布，
 * 然后进入该版块的帖子列表，列表从数据库读出这条发布中的帖子。
 * extras：fid、fname(都可以没有，没有时由用户选择版块)
 */
public class ForumPublishActivity extends BaseActivity {
    private static final String TAG = "ForumPublishActivity";
    /**
     * onActivityResult reacts only to this request code and reads the picked images from
     * MyApplication's shared list, not from the returned intent.
     */
    public static final int REQUEST_PHOTO = 520;

    private Toolbar toolbar;
    private RelativeLayout rl_finish;
    private TextView tv_forum_name;
    private Button btn_publish;
    private EditText et_title;
    private EditText et_content;
    private RecyclerView recyclerView;
    private ImageView imv_emoji;
    private LinearLayout ll_emoji;
    private ViewPager emoji_viewpager;

    /**
     * Start as the extras (either may be null), are replaced by a dialog choice, and publish()
     * refuses to continue while fid is empty.
     */
    private String fid;
    private String fname;
    private ForumPublishPhotoAdapter photoAdapter;

    @Override
    protected void setAppTheme() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_publish);
        // When the user is not logged in, the method returns before any view is looked up, so
        // every view field stays null; onBackPressed guards against that.
        if (!MyApplication.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        fid = getIntent().getStringExtra("fid");
        fname = getIntent().getStringExtra("fname");
        // 新的发帖从空的图片选择开始
        MyApplication.removemSeletedImg();
        setSlidrCanBack();
        initViews();
        initListeners();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        tv_forum_name = (TextView) findViewById(R.id.tv_forum_name);
        btn_publish = (Button) findViewById(R.id.btn_publish);
        et_title = (EditText) findViewById(R.id.et_title);
        et_content = (EditText) findViewById(R.id.et_content);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        imv_emoji = (ImageView) findViewById(R.id.imv_emoji);
        ll_emoji = (LinearLayout) findViewById(R.id.ll_emoji);
        emoji_viewpager = (ViewPager) findViewById(R.id.emoji_viewpager);

        // Removes the toolbar's default start/end insets so its custom layout can use the full
        // width.
        toolbar.setContentInsetsAbsolute(0, 0);
        showForumName();

        photoAdapter = new ForumPublishPhotoAdapter(this);
        // Picked images are laid out four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(photoAdapter);

        emoji_viewpager.setAdapter(new Forum_Publish_EmojiPagerAdapter(getSupportFragmentManager()));
        // The emoji panel starts hidden; the emoji button toggles it.
        ll_emoji.setVisibility(View.GONE);
    }

    private void showForumName() {
        // With no fid the label becomes the "choose board" prompt; with a fid but no fname it is
        // left blank rather than showing null.
        if (StringUtils.isEmpty(fid)) {
            tv_forum_name.setText(getString(R.string.forum_choose_plate));
        } else {
            tv_forum_name.setText(StringUtils.isEmpty(fname) ? "" : fname);
        }
    }

    private void initListeners() {
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_forum_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePlate();
            }
        });
        imv_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_emoji.getVisibility() == View.VISIBLE) {
                    ll_emoji.setVisibility(View.GONE);
                } else {
                    // The keyboard is hidden before the panel is shown, so the two do not appear
                    // at the same time.
                    hideSoftInput();
                    ll_emoji.setVisibility(View.VISIBLE);
                }
            }
        });
        btn_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    /**
     * 选择发帖的版块：二级版块来自全部版块列表(没有时先请求)
     */
    private void choosePlate() {
        // Uses the board tree already cached in MyApplication; only when it is null or empty is it
        // fetched, cached through addAllForumData and then shown. A failed request only shows a
        // toast, and no dialog opens.
        List<ResultAllForumEntity.DataEntity.ForumsEntity> parents = MyApplication.getInstance().getParentForumsList();
        if (parents == null || parents.isEmpty()) {
            new ForumApi<ResultAllForumEntity>().requestAllForums(new QfResultCallback<ResultAllForumEntity>() {
                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(ResultAllForumEntity response) {
                    super.onResponse(response);
                    // Success means ret 0 with non-null data and forums; anything else shows the
                    // server text, where "" + keeps a null text from breaking the toast.
                    if (response.getRet() == 0 && response.getData() != null && response.getData().getForums() != null) {
                        MyApplication.getInstance().addAllForumData(response.getData().getForums());
                        showPlateDialog(response.getData().getForums());
                    } else {
                        Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            showPlateDialog(parents);
        }
    }

    private void showPlateDialog(List<ResultAllForumEntity.DataEntity.ForumsEntity> parents) {
        // Flattens every parent's sub-boards into one list, skipping parents whose list is null,
        // so only second-level boards can be chosen. Parent A with 2 children and B with 3 gives 5
        // entries, and entry 3 is B's second child.
        final List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> plates = new ArrayList<>();
        for (ResultAllForumEntity.DataEntity.ForumsEntity parent : parents) {
            if (parent.getSubforum() != null) {
                plates.addAll(parent.getSubforum());
            }
        }
        if (plates.isEmpty()) {
            Toast.makeText(mContext, "暂无可选的版块", Toast.LENGTH_SHORT).show();
            return;
        }
        String[] names = new String[plates.size()];
        for (int i = 0; i < plates.size(); i++) {
            // The "" + turns a null name into the text "null" instead of a null array entry.
            names[i] = "" + plates.get(i).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.forum_choose_plate))
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes plates directly, because names was built from plates in
                        // the same order.
                        fid = plates.get(which).getFid();
                        fname = plates.get(which).getName();
                        showForumName();
                    }
                })
                .show();
    }

    private void publish() {
        // Checks run in order: board chosen, non-blank title, then body text or at least one
        // image. Trimming means a whitespace-only title is rejected, and a post with images may
        // have an empty body.
        if (StringUtils.isEmpty(fid)) {
            Toast.makeText(this, getString(R.string.forum_choose_plate), Toast.LENGTH_SHORT).show();
            return;
        }
        String title = et_title.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        if (StringUtils.isEmpty(title)) {
            Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(content) && photoAdapter.getDatas().isEmpty()) {
            Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Blocks a second tap from storing a duplicate post; the button is not re-enabled because
        // this path ends in finish().
        btn_publish.setEnabled(false);

        // 先存到数据库，UpLoadService按id读出来上传；失败时版块列表从数据库中显示这条帖子
        Forum_PublishEntity entity = new Forum_PublishEntity();
        entity.setFid("" + fid);
        entity.setUid("" + MyApplication.getInstance().getUid());
        entity.setForumTitle(title);
        entity.setForumContent(content);
        // The post row is saved before its image rows, which point back at it, and the id read
        // after the loop is what the service and the list use to find it.
        entity.save();
        // One image row per picked path, stored in the adapter's order.
        for (String path : new ArrayList<>(photoAdapter.getDatas())) {
            Forum_PublishEntity.ForumImagePathEntity imagePathEntity = new Forum_PublishEntity.ForumImagePathEntity();
            imagePathEntity.setForumPublishEntity(entity);
            imagePathEntity.setLocalImagePath(path);
            imagePathEntity.save();
        }
        long entityId = entity.getId();
        LogUtils.e(TAG, "publish entity id: " + entityId + "; fid: " + fid);

        Intent serviceIntent = new Intent(this, UpLoadService.class);
        serviceIntent.putExtra("type", 2);
        serviceIntent.putExtra("upload_entity_id", entityId);
        // 新发布的帖子是该版块本地列表中最新的一条，位置为0
        serviceIntent.putExtra("publish_item_sending_index", 0);
        startService(serviceIntent);

        // The paths are already stored in image rows, so the shared selection can be emptied for
        // the next screen that uses it.
        MyApplication.removemSeletedImg();

        Intent listIntent = new Intent(this, ForumListActivity.class);
        listIntent.putExtra(ForumListActivity.FID, "" + fid);
        listIntent.putExtra(ForumListActivity.FNAME, "" + fname);
        // The flag and the row id tell the list it is being opened straight after publishing and
        // which stored post to show.
        listIntent.putExtra("enter_after_publish_forum", true);
        listIntent.putExtra("upload_entity_id", entityId);
        // If a ForumListActivity is already in the back stack, the activities above it are cleared
        // and that instance receives this intent through onNewIntent instead of a new one being
        // created.
        listIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(listIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so the adapter is given a copy of whatever the shared
        // list holds when the picker returns, including after a cancel.
        if (requestCode == REQUEST_PHOTO) {
            // 选图与查看已选图片都把结果放在MyApplication.mSeletedImg中
            photoAdapter.addData(new ArrayList<>(MyApplication.getmSeletedImg()));
        }
    }

    /**
     * 表情页点击表情时调用，把表情文字插到内容的光标处
     */
    public void insertEmoji(String emojiText) {
        if (et_content == null || StringUtils.isEmpty(emojiText)) {
            return;
        }
        // getSelectionStart can be -1 when the field has no cursor; clamping to 0 makes the emoji
        // go at the beginning.
        int start = Math.max(et_content.getSelectionStart(), 0);
        Editable editable = et_content.getText();
        editable.insert(start, emojiText);
        // The whole text is rebuilt through MatcherStringUtils and set back, which replaces the
        // content, so the cursor has to be placed again below.
        et_content.setText(MatcherStringUtils.getQianFanContentEtidText(this, et_content, editable.toString()));
        // The cursor goes just after the inserted text, clamped to the rebuilt length: cursor 5
        // plus a 7-character emoji gives 12, or the text length if that is shorter.
        et_content.setSelection(Math.min(start + emojiText.length(), et_content.getText().length()));
    }

    /**
     * 表情页的删除键：删除光标前的一个表情或字符
     */
    public void deleteEmoji() {
        if (et_content == null) {
            return;
        }
        // Only the selection start is used, so a selected range is not deleted as a whole; 0 or -1
        // means nothing lies before the cursor.
        int end = et_content.getSelectionStart();
        if (end <= 0) {
            return;
        }
        Editable editable = et_content.getText();
        String before = editable.toString().substring(0, end);
        int start = end - 1;
        // Text ending in "]" before the cursor is treated as one bracket token and removed back to
        // the last "[": "hi[ok]" with the cursor at 6 finds "[" at 2 and deletes 2..6, leaving
        // "hi". Any "]" qualifies; without a "[" only one character goes.
        if (before.endsWith("]")) {
            int open = before.lastIndexOf("[");
            if (open >= 0) {
                start = open;
            }
        }
        editable.delete(start, end);
    }

    private void hideSoftInput() {
        // Uses the content field's window token; any failure is printed and otherwise ignored.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The null check covers the case where init returned early for a logged-out user; while
        // the emoji panel is open, back only closes it.
        if (ll_emoji != null && ll_emoji.getVisibility() == View.VISIBLE) {
            ll_emoji.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }
}
