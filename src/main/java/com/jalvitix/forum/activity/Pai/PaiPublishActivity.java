/*
 * Builds a Pai post from text, picked photos and an optional location, then hands it off to be
 * sent in the background. init checks login, reads the extras and, for a failed post, restores its
 * saved content. The photo picker and the adapter share the app-wide selected-image list. On
 * publish the draft is written to the local database first, and UpLoadService gets the row id, not
 * the content, plus the list index it should update. A new post then opens the new-post square,
 * where the newest database row shows as sending.
 */
package com.jalvitix.forum.activity.Pai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.adapter.ForumPublishPhotoAdapter;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.activity.photo.PhotoActivity;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.entity.pai.Pai_PublishEntity;
import com.jalvitix.forum.service.UpLoadService;
import com.jalvitix.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布拍：文字、图片（最多9张）、所在位置。
 * 发布时把内容存入数据库(Pai_PublishEntity)，由 UpLoadService(type 3) 上传图片并发布。
 * extras:
 * "content"(String) 预填内容，如 "#话题#"；
 * "long_click_publish_text"(boolean) 长按进入，只发文字；
 * "need_start_photo_select_activity"(boolean，默认true) 进入时先打开选图；
 * "edit_publish_failed_pai"(boolean) 编辑发布失败的拍，配合
 * "edit_item_database_id"(String) 数据库中的id 和 "publish_item_sending_index"(int) 它在列表中的位置
 */
public class PaiPublishActivity extends BaseActivity {
    /** 选图/查看已选图片，与 ForumPublishPhotoAdapter 一致 */
    public static final int REQUEST_PHOTO = 520;
    /** 选择位置 */
    public static final int REQUEST_POI = 521;

    private EditText et_content;
    private RecyclerView recyclerView;
    private TextView tv_location;
    private ImageView imv_clear_location;
    private TextView tv_publish;
    private ForumPublishPhotoAdapter photoAdapter;

    /**
     * Location of the post. setLocation keeps all three non-null, and empty strings mean no
     * location, which is what gets saved when none is picked.
     */
    private String address = "";
    private String latitude = "";
    private String longitude = "";

    /**
     * True only while editing a failed post whose database row could be read. loadFailedItem
     * resets it to false if the row is missing or reading fails, so publish then inserts a new
     * row.
     */
    private boolean isEditFailed = false;
    /**
     * Row id of the failed post being edited. It stays -1 if the extra is absent, empty or not a
     * number.
     */
    private long editItemDBId = -1;
    /**
     * List position the upload service should update for an edited failed post. New posts use 0
     * instead.
     */
    private int publishIndex = 0;
    /**
     * Text-only mode hides the photo grid and makes publish ignore any photos.
     */
    private boolean textOnly = false;

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_publish);
        setSlidrCanBack();
        // Without login the screen closes right after starting the login page, so none of the
        // setup below runs.
        if (!MyApplication.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        Intent intent = getIntent();
        textOnly = intent.getBooleanExtra("long_click_publish_text", false);
        boolean needStartPhoto = intent.getBooleanExtra("need_start_photo_select_activity", true);
        isEditFailed = intent.getBooleanExtra("edit_publish_failed_pai", false);
        publishIndex = intent.getIntExtra("publish_item_sending_index", 0);
        // A malformed id is only logged. editItemDBId stays -1, no row matches it, and
        // loadFailedItem falls back to a new post.
        try {
            String dbId = intent.getStringExtra("edit_item_database_id");
            if (!StringUtils.isEmpty(dbId)) {
                editItemDBId = Long.valueOf(dbId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Views must exist before the extras below fill the text box and the photo grid.
        initViews();

        // 新发布从空的已选图片开始
        if (!isEditFailed) {
            // Editing a failed post skips this step, because loadFailedItem replaces the list with
            // the saved paths.
            MyApplication.getmSeletedImg().clear();
        }
        // Prefilled content, such as a topic tag, gets the cursor at its end. For a failed post,
        // loadFailedItem runs next and overwrites this text.
        String content = intent.getStringExtra("content");
        if (!StringUtils.isEmpty(content)) {
            et_content.setText(content);
            et_content.setSelection(et_content.getText().length());
        }
        if (isEditFailed) {
            loadFailedItem();
        }
        if (textOnly) {
            recyclerView.setVisibility(View.GONE);
        } else if (needStartPhoto && !isEditFailed) {
            startActivityForResult(new Intent(this, PhotoActivity.class), REQUEST_PHOTO);
        }
    }

    private void initViews() {
        et_content = (EditText) findViewById(R.id.et_content);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_location = (TextView) findViewById(R.id.tv_location);
        imv_clear_location = (ImageView) findViewById(R.id.imv_clear_location);
        tv_publish = (TextView) findViewById(R.id.tv_publish);
        LinearLayout ll_location = (LinearLayout) findViewById(R.id.ll_location);

        photoAdapter = new ForumPublishPhotoAdapter(this);
        // Four thumbnails per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(photoAdapter);

        ((RelativeLayout) findViewById(R.id.rl_finish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ll_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PaiPublishActivity.this, PaiPublishChoosePoiActivity.class), REQUEST_POI);
            }
        });
        imv_clear_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLocation("", "", "");
            }
        });
        tv_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        // Starts in the empty-location state: placeholder text shown, clear button hidden.
        setLocation("", "", "");
    }

    /**
     * Null parts become empty strings, and the address alone decides the display. For example,
     * ("", "30.1", "120.2") still shows the placeholder and hides the clear button, though the
     * coordinates are kept and later saved.
     */
    private void setLocation(String address, String latitude, String longitude) {
        this.address = address == null ? "" : address;
        this.latitude = latitude == null ? "" : latitude;
        this.longitude = longitude == null ? "" : longitude;
        if (StringUtils.isEmpty(this.address)) {
            tv_location.setText("所在位置");
            imv_clear_location.setVisibility(View.GONE);
        } else {
            tv_location.setText(this.address);
            imv_clear_location.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 编辑发布失败的拍：从数据库取回内容、位置和图片
     */
    private void loadFailedItem() {
        try {
            Pai_PublishEntity entity = new Select().from(Pai_PublishEntity.class).where(" id = ? ", editItemDBId).executeSingle();
            // If the row has vanished, the screen becomes a new post, so publish will insert
            // rather than update.
            if (entity == null) {
                isEditFailed = false;
                return;
            }
            et_content.setText("" + (entity.getContent() == null ? "" : entity.getContent()));
            et_content.setSelection(et_content.getText().length());
            setLocation(entity.getAddress(), entity.getLatitude(), entity.getLongitude());
            // Saved image paths go into both the shared selected list and the adapter, so the two
            // agree.
            List<String> paths = new ArrayList<>();
            List<Pai_PublishEntity.PaiImagePathEntity> imagePaths = entity.imagePaths();
            if (imagePaths != null) {
                for (Pai_PublishEntity.PaiImagePathEntity path : imagePaths) {
                    paths.add(path.getPath());
                }
            }
            MyApplication.getmSeletedImg().clear();
            MyApplication.getmSeletedImg().addAll(paths);
            photoAdapter.addData(paths);
        } catch (Exception e) {
            e.printStackTrace();
            isEditFailed = false;
        }
    }

    private void publish() {
        String content = et_content.getText().toString().trim();
        // The grid's paths are copied into a new list, so later changes to the adapter's list do
        // not alter what is saved. Text-only mode drops all photos.
        List<String> paths = textOnly ? new ArrayList<String>() : new ArrayList<>(photoAdapter.getDatas());
        // At least one of trimmed text or a photo is required. For example, content of only spaces
        // with no photo is rejected.
        if (StringUtils.isEmpty(content) && paths.size() == 0) {
            Toast.makeText(this, "说点什么或者添加图片吧", Toast.LENGTH_SHORT).show();
            return;
        }
        long entityId = savePublishEntity(content, paths);
        if (entityId < 0) {
            Toast.makeText(this, "发布失败，请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The index tells UpLoadService which list item to update. A new post is item 0 because
        // the square's loadFailedList puts the newest row first.
        int index = isEditFailed ? publishIndex : 0;
        Intent serviceIntent = new Intent(this, UpLoadService.class);
        serviceIntent.putExtra("type", 3);
        serviceIntent.putExtra("upload_entity_id", entityId);
        serviceIntent.putExtra("publish_item_sending_index", index);
        serviceIntent.putExtra("usetoken", true);
        startService(serviceIntent);

        if (!isEditFailed) {
            // 到新帖广场查看发送中的拍（最新的一条显示为发送中）
            Intent intent = new Intent(this, Pai_NewForumSquareActivity.class);
            intent.putExtra("enter_after_publish_pai", true);
            startActivity(intent);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 存入(或更新)数据库中的发布项，返回其id，失败返回-1
     */
    private long savePublishEntity(String content, List<String> paths) {
        try {
            Pai_PublishEntity entity = null;
            // When editing, the failed post's existing row is reused, so its id stays the same.
            if (isEditFailed && editItemDBId >= 0) {
                entity = new Select().from(Pai_PublishEntity.class).where(" id = ? ", editItemDBId).executeSingle();
            }
            if (entity == null) {
                entity = new Pai_PublishEntity();
            } else {
                // Old image rows are deleted before the new paths are saved. Otherwise images
                // removed while editing would remain and kept ones would be duplicated.
                new Delete().from(Pai_PublishEntity.PaiImagePathEntity.class).where(" pai_publish = ? ", entity.getId()).execute();
            }
            entity.setUid("" + MyApplication.getInstance().getUid());
            entity.setContent(content);
            entity.setAddress(address);
            entity.setLatitude(latitude);
            entity.setLongitude(longitude);
            // The entity is saved first so it has an id for the image rows to point at.
            entity.save();
            for (String path : paths) {
                Pai_PublishEntity.PaiImagePathEntity imagePath = new Pai_PublishEntity.PaiImagePathEntity();
                imagePath.setPaiPublishEntity(entity);
                imagePath.setPath(path);
                imagePath.save();
            }
            return entity.getId();
        } catch (Exception e) {
            e.printStackTrace();
            // -1 makes publish show a retry toast and keep the screen open.
            return -1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any result code and gives the adapter a copy of the shared selection list.
        if (requestCode == REQUEST_PHOTO) {
            // 选图页和已选图片页都修改 MyApplication 中的已选图片
            photoAdapter.addData(new ArrayList<>(MyApplication.getmSeletedImg()));
        } else if (requestCode == REQUEST_POI && resultCode == RESULT_OK && data != null) {
            // Only a confirmed pick with data changes the location. A cancel keeps the current
            // one.
            setLocation(data.getStringExtra("address"), data.getStringExtra("latitude"), data.getStringExtra("longitude"));
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
