/*
 * Shows the 24-hour active user ranking from PaiApi as a RecyclerView list with a footer row,
 * pull-to-refresh and load-more on scroll. A single flag, isloadingmore, gates scroll loads. It
 * starts true so nothing loads before the first page, is cleared only when a page brings users,
 * and is set again on an empty page. Unlike the home lists, page is never rolled back on failure,
 * so the footer retry (message 1 from the adapter to handler) requests the failed page again. The
 * fragment registers with the application bus in init, so a To24hFragmentEvent scrolls it to the
 * top, and it unregisters in onDestroy.
 */
package com.jalvitix.forum.fragment.pai;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.My.PersonHomeActivity;
import com.jalvitix.forum.api.PaiApi;
import com.jalvitix.forum.base.BaseFragment;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.pai.Pai24hActiveEntity;
import com.jalvitix.forum.event.To24hFragmentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍首页的"达人"页：24小时活跃用户排行
 */
public class Pai24hActiveFragment extends BaseFragment {
    /**
     * Passed to getHotUserList with every request.
     */
    private static final String TAG = "Pai24hActiveFragment";
    /** 24小时达人 */
    private static final int TYPE_24H = 1;

    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private UserAdapter adapter;
    private PaiApi<Pai24hActiveEntity> api;
    private int page = 1;
    /**
     * Starts true so that scrolling cannot trigger a load before the first page arrives.
     */
    private boolean isloadingmore = true;

    /**
     * Message 1 is posted by the footer's retry text in UserAdapter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) { //footer 重新加载
                // The footer switches to its progress bar before the request and hides the retry
                // text.
                adapter.setFooterState(1);
                // page has not changed since the failure, so the same page is requested again.
                getData();
            }
        }
    };

    @Override
    public int getLayoutID() {
        return R.layout.fragment_pai_topic_square_list;
    }

    @Override
    protected void init() {
        MyApplication.getBus().register(this);
        swiperefreshlayout = (SwipeRefreshLayout) getView().findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        api = new PaiApi<>();
        adapter = new UserAdapter();
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Loads more only when scrolling is idle, the flag is clear and the footer at the
                // last position is visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isloadingmore
                        && linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    // Set before the request, so further idle scroll events cannot start a second
                    // load.
                    isloadingmore = true;
                    page++;
                    getData();
                }
            }
        });
        mLoadingView.showLoading(false);
        getData();
    }

    private void getData() {
        // Captured so that the callbacks know which page they answer, even if a refresh changes
        // page in the meantime.
        final int nowPage = page;
        api.getHotUserList(nowPage, TYPE_24H, TAG, new QfResultCallback<Pai24hActiveEntity>() {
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
                // A failed first page shows the full failed view, and its click reloads page 1. A
                // later page only switches the footer to retry, which leaves isloadingmore true,
                // so scrolling waits for the retry.
                if (nowPage == 1) {
                    mLoadingView.showFailed(false);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.showLoading(false);
                            getData();
                        }
                    });
                } else {
                    adapter.setFooterState(3);
                }
            }

            @Override
            public void onResponse(Pai24hActiveEntity response) {
                super.onResponse(response);
                mLoadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    // Null data counts as zero users.
                    int size = response.getData() == null ? 0 : response.getData().size();
                    if (nowPage == 1) {
                        adapter.clear();
                        // An empty first page shows the empty view in place of the list.
                        if (size == 0) {
                            mLoadingView.showEmpty(false);
                        }
                    }
                    if (size > 0) {
                        adapter.addAllData(response.getData());
                        // Only a page with users turns scroll loading back on and keeps the
                        // progress footer for the next page.
                        isloadingmore = false;
                        adapter.setFooterState(1);
                    } else {
                        // On an empty page the footer shows the no-more text and scroll loading
                        // stays off; a refresh asks for page 1 again and its response decides
                        // anew.
                        isloadingmore = true;
                        adapter.setFooterState(2);
                    }
                } else {
                    Toast.makeText(mcontext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    // page is not rolled back here, so the footer retry repeats the same request.
                    adapter.setFooterState(3);
                }
            }
        });
    }

    /**
     * 从推荐页的"24小时达人"切过来时回到顶部
     */
    public void onEventMainThread(To24hFragmentEvent event) {
        scrollToTop();
    }

    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * 达人列表，最后一行为加载更多的footer
     */
    private class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Holds only users. The footer is an extra position after them, not an entry in this list.
         */
        private List<Pai24hActiveEntity.DataEntity> infos = new ArrayList<>();
        /**
         * Footer state: 1 shows the progress bar, 2 the no-more text and 3 the retry text, as read
         * in onBindViewHolder.
         */
        private int state = 1;

        @Override
        public int getItemViewType(int position) {
            // The last position is the footer (type 1) and every other position is a user (type
            // 0). With 10 users, positions 0 to 9 are users and 10 is the footer.
            return position + 1 == getItemCount() ? 1 : 0;
        }

        @Override
        public int getItemCount() {
            // One more than the user count, so an empty list still has the footer at position 0.
            return infos.size() + 1;
        }

        void addAllData(List<Pai24hActiveEntity.DataEntity> data) {
            int index = infos.size();
            infos.addAll(data);
            // The range starts at the old size, just before the footer, so the footer moves down
            // instead of being rebound.
            notifyItemRangeInserted(index, data.size());
        }

        void clear() {
            infos.clear();
            notifyDataSetChanged();
        }

        void setFooterState(int state) {
            this.state = state;
            // Only the footer position is rebound, since state affects no other row.
            notifyItemChanged(getItemCount() - 1);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // viewType comes from getItemViewType: 0 is a user row, and any other value inflates
            // the footer layout.
            if (viewType == 0) {
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_pai_24h_active, parent, false)) {
                };
            }
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_footer, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            View view = holder.itemView;
            if (getItemViewType(position) == 0) {
                // Type 0 means position is less than infos.size(), so this lookup stays in range.
                final Pai24hActiveEntity.DataEntity user = infos.get(position);
                ((SimpleDraweeView) view.findViewById(R.id.img_head)).setImageURI(Uri.parse("" + user.getUser_icon()));
                ((TextView) view.findViewById(R.id.tv_username)).setText("" + user.getUser_name());
                ((TextView) view.findViewById(R.id.tv_num)).setText(user.getNum_str() == null ? "" : user.getNum_str());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the user's profile, with the user id passed as a string.
                        Intent intent = new Intent(mcontext, PersonHomeActivity.class);
                        intent.putExtra("uid", "" + user.getUser_id());
                        startActivity(intent);
                    }
                });
            } else {
                // For states 1 to 3 exactly one of the three footer views is visible; any other
                // state hides all three.
                view.findViewById(R.id.pro_footer).setVisibility(state == 1 ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.tv_footer_nomore).setVisibility(state == 2 ? View.VISIBLE : View.GONE);
                View again = view.findViewById(R.id.tv_footer_again);
                again.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
                // Retry posts message 1 to the fragment's handler, which resets the footer and
                // requests the same page.
                again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        }
    }
}
