/*
 * Lists chat contacts, opens a ChatActivity for the one tapped, and links to the radar screen.
 * init shows any contacts cached on the application object at once, or a loading view if there are
 * none. It then always starts a network fetch, and pull-to-refresh and the failed-view retry call
 * the same getData. A successful response replaces the application cache, and the list is rebuilt
 * from that cache, so the next visit starts from the newest data.
 */
package com.jalvitix.forum.activity.Chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.jalvitix.forum.api.ChatApi;
import com.jalvitix.forum.base.BaseActivity;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.entity.chat.ResultContactsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天联系人：固定联系人在前，然后是关注的人；点击进入聊天
 */
public class ChatContactsActivity extends BaseActivity {

    private Toolbar toolbar;
    private RelativeLayout rl_finish;
    private SwipeRefreshLayout swiperefreshlayout;
    private RecyclerView recyclerView;
    private ContactsAdapter adapter;
    /**
     * Flat list shown by the adapter: the fixed contacts first, then the general list, rebuilt
     * wholesale by showContacts.
     */
    private List<ResultContactsEntity.ContactsEntity> contacts = new ArrayList<>();
    private ChatApi<ResultContactsEntity> api;

    @Override
    protected void setAppTheme() {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_contacts);
        setSlidrCanBack();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rl_finish = (RelativeLayout) findViewById(R.id.rl_finish);
        swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_nearby).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, RadarActivity.class));
            }
        });

        api = new ChatApi<>();
        adapter = new ContactsAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        // 先显示上次取到的联系人
        ResultContactsEntity.ContactsDataEntity cached = MyApplication.getInstance().getContactsDataEntity();
        // With a cache the list appears at once and the fetch below only refreshes it, so no
        // loading view is shown.
        if (cached != null) {
            showContacts(cached);
        } else {
            mLoadingView.showLoading(false);
        }
        getData();
    }

    private void getData() {
        api.getChatContacts(new QfResultCallback<ResultContactsEntity>() {
            @Override
            public void onAfter() {
                super.onAfter();
                // The spinner is stopped here, not in onResponse or onError, and only when a
                // pull-to-refresh had started it.
                if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                // When contacts are already on screen, only the toast is shown and the list is
                // kept; the full-screen failed view with its retry appears only when there is
                // nothing to show.
                if (contacts.isEmpty()) {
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
            public void onResponse(ResultContactsEntity response) {
                super.onResponse(response);
                mLoadingView.dismissLoadingView();
                // ret 0 with non-null data counts as success; any other ret, or null data, shows
                // the server's text as a toast and leaves the current list untouched.
                if (response.getRet() == 0 && response.getData() != null) {
                    // The application-wide cache is updated first and the list is then rebuilt
                    // from it; init reads the same cache the next time this page opens.
                    MyApplication.getInstance().setContactsDataEntity(response.getData());
                    showContacts(MyApplication.getInstance().getContactsDataEntity());
                    // A successful fetch with no contacts in either part shows the empty-state
                    // message in place of the list.
                    if (contacts.isEmpty()) {
                        mLoadingView.showEmpty("还没有联系人哦", false);
                    }
                } else {
                    Toast.makeText(mContext, "" + response.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Clears before adding, so repeated calls never duplicate entries; a null fixed or general
     * list is skipped, so either part may be missing.
     */
    private void showContacts(ResultContactsEntity.ContactsDataEntity data) {
        contacts.clear();
        if (data.getFixed() != null) {
            contacts.addAll(data.getFixed());
        }
        if (data.getList() != null) {
            contacts.addAll(data.getList());
        }
        adapter.notifyDataSetChanged();
    }

    private class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ContactViewHolder> {
        private Context context;

        ContactsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactViewHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_contacts, parent, false));
        }

        @Override
        public void onBindViewHolder(ContactViewHolder holder, int position) {
            final ResultContactsEntity.ContactsEntity entity = contacts.get(position);
            // A null avatar or nickname goes through string concatenation and becomes the text
            // "null" rather than failing.
            holder.sdv_head.setImageURI(Uri.parse("" + entity.getAvatar()));
            holder.tv_name.setText("" + entity.getNickname());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The three extras match what ChatActivity reads: uid, nickname and
                    // headimagename.
                    Intent intent = new Intent(context, ChatActivity.class);
                    intent.putExtra("uid", "" + entity.getUid());
                    intent.putExtra("nickname", "" + entity.getNickname());
                    intent.putExtra("headimagename", "" + entity.getAvatar());
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }

        class ContactViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView sdv_head;
            TextView tv_name;

            ContactViewHolder(View view) {
                super(view);
                sdv_head = (SimpleDraweeView) view.findViewById(R.id.sdv_head);
                tv_name = (TextView) view.findViewById(R.id.tv_name);
            }
        }
    }
}
