/*
 * Searches posts by keyword and shows the results page by page with Forum_48HotActivityAdapter;
 * tapping a row opens PostActivity. startSearch fixes a new keyword and restarts at page 1.
 * search() then requests the current page and keyword. A scroll to the end, or a retry message
 * arriving on the handler, moves page forward and calls search() again. page, keyword, isLoading
 * and hasMore are shared between these paths. A failed page lowers page again, and responses for
 * an earlier keyword are discarded.
 */
package com.jalvitix.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.Request;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Forum.adapter.Forum_48HotActivityAdapter;
import com.jalvitix.forum.api.ForumApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.forum.Forum_48HotActivityEntity;
import com.jalvitix.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索帖子：输入关键字，结果按页加载，点击进入帖子详情
 */
public class ForumSearchActivity extends BaseActivity {
    /**
     * The handler given to the adapter acts on this what value by re-requesting a page for the
     * current keyword.
     */
    private static final int TRYAGAIN = 1;

    private Toolbar toolbar;
    private RelativeLayout rl_finish;
    private EditText et_search;
    private TextView tv_search;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;

    private Forum_48HotActivityAdapter adapter;
    private List<Forum_48HotActivityEntity.DataEntity> infos = new ArrayList<>();
    private ForumApi<Forum_48HotActivityEntity> api;
    private String keyword = "";
    /**
     * 1-based; raised before each next-page request and lowered again on failure, so the next
     * attempt asks for the same page.
     */
    private int page = 1;
    /**
     * Set by search() and cleared only in onAfter; while it is set the scroll listener starts no
     * new request.
     */
    private boolean isLoading = false;
    /**
     * False until a page comes back non-empty, so scroll paging cannot fire before the first
     * results arrive.
     */
    private boolean hasMore = false;

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // page was lowered when the request failed, so page++ asks for the failed page again:
            // page 3 fails, page becomes 2, retry asks for 3. Ignored until a keyword has been
            // searched.
            if (msg.what == TRYAGAIN && !StringUtils.isEmpty(keyword)) {
                adapter.setFooterState(1);
                page++;
                search();
            }
            return true;
        }
    });

    @Override
    protected void setAppTheme() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forum_search);
        setSlidrCanBack();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        api = new ForumApi<>();
        // Each bound data row gets a click listener that opens that post. Rows at positions of
        // infos.size() or more get none, and tid and fid are captured per bind.
        adapter = new Forum_48HotActivityAdapter(this, infos, handler) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                if (position < infos.size()) {
                    final int tid = infos.get(position).getTid();
                    final int fid = infos.get(position).getFid();
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, PostActivity.class);
                            intent.putExtra("tid", "" + tid);
                            intent.putExtra("fid", "" + fid);
                            startActivity(intent);
                        }
                    });
                }
            }
        };
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The result list stays hidden until the first search.
        recyclerView.setVisibility(View.GONE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page when scrolling stops, no request is running, the last page
                // had items, and the last visible position is the adapter's last one. With 21
                // items, last visible position 20 + 1 == 21.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isLoading && hasMore
                        && linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                    page++;
                    search();
                }
            }
        });

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 新的关键字从第一页开始搜索
     */
    private void startSearch() {
        String word = et_search.getText().toString().trim();
        if (StringUtils.isEmpty(word)) {
            Toast.makeText(this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
            return;
        }
        // keyword changes before the request is sent, so a slower response for an earlier keyword
        // fails the check in onResponse and is dropped.
        keyword = word;
        page = 1;
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Old results are cleared and the list is shown with footer state 1 while page 1 loads.
        adapter.clear();
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setFooterState(1);
        search();
    }

    private void search() {
        isLoading = true;
        // The page and keyword of this request are captured, because the fields may change before
        // the callback runs.
        final int nowPage = page;
        final String nowKeyword = keyword;
        api.requestSearchForum(nowKeyword, nowPage, new QfResultCallback<Forum_48HotActivityEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                // isLoading is reset here rather than in onResponse or onError.
                isLoading = false;
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                // Undoes the page++ made before the request; footer state 3 marks the failure.
                page--;
                adapter.setFooterState(3);
            }

            @Override
            public void onResponse(Forum_48HotActivityEntity response) {
                super.onResponse(response);
                // 关键字已经换了，丢掉旧的结果
                if (!nowKeyword.equals(keyword)) {
                    return;
                }
                if (response.getRet() == 0) {
                    List<Forum_48HotActivityEntity.DataEntity> data = response.getData();
                    // Page 1 clears the list again, so a first page replaces whatever is showing.
                    if (nowPage == 1) {
                        adapter.clear();
                    }
                    int size = data == null ? 0 : data.size();
                    if (size > 0) {
                        // New items are appended at the adapter's current item count.
                        adapter.addItem(data, adapter.getItemCount());
                        adapter.notifyDataSetChanged();
                    } else if (nowPage == 1) {
                        Toast.makeText(mContext, "没有找到相关的帖子", Toast.LENGTH_SHORT).show();
                    }
                    // Any non-empty page keeps paging on; an empty page stops it. Two full pages
                    // followed by an empty page 3 leave hasMore false and footer state 2, and an
                    // empty page 1 also shows the "nothing found" toast.
                    hasMore = size > 0;
                    adapter.setFooterState(size > 0 ? 1 : 2);
                } else {
                    Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                    // A non-zero ret is handled like a network failure: the server text is shown,
                    // page is lowered and footer state 3 is set.
                    page--;
                    adapter.setFooterState(3);
                }
            }
        });
    }
}
