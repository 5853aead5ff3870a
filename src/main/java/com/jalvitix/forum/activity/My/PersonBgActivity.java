/*
 * Shows the fixed background images in a grid and sends the number of the tapped one to the
 * server. Grid position p maps to background number p + 1, and that number is what requestChangeBg
 * receives and what is stored later. The grid is disabled while a request runs, so taps do not
 * start a second change. On success the number goes into the in-memory user record and its
 * database row, a ChangeBgEvent is posted and the activity closes. On failure a toast is shown and
 * the grid stays open for another choice.
 */
package com.jalvitix.forum.activity.My;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.activeandroid.query.Update;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.api.UserApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.ResultEntity;
import com.jalvitix.forum.entity.UserDataEntity;
import com.jalvitix.forum.event.ChangeBgEvent;

/**
 * 更换个人主页背景：12张背景任选一张，成功后更新用户信息并发出 ChangeBgEvent
 */
public class PersonBgActivity extends BaseActivity {
    /** 背景编号 n 对应 cover_id[n - 1]，与 PersonHomeActivity 一致 */
    private static final int[] cover_id = {R.mipmap.bg_1, R.mipmap.bg_2, R.mipmap.bg_3
            , R.mipmap.bg_4, R.mipmap.bg_5, R.mipmap.bg_6, R.mipmap.bg_7, R.mipmap.bg_8, R.mipmap.bg_9
            , R.mipmap.bg_10, R.mipmap.bg_11, R.mipmap.bg_12};

    private GridView gridview;
    private UserApi<ResultEntity> api;

    @Override
    protected void setAppTheme() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_bg);
        setSlidrCanBack();
        ((RelativeLayout) findViewById(R.id.rl_finish)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        api = new UserApi<>();
        gridview = (GridView) findViewById(R.id.gridview);
        gridview.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The grid size comes from the array, so adding an image to cover_id adds a cell
                // and a new background number.
                return cover_id.length;
            }

            @Override
            public Object getItem(int position) {
                return cover_id[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses convertView when it is already an ImageView, otherwise creates one; the
                // image is set every time because a recycled view still shows another cell's
                // picture.
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(PersonBgActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setAdjustViewBounds(true);
                imageView.setImageResource(cover_id[position]);
                return imageView;
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts the 0-based position to a 1-based number; e.g. tapping the third cell,
                // position 2, sends 3.
                changeBg(position + 1);
            }
        });
    }

    /**
     * cover is final so the callback stores exactly the number that was sent.
     */
    private void changeBg(final int cover) {
        api.requestChangeBg(cover, new QfResultCallback<ResultEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Blocks further taps until onAfter runs, so only one change request is pending at
                // a time.
                gridview.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // onAfter runs after success and after error, so the grid is always re-enabled.
                gridview.setEnabled(true);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(PersonBgActivity.this, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ResultEntity response) {
                super.onResponse(response);
                if (response.getRet() == 0) {
                    // When no user record is held in memory, the local update is skipped, but the
                    // event, the toast and finish still happen.
                    UserDataEntity account = MyApplication.getInstance().getUserDataEntity();
                    if (account != null) {
                        account.setCover(cover);
                        try {
                            // Writes the new number to the row with the same uid; a failure here
                            // is only printed and does not stop the success path.
                            new Update(UserDataEntity.class).set("cover = ? ", cover).where("uid = ? ", account.getUid()).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Posted after the local record changes, so listeners that read it see the new
                    // number.
                    MyApplication.getBus().post(new ChangeBgEvent());
                    // The application context stays valid after finish on the next line.
                    Toast.makeText(getApplicationContext(), "更换背景成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(PersonBgActivity.this, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
