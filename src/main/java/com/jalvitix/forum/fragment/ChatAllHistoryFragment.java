/*
 * Shows the chat conversation list: it reads all conversations from the chat SDK, drops empty
 * ones, sorts them newest first, filters them by follow status and hands them to a RecyclerView
 * adapter. It switches between a not-logged-in panel, a connection-error banner and the list. SDK
 * connection callbacks are turned into handler codes 0 and 1. The handler also runs a chain
 * started one second after setup and again after each reconnect: code 1000 scans the list for the
 * admin, "comment" and "like" conversations, then 1001 imports placeholders for the missing ones
 * and, at most once, posts 1234 to request an admin message from the server. Conversations not
 * followed stay out of the list and are summarized through static setters on the adapter.
 */
package com.jalvitix.forum.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.NetUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvitix.forum.MainTabActivity;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.R;
import com.jalvitix.forum.activity.Chat.ChatContactsActivity;
import com.jalvitix.forum.activity.LoginActivity;
import com.jalvitix.forum.api.ChatApi;
import com.jalvitix.forum.base.BaseFragment;
import com.jalvitix.forum.common.QfResultCallback;
import com.jalvitix.forum.event.LoginOutEvent;
import com.jalvitix.forum.fragment.chat.adapter.ChatAllHistoryFragmentAdapter;
import com.jalvitix.forum.util.LogUtils;
import com.jalvitix.forum.util.SharedPreferencesUtil;
import com.jalvitix.forum.util.SmileUtils;
import com.jalvitix.forum.util.StringUtils;
import com.jalvitix.forum.util.Utils;
import com.jalvitix.forum.wedgit.HintPopWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class ChatAllHistoryFragment extends BaseFragment {

    /**
     * Created in initViews over the same conversationList instance, so refresh must change that
     * list in place rather than replace it.
     */
    private ChatAllHistoryFragmentAdapter adapter;

    @Bind(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.ll_error_item)
    LinearLayout errorItemContainer;
    @Bind(R.id.tv_connect_errormsg)
    TextView tv_connect_errormsg;
    /**
     * Last value passed to onHiddenChanged; onResume reloads only while this is false.
     */
    protected boolean hidden;
    /**
     * Set by connectionListener for the two disconnect codes it singles out. While true,
     * onHiddenChanged stops reloading and onSaveInstanceState records it.
     */
    protected boolean isConflict;
    @Bind(R.id.rel_nologin)
    RelativeLayout rel_nologin;
    @Bind(R.id.btn_gologin)
    Button btn_gologin;
    @Bind(R.id.img_contacts)
    SimpleDraweeView imb_contacts;
    @Bind(R.id.sdv_icon)
    SimpleDraweeView sdv_icon;
    @Bind(R.id.tool_bar)
    Toolbar tool_bar;

    /**
     * Created lazily on the first sendAdminMessage call and reused afterwards.
     */
    private ChatApi<String> api;
    private boolean isFirstVisiable = false;
    /**
     * Set to true by the scan in sendSomeMusrMessage and reset only when that scan finds an empty
     * list; sendEmptyHXMessage reads it to decide whether to request the admin message.
     */
    private boolean hasKeFu = false;
    /**
     * Becomes true once code 1234 has been posted, so this fragment instance requests the admin
     * message at most once.
     */
    private  boolean isFirst=false;
    /**
     * Like hasKeFu but for the "comment" and "like" conversations; each false flag makes
     * sendEmptyHXMessage import a placeholder for that conversation.
     */
    private boolean hasReply = false;
    private boolean hasLike = false;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Read from preferences in initViews; each is cleared in memory and in preferences when its
     * hint is shown, so every hint appears once.
     */
    private boolean isShowContacts;
    private boolean isShowNearby;
    private HintPopWindow hintView_Contacts;
    private HintPopWindow hintView_Nearby;
    /**
     * The list object shared with the adapter; loadConversationList output is copied into it.
     */
    protected List<EMConversation> conversationList = new ArrayList<EMConversation>();
    /**
     * Dispatches on msg.what: 0 and 1 come from connectionListener, while 1000, 1001 and 1234 are
     * the steps of the placeholder chain. Any other code is ignored.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    onConnectionDisconnected();
                    break;

                case 1:
                    onConnectionConnected();
                    break;
                case 1000:
                    // 执行给环信添加 消息消息
                    sendSomeMusrMessage();
                    break;
                case 1001:
                    // 执行给环信添加 消息消息
                    sendEmptyHXMessage();
                    break;
                case 1234:
                    // 执行给环信添加 消息消息
                    sendAdminMessage();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 检查已有会话中是否包含客服、评论、点赞会话
     */
    private void sendSomeMusrMessage() {
        // Posts the scan instead of running it inline, so it runs on a later pass of the handler's
        // looper. It always ends by sending 1001. Example: if the list holds "comment" and the
        // admin id, hasReply and hasKeFu become true, hasLike keeps its old value, and the next
        // step imports only a "like" placeholder if hasLike is false.
        LogUtils.e("sendSomeMusrMessage", "执行了sendSomeMusrMessage");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (conversationList.size() > 0) {
                    LogUtils.e("sendSomeMusrMessage", "conversationList.size()>0");
                    for (int i = 0; i < conversationList.size(); i++) {
                        // Prefixing with "" turns a null user name into the text "null", so equals
                        // below never sees null.
                        String userid = "" + conversationList.get(i).getUserName();
                        LogUtils.e("sendSomeMusrMessage", userid);
                        if (userid.equals(Utils.getStringFromConfig(R.string.hxadmin_uid))) {
                            hasKeFu = true;
                        }
                        if (userid.equals("comment")) {
                            hasReply = true;
                        }
                        if (userid.equals("like")) {
                            hasLike = true;
                        }
                    }
                } else {
                    LogUtils.e("sendSomeMusrMessage", "conversationList.size()==0");
                    hasKeFu = false;
                    hasReply = false;
                    hasLike = false;
                }
                handler.sendEmptyMessage(1001);
            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_chat;
    }

    @Override
    protected void init() {
        initViews();
        isShowPop();


    }

    private void isShowPop() {
        LogUtils.e("isShowPop", "isShowPop" + isShowContacts);


        // The flag is cleared before the popup is shown so it cannot appear twice. The 500 ms
        // delay lets the popup attach after the views are set up.
        if (isShowContacts) {
            isShowContacts = false;
            SharedPreferencesUtil.setHintcontacts(false);
            ((MainTabActivity) getActivity()).closeshawdon();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showContacts();
                }
            }, 500);


        }


    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isConflict) {
            outState.putBoolean("isConflict", true);
        }
    }

    private void initViews() {
        // Zero insets remove the toolbar's default start padding so its custom content can reach
        // both edges.
        tool_bar.setContentInsetsAbsolute(0, 0);
        // Preferences are initialised before the two hint flags are read below.
        SharedPreferencesUtil.init(getActivity());
        isShowContacts = SharedPreferencesUtil.getHintcontacts();
        isShowNearby = SharedPreferencesUtil.getHintNearby();
        swiperefreshlayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A pull waits 1000 ms, reloads the list and then stops the spinner, so the spinner shows
        // for about one second at least.
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                        swiperefreshlayout.setRefreshing(false);
                    }
                }, 1000);
            }
        });
        btn_gologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        });
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // When logged out the list stays empty, but the adapter is still created below.
        if (MyApplication.getInstance().isLogin()) {
            conversationList.addAll(loadConversationList());
            rel_nologin.setVisibility(View.GONE);
            swiperefreshlayout.setVisibility(View.VISIBLE);
        } else {
            rel_nologin.setVisibility(View.VISIBLE);
            swiperefreshlayout.setVisibility(View.GONE);
        }
        adapter = new ChatAllHistoryFragmentAdapter(mcontext, conversationList);
        recyclerView.setAdapter(adapter);

        // Registered here and removed in onDestroy; any other registration point needs the same
        // pairing.
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        registerForContextMenu(recyclerView);
        // Starts the 1000→1001→1234 chain one second after setup.
        handler.sendEmptyMessageDelayed(1000, 1 * 1000);

        imb_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().isLogin()) {
                    mcontext.startActivity(new Intent(mcontext, ChatContactsActivity.class));
                } else {
                    mcontext.startActivity(new Intent(mcontext, LoginActivity.class));
                }

            }
        });
        setIcon();
        sdv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                MainTabActivity activity= (MainTabActivity) getActivity();
                activity.showshawdon();
            }
        });



    }

    /**
     * Shows the nearby hint once and loads the user's avatar when logged in. When logged out it
     * shows the default avatar resource and the not-logged-in panel. It runs from initViews and
     * from every onResume, so the avatar follows login changes.
     */
    private void setIcon() {
        if (MyApplication.getInstance().isLogin()) {
            if (isShowNearby) {
                isShowNearby = false;
                SharedPreferencesUtil.setHintNearby(false);
                ((MainTabActivity) getActivity()).closeshawdon();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showNearby();
                    }
                });

            }


            if (sdv_icon == null) {
                LogUtils.e("ChatFragment_setIcon", "setIcon is null");
            } else {
                LogUtils.e("ChatFragment_setIcon", "setIcon not null");
                try {
                    // Prefixing with "" turns a null face URL into a string before parsing; any
                    // failure is only printed.
                    sdv_icon.setImageURI(Uri.parse("" + MyApplication.getInstance().getUserDataEntity().getFaceurl()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            try {
                if (sdv_icon != null) {
                    // 默认头像的资源 id
                    String uri = "res://" + getActivity().getPackageName() + "/2130903265";
                    sdv_icon.setImageURI(Uri.parse(uri));
                }
                // Logged out, this takes the else branch of onConnectionDisconnected, which hides
                // the list and shows the login panel.
                onConnectionDisconnected();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (!hidden && !isConflict) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.e(getClass().getSimpleName(), "onResume");
        setIcon();
        if (!hidden) {
            refresh();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in initViews so it no longer posts to this fragment's
        // handler.
        EMChatManager.getInstance().removeConnectionListener(connectionListener);

    }


    /**
     * 获取会话列表
     */
    protected List<EMConversation> loadConversationList() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        // 过滤掉messages size为0的conversation
        /**
         * 如果在排序过程中有新消息收到，lastMsgTime会发生变化 影响排序过程，Collection.sort会产生异常
         * 保证Conversation在Sort过程中最后一条消息的时间不变 避免并发问题
         */
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Holding the table's monitor blocks other synchronized table operations while the values
        // are copied. Empty conversations are skipped because getLastMessage is needed for the
        // sort key.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isfirst marks the newest not-followed conversation, whose digest becomes the adapter's
        // unfollow text. ishasUnfollowMsgCount stops unread checks once one such conversation has
        // unread messages.
        boolean isfirst = false;
        boolean ishasUnfollowMsgCount = false;
        List<EMConversation> list = new ArrayList<EMConversation>();

        int isfollowed;
        // The user id is turned into a string so it can be compared with the sender of the last
        // message.
        String myUid="" + MyApplication.getInstance().getUid();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            // The attribute depends on direction: "mefollowed" when the user sent the last
            // message, "followed" otherwise. A missing attribute defaults to 1, meaning followed.
            // Example: a received last message with followed=0 leaves that conversation out of the
            // list and feeds the unfollow summary.
            if (sortItem.second.getLastMessage().getFrom().equals(myUid)) {
                isfollowed = sortItem.second.getLastMessage().getIntAttribute("mefollowed", 1);
            } else {
                isfollowed = sortItem.second.getLastMessage().getIntAttribute("followed", 1);
            }
            // The admin conversation is listed even when not followed; "notice" is dropped even
            // when followed.
            if (isfollowed == 1 || sortItem.second.getUserName().equals(Utils.getStringFromConfig(R.string.hxadmin_uid))) {
                LogUtils.e("loadConversationList", "isfollowed==1");
                if (!sortItem.second.getUserName().equals("notice")) {
                    list.add(sortItem.second);
                }

            } else {

                LogUtils.e("loadConversationList", "isfollowed==" + isfollowed);
                //新增有未读消息
                if (!ishasUnfollowMsgCount) {
                    if (sortItem.second.getUnreadMsgCount() > 0) {
                        ishasUnfollowMsgCount = true;
                        ChatAllHistoryFragmentAdapter.setIsHasUnFollowCount(true);
                    } else {
                        ChatAllHistoryFragmentAdapter.setIsHasUnFollowCount(false);
                    }
                }
                if (!isfirst) {
                    isfirst = true;

                    ChatAllHistoryFragmentAdapter.setIsHasUnFollorw(true);
                    unFollowedText = SmileUtils.getSmiledText(mcontext, getMessageDigest(sortItem.second.getLastMessage(), mcontext));

                    ChatAllHistoryFragmentAdapter.setUnFollowText(unFollowedText);

                }
            }

        }
        // Repeats the final result after the loop, so the flag is also reset to false when no
        // not-followed conversation exists.
        if (isfirst) {
            ChatAllHistoryFragmentAdapter.setIsHasUnFollorw(true);
        } else {
            ChatAllHistoryFragmentAdapter.setIsHasUnFollorw(false);
        }
        return list;
    }

    /**
     * Static, so its value outlives this fragment instance; it holds the digest computed from the
     * newest not-followed conversation.
     */
    private static Spannable unFollowedText = null;

    /**
     * 根据最后一条消息的时间排序
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts in descending order of time. Long values are compared with equals because == would
        // compare boxed references. Example: times 500 and 900 put 900 first; equal times return 0
        // and keep their order.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {
                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    /**
     * The callbacks only post codes to handler, and the view work happens in handleMessage. In the
     * conflict case nothing is posted, so no banner appears.
     */
    protected EMConnectionListener connectionListener = new EMConnectionListener() {

        @Override
        public void onDisconnected(int error) {
            // -1023: 用户被移除，-1014: 账号在别处登录
            if (error == -1023 || error == -1014) {
                isConflict = true;
                LogUtils.e("onDisconnected", "error == EMError.USER_REMOVED || error == EMError.CONNECTION_CONFLICT");

            } else {
                handler.sendEmptyMessage(0);
            }
        }

        @Override
        public void onConnected() {
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * Logged in: shows the error banner with text chosen by network availability. Logged out:
     * hides the list and shows the login panel, with null checks since setIcon can call this.
     */
    protected void onConnectionDisconnected() {
        LogUtils.e("onConnectionDisconnected", "执行了onConnectionDisconnected");
        if (MyApplication.getInstance().isLogin()) {
            rel_nologin.setVisibility(View.GONE);
            if (NetUtils.hasNetwork(getActivity())) {
                tv_connect_errormsg.setText("连接不到聊天服务器,正在重连...请稍候");
            } else {
                tv_connect_errormsg.setText("世界上最遥远的距离就是没网，检查设置...");
            }
            errorItemContainer.setVisibility(View.VISIBLE);
        } else {
            if (swiperefreshlayout != null) {
                swiperefreshlayout.setVisibility(View.GONE);
            }
            if (rel_nologin != null) {
                rel_nologin.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Clears both the panel and the banner, reloads, then restarts the placeholder chain so it
     * runs again after a reconnect.
     */
    protected void onConnectionConnected() {
        rel_nologin.setVisibility(View.GONE);
        errorItemContainer.setVisibility(View.GONE);
        swiperefreshlayout.setVisibility(View.VISIBLE);
        refresh();

        handler.sendEmptyMessageDelayed(1000, 1 * 1000);
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        // Does nothing when logged out. Clearing and refilling keeps the same list object the
        // adapter holds.
        if (MyApplication.getInstance().isLogin()) {
            LogUtils.e("ChatAllHistoryFragment", "执行了refresh");
            conversationList.clear();
            conversationList.addAll(loadConversationList());
            adapter.refresh(conversationList);
        }

    }

    /**
     * Imports locally built received messages so the "comment" and "like" conversations exist even
     * before the server sends anything. Any exception is printed and the rest of the step is
     * skipped.
     */
    private void sendEmptyHXMessage() {
        try {
            LogUtils.e("sendEmptyHXMessage", "执行了sendEmptyHXMessage");
            if (MyApplication.getInstance().isLogin()) {
                // Requests the admin message only when no admin conversation was found and no
                // request has been made yet.
                if (!hasKeFu && !isFirst) {
                    try {
                        handler.sendEmptyMessage(1234);
                        isFirst = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (!hasReply) {
                    LogUtils.e("sendEmptyHXMessage", "hasReply");
                    EMChatManager.getInstance().importMessage(createReceivedTextMsg("comment", "评论通知", "http://pic.forum.example/attachment/upload/small/46/1685246.jpg", "点击查看别人给你的评论哦", false), true);
                }
                if (!hasLike) {
                    LogUtils.e("sendEmptyHXMessage", "hasLike");
                    EMChatManager.getInstance().importMessage(createReceivedTextMsg("like", "点赞通知", "http://pic.forum.example/attachment/upload/small/46/1685246.jpg", "点击查看别人给你的赞哦", false), true);
                }
            } else {
                LogUtils.e("sendEmptyHXMessage", "未登录");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an incoming text message already marked read. It carries nickname and avatar
     * attributes for both sides, and followed=1 so loadConversationList keeps it. Empty text
     * becomes a single space. It returns null if any step throws.
     */
    private EMMessage createReceivedTextMsg(String from, String from_nick, String from_image, String message, boolean isagreed) {
        try {
            EMMessage receivedMessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
            // 设置消息body
            TextMessageBody body;

            if (StringUtils.isEmpty(message)) {
                body = new TextMessageBody(" ");
            } else {
                body = new TextMessageBody(message + "");
            }
            receivedMessage.addBody(body);

            receivedMessage.setFrom(from);
            receivedMessage.setUnread(false);
            receivedMessage.setAttribute("from", from_nick + "");
            receivedMessage.setAttribute("fheadimg", from_image + "");
            receivedMessage.setAttribute("theadimg", MyApplication.getInstance().getUserDataEntity().getFaceurl() + "");
            receivedMessage.setAttribute("to", MyApplication.getInstance().getUserName() + "");
            receivedMessage.setAttribute("followed", 1);
            receivedMessage.setTo(MyApplication.getInstance().getUid() + "");
            // The current time as the message time sorts the placeholder to the top of the list.
            receivedMessage.setMsgTime(System.currentTimeMillis());

            return receivedMessage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Sends the configured admin id, name, image and message together with the user's id, avatar
     * and name. The response gets only the base callback handling.
     */
    private void sendAdminMessage() {
        if (api == null) {
            api = new ChatApi<>();
        }
        api.getadminMessage("" + Utils.getStringFromConfig(R.string.hxadmin_uid), "" + Utils.getStringFromConfig(R.string.hxadmin_name), "" + Utils.getStringFromConfig(R.string.hxadmin_image), "" + MyApplication.getInstance().getUid(), "" + MyApplication.getInstance().getUserDataEntity().getFaceurl(), "" + MyApplication.getInstance().getUserName(), "" + Utils.getStringFromConfig(R.string.hxadmin_message), new QfResultCallback<String>() {
            @Override
            public void onResponse(String response) {
                super.onResponse(response);


            }


        });
    }

    /**
     * The popup is created on first use and reused, anchored to the list container, and dismissed
     * on tap. Failures are only printed.
     */
    private void showContacts() {

        try {
            LogUtils.e("showContacts","showContacts");
            if (hintView_Contacts == null) {
                hintView_Contacts = new HintPopWindow(getContext(), R.drawable.hint_ad_list);
            }
            hintView_Contacts.showHintImage(swiperefreshlayout);
            hintView_Contacts.setHintOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hintView_Contacts.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern as showContacts, using the nearby hint image and its own popup field.
     */
    private void showNearby() {

        try {
            LogUtils.e("showNearby", "showNearby");
            if (hintView_Nearby == null) {
                hintView_Nearby = new HintPopWindow(getContext(), R.drawable.hint_nearby);
            }
            hintView_Nearby.showHintImage(swiperefreshlayout);
            hintView_Nearby.setHintOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hintView_Nearby.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取消息摘要
     */
    private static String getMessageDigest(EMMessage message, Context context) {
        String digest;
        switch (message.getType()) {
            case LOCATION: // 位置消息
                if (message.direct == EMMessage.Direct.RECEIVE) {
                    digest = getString(context, R.string.location_recv);
                    // For a received location the label is a format string filled with the
                    // sender's id.
                    digest = String.format(digest, message.getFrom());
                } else {
                    digest = getString(context, R.string.location_prefix);
                }
                break;
            case IMAGE: // 图片消息
                digest = getString(context, R.string.picture);
                break;
            case VOICE:// 语音消息
                digest = getString(context, R.string.voice);
                break;
            case VIDEO: // 视频消息
                digest = getString(context, R.string.video);
                break;
            case TXT: // 文本消息
                if (!message.getBooleanAttribute("is_voice_call", false)) {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = txtBody.getMessage();
                } else {
                    TextMessageBody txtBody = (TextMessageBody) message.getBody();
                    digest = getString(context, R.string.voice_call) + txtBody.getMessage();
                }
                break;
            case FILE: // 普通文件消息
                digest = getString(context, R.string.file);
                break;
            default:
                LogUtils.e("ChatAllHistory", "error, unknow type");
                // Unknown types give a single space, so the name prefix still has something to
                // follow.
                digest = " ";
                break;
        }
        if (message.getFrom().equals("" + MyApplication.getInstance().getUid())) {
            digest = message.getStringAttribute("to", "") + "：" + digest;
        } else {
            digest = message.getStringAttribute("from", "") + "：" + digest;
        }
        return digest;


    }

    private static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }

    /**
     * On logout event, resets the avatar to the default resource; the list itself is not cleared
     * here.
     */
    public void onEventMainThread(LoginOutEvent event) {
        LogUtils.e("onEventMainThread", "收到了LoginOutEvent");
        // 默认头像的资源 id
        String uri = "res://" + getActivity().getPackageName() + "/2130903265";
        sdv_icon.setImageURI(Uri.parse(uri));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtils.e("onStop", "onStop");

    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.e("onPause", "onPause");
        try {
            if (hintView_Nearby != null && hintView_Nearby.isShowing()) {
                hintView_Nearby.dismiss();
            }
            if (hintView_Contacts != null && hintView_Contacts.isShowing()) {
                hintView_Contacts.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * From deep in the list it jumps to row 20 first so the smooth scroll animates at most 20
     * rows. Example: with row 150 first visible, it jumps to 20 and then animates to 0; from row
     * 10 it animates straight to 0.
     */
    public void scrollToTop() {
        if (recyclerView != null) {
            if (linearLayoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
        }

    }


}
