/*
 * Full-screen pager of images taken from the photo_list extra, opening at the position extra, with
 * an index label and a save button. Each page shows the big URL, or falls back to the regular URL
 * through getImageUrl, and tapping an image closes the screen. Saving runs saveImage on a new
 * thread, which copies a local file or downloads the image with OkHttp into AppConfig.SAVE_PATH.
 * Back on the UI thread it re-enables the button, asks the media scanner to index the new file and
 * shows the outcome.
 */
package com.jalvitix.forum.activity.photo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.jalvitix.forum.R;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.AppConfig;
import com.jalvitix.forum.entity.AttachesEntity;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.wedgit.HackyViewPager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图并保存到本地(AppConfig.SAVE_PATH)。点击图片关闭。
 * extras：photo_list(List<AttachesEntity>，Serializable)、position 先显示的图片
 */
public class PhotoSeeAndSaveActivity extends BaseActivity {
    private static final String TAG = "PhotoSeeAndSaveActivity";

    private HackyViewPager viewpager;
    private TextView tv_index;
    private Button btn_save;
    /**
     * Filled once in init. The pager adapter, the index label and the save action all index into
     * this list.
     */
    private List<AttachesEntity> photos = new ArrayList<>();

    @Override
    protected void setAppTheme() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_see_and_save);
        viewpager = (HackyViewPager) findViewById(R.id.viewpager);
        tv_index = (TextView) findViewById(R.id.tv_index);
        btn_save = (Button) findViewById(R.id.btn_save);
        try {
            // The cast is unchecked. A non-List extra is caught below and ends in the empty-list
            // exit.
            List<AttachesEntity> list = (List<AttachesEntity>) getIntent().getSerializableExtra("photo_list");
            if (list != null) {
                photos.addAll(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The screen exits before the adapter is set, so all later code can rely on at least one
        // photo being present.
        if (photos.isEmpty()) {
            Toast.makeText(this, "没有可以查看的图片", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        viewpager.setAdapter(new PhotoPagerAdapter());
        // An out-of-range position is ignored and the pager stays on page 0.
        int position = getIntent().getIntExtra("position", 0);
        if (position >= 0 && position < photos.size()) {
            viewpager.setCurrentItem(position);
        }
        // The listener is added after setCurrentItem, so the first label is set by the explicit
        // updateIndex call below.
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
            }
        });
        updateIndex();
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveCurrent();
            }
        });
    }

    private void updateIndex() {
        // Example: page index 2 of 5 photos shows 3/5.
        tv_index.setText((viewpager.getCurrentItem() + 1) + "/" + photos.size());
    }

    /**
     * 大图地址，没有时用小图
     */
    private String getImageUrl(AttachesEntity entity) {
        String url = entity.getBig_url();
        // When the big URL is empty by StringUtils.isEmpty, the regular URL is used instead.
        if (StringUtils.isEmpty(url)) {
            url = entity.getUrl();
        }
        if (url != null && url.startsWith("/")) {
            url = "file://" + url;
        }
        return "" + url;
    }

    private void saveCurrent() {
        final String url = getImageUrl(photos.get(viewpager.getCurrentItem()));
        // The button stays disabled until the worker thread reports back, so taps cannot start
        // overlapping saves.
        btn_save.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This call blocks on disk or network, so it runs on the worker thread. Views and
                // toasts are only touched inside runOnUiThread.
                final File saved = saveImage(url);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btn_save.setEnabled(true);
                        if (saved != null) {
                            // 通知相册有新图片
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saved)));
                            Toast.makeText(mContext, "图片已保存到" + saved.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "保存图片失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 下载(或复制本地)图片到保存目录
     *
     * @return 保存的文件，失败为null
     */
    private File saveImage(String url) {
        InputStream in = null;
        OutputStream out = null;
        Response response = null;
        try {
            File dir = new File(AppConfig.SAVE_PATH);
            if (!dir.exists() && !dir.mkdirs()) {
                LogUtils.e(TAG, "cannot create " + dir.getAbsolutePath());
                return null;
            }
            // The suffix is .gif only when the last path segment ends in .gif, in any case. Every
            // other URL is saved as .jpg whatever its real format.
            String name = Uri.parse(url).getLastPathSegment();
            String suffix = name != null && name.toLowerCase().endsWith(".gif") ? ".gif" : ".jpg";
            // The file is named by the current millisecond count plus the suffix.
            File file = new File(dir, System.currentTimeMillis() + suffix);
            // Local file URIs are read straight from disk. Any other URL goes through a blocking
            // OkHttp call.
            if (url.startsWith("file://")) {
                in = new FileInputStream(new File(Uri.parse(url).getPath()));
            } else {
                response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                // A non-success status returns before the output stream opens, so no file is
                // written.
                if (!response.isSuccessful()) {
                    LogUtils.e(TAG, "download failed: " + response.code());
                    return null;
                }
                in = response.body().byteStream();
            }
            out = new FileOutputStream(file);
            // The data is copied in 8 KB chunks until read returns -1.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Errors while closing are only logged. The file or null chosen above is still
            // returned.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each page gets a fresh image view, and the view itself serves as the page key, matching the
     * identity check in isViewFromObject.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
            // FIT_CENTER scales the whole image to fit inside the page without cropping.
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            imageView.setImageURI(Uri.parse(getImageUrl(photos.get(position))));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page view is removed from the container when the pager no longer keeps that
            // page.
            container.removeView((View) object);
        }
    }
}
