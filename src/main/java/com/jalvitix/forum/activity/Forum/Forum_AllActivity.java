/*
 * Two-pane board browser: parent boards on the left, the selected parent's sub-boards on the
 * right. A cached board tree from MyApplication is shown at once when present, and the tree is
 * always requested again. The result is cached back into MyApplication and redrawn from that
 * stored list. selectedIndex and the selected flag on each parent entity drive the left list, and
 * showChildren rebuilds the right list from the selected parent. Clicks in ParentForumAdapter
 * reach selectParent through the handler.
 */
package com.jalvitix.forum.activity.Forum;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.adapter.ParentForumAdapter;
import com.jalvitix.forum.api.ForumApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.forum.ResultAllForumEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部版块：左边一级版块(ParentForumAdapter)，右边所选一级版块下的二级版块，点击进入版块帖子列表
 */
public class Forum_AllActivity extends BaseActivity {

    private Toolbar toolbar;
    private RelativeLayout rl_finish;
    private RecyclerView rv_parent;
    private RecyclerView rv_child;

    private ParentForumAdapter parentForumAdapter;
    private ChildForumAdapter childForumAdapter;
    /**
     * A new list on each showForums call, but the entities inside are the same objects
     * MyApplication holds, so setSelected changes them there too.
     */
    private List<ResultAllForumEntity.DataEntity.ForumsEntity> parentForums = new ArrayList<>();
    /**
     * Kept across refreshes and reset to 0 when a refreshed tree has fewer parents.
     */
    private int selectedIndex = 0;
    private ForumApi<ResultAllForumEntity> api;

    /**
     * ParentForumAdapter点击一级版块时发送 what 0，arg1为位置
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Other message codes are ignored.
            if (msg.what == 0) {
                selectParent(msg.arg1);
            }
            return true;
        }
    });

    @Override
    protected void setAppTheme() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_all);
        setSlidrCanBack();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        rv_parent = (RecyclerView) findViewById(R.id.rv_parent);
        rv_child = (RecyclerView) findViewById(R.id.rv_child);
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        parentForumAdapter = new ParentForumAdapter(this, handler);
        rv_parent.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_parent.setAdapter(parentForumAdapter);
        childForumAdapter = new ChildForumAdapter(this);
        rv_child.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_child.setAdapter(childForumAdapter);

        api = new ForumApi<>();
        List<ResultAllForumEntity.DataEntity.ForumsEntity> cached = MyApplication.getInstance().getParentForumsList();
        // With a cached tree nothing waits on the loading view; without one it covers the screen.
        // getData runs in both cases so the cache is refreshed.
        if (cached != null && !cached.isEmpty()) {
            showForums(cached);
        } else {
            mLoadingView.showLoading(false);
        }
        getData();
    }

    private void getData() {
        api.requestAllForums(new QfResultCallback<ResultAllForumEntity>() {
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                // The failed view with its retry handler appears only when no parents are shown;
                // with cached data on screen a failure only shows a toast.
                if (parentForums.isEmpty()) {
                    mLoadingView.showFailed(false);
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
            public void onResponse(ResultAllForumEntity response) {
                super.onResponse(response);
                // The loading view is dismissed for any response, including a non-zero ret.
                mLoadingView.dismissLoadingView();
                if (response.getRet() == 0 && response.getData() != null && response.getData().getForums() != null) {
                    MyApplication.getInstance().addAllForumData(response.getData().getForums());
                    // Draws the list read back from MyApplication after addAllForumData, so the
                    // screen shows whatever the cache stored rather than the raw response.
                    showForums(MyApplication.getInstance().getParentForumsList());
                } else {
                    Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showForums(List<ResultAllForumEntity.DataEntity.ForumsEntity> data) {
        // Clamps the selection and marks exactly one parent selected: selectedIndex 5 with a
        // refreshed tree of 3 parents falls back to 0.
        parentForums = new ArrayList<>(data);
        if (selectedIndex >= parentForums.size()) {
            selectedIndex = 0;
        }
        for (int i = 0; i < parentForums.size(); i++) {
            parentForums.get(i).setSelected(i == selectedIndex);
        }
        parentForumAdapter.clearData();
        parentForumAdapter.addAllData(parentForums);
        showChildren();
    }

    private void selectParent(int position) {
        // Positions that do not match the current list are dropped, which also covers an empty
        // list.
        if (position < 0 || position >= parentForums.size()) {
            return;
        }
        // The old parent is unmarked before the index moves; the whole left list is redrawn and
        // the right list rebuilt.
        parentForums.get(selectedIndex).setSelected(false);
        selectedIndex = position;
        parentForums.get(selectedIndex).setSelected(true);
        parentForumAdapter.notifyDataSetChanged();
        showChildren();
    }

    private void showChildren() {
        List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> children = new ArrayList<>();
        // An out-of-range index or a null sub-board list leaves the right pane empty.
        if (selectedIndex < parentForums.size() && parentForums.get(selectedIndex).getSubforum() != null) {
            children.addAll(parentForums.get(selectedIndex).getSubforum());
        }
        childForumAdapter.setData(children);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在版块列表中收藏/取消收藏后，MyApplication中的同一批对象已更新
        if (childForumAdapter != null) {
            // Redrawing shows the changed favourite flags on the shared entity objects.
            childForumAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 二级版块列表
     */
    private class ChildForumAdapter extends RecyclerView.Adapter<ChildForumAdapter.ChildViewHolder> {
        private Context context;
        private List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> children = new ArrayList<>();

        ChildForumAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the entries into the adapter's own list, so it does not keep the caller's list.
         */
        void setData(List<ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity> data) {
            children.clear();
            children.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_child_forum, parent, false);
            return new ChildViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ChildViewHolder holder, final int position) {
            final ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity entity = children.get(position);
            // The "" + turns a null logo or name into the text "null" instead of passing null.
            holder.sdv_child_icon.setImageURI(Uri.parse("" + entity.getLogo()));
            holder.tv_child_title.setText("" + entity.getName());
            // The follow tag shows only when isfavor is exactly 1.
            holder.tv_child_follow.setVisibility(entity.getIsfavor() == 1 ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ForumListActivity.class);
                    intent.putExtra(ForumListActivity.FID, "" + entity.getFid());
                    intent.putExtra(ForumListActivity.FNAME, "" + entity.getName());
                    intent.putExtra(ForumListActivity.F_FROM_SOURCE_BY_ALLPLAT, true);
                    // Passes the row's index within the selected parent's sub-boards along with
                    // the flag marking entry from this screen; setData redraws every row, so the
                    // captured position matches the current data.
                    intent.putExtra(ForumListActivity.F_CHILD_PLAT_INDEX, position);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return children.size();
        }

        class ChildViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView sdv_child_icon;
            TextView tv_child_title;
            TextView tv_child_follow;

            ChildViewHolder(View view) {
                super(view);
                sdv_child_icon = (SimpleDraweeView) view.findViewById(R.id.sdv_child_icon);
                tv_child_title = (TextView) view.findViewById(R.id.tv_child_title);
                tv_child_follow = (TextView) view.findViewById(R.id.tv_child_follow);
            }
        }
    }
}
