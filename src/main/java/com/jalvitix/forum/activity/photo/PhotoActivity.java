/*
 * Lets the user pick up to MAX_NUM images from the device's media store in a grid, optionally
 * filtered by folder. On start it loads all image paths newest first, groups them by folder name
 * and shows all of them. It also preselects whatever is already in MyApplication's shared selected
 * list. Tapping a cell toggles that path in selected, and tapping the title opens a folder
 * chooser. The finish button copies selected into the shared list in place and also returns it as
 * the photo_paths extra. The close area returns RESULT_CANCELED and leaves the shared list
 * unchanged.
 */
package com.jalvitix.forum.activity.photo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从相册选图：列出媒体库中的图片(可按文件夹筛选)，最多选9张。
 * 完成后把所选路径放入MyApplication.mSeletedImg(调用方在onActivityResult中读取)，
 * 结果intent中也带着 "photo_paths"(ArrayList<String>)。
 */
public class PhotoActivity extends BaseActivity {
    /**
     * This limit is checked in toggle and shown on the finish button as n/9.
     */
    public static final int MAX_NUM = 9;
    private static final String TAG = "PhotoActivity";

    private Toolbar toolbar;
    private RelativeLayout rl_finish;
    private TextView tv_title;
    private Button btn_finish;
    private GridView gridview;

    /**
     * 全部图片，按添加时间倒序
     */
    private List<String> allPhotos = new ArrayList<>();
    /**
     * 文件夹名 -> 其中的图片
     */
    private Map<String, List<String>> folders = new LinkedHashMap<>();
    /**
     * The grid adapter reads this list. showFolder refills it, so a grid position is always an
     * index into it.
     */
    private List<String> shownPhotos = new ArrayList<>();
    /**
     * Selected paths in tap order, after any preselected ones. toggle never adds a path that is
     * already present. Preselected paths stay selected even if they are not found in the media
     * store.
     */
    private List<String> selected = new ArrayList<>();
    private PhotoGridAdapter adapter;

    @Override
    protected void setAppTheme() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo);
        setSlidrCanBack();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        tv_title = (TextView) findViewById(R.id.tv_title);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        gridview = (GridView) findViewById(R.id.gridview);
        toolbar.setContentInsetsAbsolute(0, 0);

        // 已经选过的图片保持选中
        selected.addAll(MyApplication.getmSeletedImg());

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseFolder();
            }
        });
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelect();
            }
        });

        // The adapter must exist before showFolder runs, because showFolder calls
        // notifyDataSetChanged on it.
        adapter = new PhotoGridAdapter(this);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shownPhotos, not allPhotos, so it stays correct while a folder
                // filter is active.
                toggle(shownPhotos.get(position));
            }
        });

        // The order matters. loadPhotos fills allPhotos and folders, showFolder(null) copies them
        // into shownPhotos and refreshes the grid, and the button text reads selected, which is
        // already filled.
        loadPhotos();
        showFolder(null);
        updateFinishButton();
    }

    /**
     * 读取媒体库中的图片，只保留文件存在的
     */
    private void loadPhotos() {
        // Both collections are cleared first so a repeated call does not duplicate entries.
        allPhotos.clear();
        folders.clear();
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            // Rows are sorted by DATE_ADDED descending, so allPhotos and every folder list are
            // newest first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // Rows with no path, or whose file no longer exists, are skipped. Counts can
                    // therefore be lower than the media store's own.
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    // getColumnIndex returns -1 when the column is missing. In that case, or when
                    // the bucket is null, the parent directory name is used. Example:
                    // /sdcard/DCIM/Camera/a.jpg falls into Camera. If there is no parent
                    // directory, the bucket is the empty string.
                    String bucket = bucketIndex >= 0 ? cursor.getString(bucketIndex) : null;
                    if (bucket == null) {
                        File parent = new File(path).getParentFile();
                        bucket = parent == null ? "" : parent.getName();
                    }
                    allPhotos.add(path);
                    // LinkedHashMap keeps folders in first-seen order, so the folder holding the
                    // newest image comes first.
                    List<String> list = folders.get(bucket);
                    if (list == null) {
                        list = new ArrayList<>();
                        folders.put(bucket, list);
                    }
                    list.add(path);
                }
            }
        } catch (Exception e) {
            // On failure, whatever was read before the exception is kept, and the cursor is still
            // closed in finally.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtils.e(TAG, "photos: " + allPhotos.size() + "; folders: " + folders.size());
    }

    /**
     * @param folder 文件夹名，null为全部图片
     */
    private void showFolder(String folder) {
        shownPhotos.clear();
        // A folder name missing from folders falls back to showing all photos under the "all"
        // title.
        if (folder == null || !folders.containsKey(folder)) {
            shownPhotos.addAll(allPhotos);
            tv_title.setText(getString(R.string.photo_all));
        } else {
            shownPhotos.addAll(folders.get(folder));
            tv_title.setText(folder);
        }
        adapter.notifyDataSetChanged();
    }

    private void chooseFolder() {
        // The keys are copied into a list so that dialog index which - 1 maps back to a folder
        // name. Example: items are [all, "Camera (12)", ...], so which 1 selects Camera and which
        // 0 selects null, meaning all photos.
        final List<String> names = new ArrayList<>(folders.keySet());
        String[] items = new String[names.size() + 1];
        items[0] = getString(R.string.photo_all);
        for (int i = 0; i < names.size(); i++) {
            items[i + 1] = names.get(i) + " (" + folders.get(names.get(i)).size() + ")";
        }
        new AlertDialog.Builder(this)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showFolder(which == 0 ? null : names.get(which - 1));
                    }
                })
                .show();
    }

    private void toggle(String path) {
        // Removing a path is always allowed. Adding is refused with a toast once MAX_NUM paths are
        // selected: with 9 selected, tapping a tenth image only shows the toast and changes
        // nothing.
        if (selected.contains(path)) {
            selected.remove(path);
        } else {
            if (selected.size() >= MAX_NUM) {
                Toast.makeText(this, "最多只能选择" + MAX_NUM + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(path);
        }
        // The whole grid is refreshed because getView reads each checkbox state from selected.
        adapter.notifyDataSetChanged();
        updateFinishButton();
    }

    private void updateFinishButton() {
        // Example: 3 selected images give the finish text followed by (3/9).
        btn_finish.setText(getString(R.string.photo_finish) + "(" + selected.size() + "/" + MAX_NUM + ")");
    }

    private void finishSelect() {
        // 保持同一个list对象，其他地方持有它的引用
        MyApplication.getmSeletedImg().clear();
        MyApplication.getmSeletedImg().addAll(selected);
        Intent data = new Intent();
        // A copy goes into the intent, so later changes to selected or to the shared list do not
        // alter the returned extra.
        data.putStringArrayListExtra("photo_paths", new ArrayList<>(selected));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Inner adapter that reads the activity's shownPhotos and selected directly, so the activity
     * must call notifyDataSetChanged after changing either list.
     */
    private class PhotoGridAdapter extends BaseAdapter {
        private Context context;

        PhotoGridAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return shownPhotos.size();
        }

        @Override
        public Object getItem(int position) {
            return shownPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused when available, but its child views are looked up on every
            // call.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
            }
            SimpleDraweeView sdv_photo = (SimpleDraweeView) convertView.findViewById(R.id.sdv_photo);
            CheckBox cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            String path = shownPhotos.get(position);
            sdv_photo.setImageURI(Uri.parse("file://" + path));
            cb_select.setChecked(selected.contains(path));
            return convertView;
        }
    }
}
