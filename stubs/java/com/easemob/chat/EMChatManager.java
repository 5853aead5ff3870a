// Stand-in for the Easemob chat SDK: the chat service, which can't be had. This singleton keeps each user's
// conversations and messages in memory, so login/logout, the conversation list, unread counts, sending and
// the connection and event listeners work without a server. Callbacks run on the caller's thread.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMError;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    /** conversations of each user name ("" holds the ones made while nobody is logged in) */
    private final Map<String, Hashtable<String, EMConversation>> store = new HashMap<String, Hashtable<String, EMConversation>>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final List<EventRegistration> eventListeners = new CopyOnWriteArrayList<EventRegistration>();

    private String currentUser;
    private String currentUserNick;
    private boolean connected;
    private EMChatOptions chatOptions = new EMChatOptions();

    private static class EventRegistration {
        final EMEventListener listener;
        final List<EMNotifierEvent.Event> events;

        EventRegistration(EMEventListener listener, List<EMNotifierEvent.Event> events) {
            this.listener = listener;
            this.events = events;
        }
    }

    public static EMChatManager getInstance() {
        return instance;
    }

    /**
     * Any non-empty user name and password log in. Connection listeners hear onConnected, then the
     * callback hears onSuccess; empty credentials give onError(INVALID_PASSWORD_USERNAME).
     */
    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            if (callback != null) {
                callback.onError(EMError.INVALID_PASSWORD_USERNAME, "user name or password is empty");
            }
            return;
        }
        synchronized (this) {
            currentUser = username;
            connected = true;
            conversationsOf(username);
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout() {
        synchronized (this) {
            currentUser = null;
            currentUserNick = null;
            connected = false;
        }
    }

    public void logout(EMCallBack callback) {
        logout();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * unbindDeviceToken is ignored here. The Easemob SDK uses it to unbind the push token on
     * logout; this stub has no token to unbind.
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        logout(callback);
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized boolean updateCurrentUserNick(String nick) {
        if (currentUser == null) {
            return false;
        }
        currentUserNick = nick;
        return true;
    }

    /** Conversations are kept in memory, so they are already loaded. */
    public void loadAllConversations() {
        synchronized (this) {
            conversationsOf(currentUser);
        }
    }

    /** The conversations of the logged in user by other user's name (the live table; lock it to iterate). */
    public synchronized Hashtable<String, EMConversation> getAllConversations() {
        return conversationsOf(currentUser);
    }

    /** The conversation with the given user, made if there is none yet. */
    public synchronized EMConversation getConversation(String username) {
        Hashtable<String, EMConversation> conversations = conversationsOf(currentUser);
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public synchronized boolean deleteConversation(String username) {
        return conversationsOf(currentUser).remove(username) != null;
    }

    /** Unread messages over all conversations of the logged in user. */
    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversationsOf(currentUser).values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Stores a message made locally without delivering it to anyone. With addToConversation it goes into the
     * conversation with its other party; no event is sent.
     */
    public void importMessage(EMMessage message, boolean addToConversation) {
        if (message == null) {
            throw new IllegalArgumentException("message is null");
        }
        if (addToConversation) {
            getConversation(message.getUserName()).addMessage(message);
        }
    }

    /**
     * Sends a message to its receiver: it is put into the conversation with the receiver and the callback hears
     * onSuccess. Without a logged in user it fails with NOT_LOGGED_IN.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String user = getCurrentUser();
        if (user == null) {
            message.status = EMMessage.Status.FAIL;
            if (callback != null) {
                callback.onError(EMError.NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        message.direct = EMMessage.Direct.SEND;
        if (message.getFrom() == null) {
            message.setFrom(user);
        }
        message.setUnread(false);
        message.status = EMMessage.Status.SUCCESS;
        getConversation(message.getTo()).addMessage(message);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Test hook, standing in for the chat server delivering a message: the message lands unread in the
     * conversation with its sender and the event listeners registered for EventNewMessage get an
     * EMNotifierEvent of that type with the message as data.
     */
    public void receiveMessage(EMMessage message) {
        message.direct = EMMessage.Direct.RECEIVE;
        message.setUnread(true);
        if (message.getTo() == null) {
            message.setTo(getCurrentUser());
        }
        message.status = EMMessage.Status.SUCCESS;
        getConversation(message.getFrom()).addMessage(message);
        notifyEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
    }

    /**
     * Server side delivery (the backend stand-in sending a message through the chat service, as the forum's
     * server does for the admin's welcome): the message lands unread in the receiver's conversation with its
     * sender, kept for the receiver even while another user or nobody is logged in. Listeners hear
     * EventNewMessage only when the receiver is the logged in user.
     */
    public void deliverMessage(String toUser, EMMessage message) {
        message.direct = EMMessage.Direct.RECEIVE;
        message.setUnread(true);
        message.setTo(toUser);
        message.status = EMMessage.Status.SUCCESS;
        boolean current;
        synchronized (this) {
            Hashtable<String, EMConversation> conversations = conversationsOf(toUser);
            EMConversation conversation = conversations.get(message.getFrom());
            if (conversation == null) {
                conversation = new EMConversation(message.getFrom());
                conversations.put(message.getFrom(), conversation);
            }
            conversation.addMessage(message);
            current = toUser != null && toUser.equals(currentUser);
        }
        if (current) {
            notifyEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
        }
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** Registers the listener for the given event types. */
    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        unregisterEventListener(listener);
        eventListeners.add(new EventRegistration(listener, new ArrayList<EMNotifierEvent.Event>(Arrays.asList(events))));
    }

    /** Registers the listener for every event type. */
    public void registerEventListener(EMEventListener listener) {
        registerEventListener(listener, EMNotifierEvent.Event.values());
    }

    public void unregisterEventListener(EMEventListener listener) {
        for (EventRegistration registration : eventListeners) {
            if (registration.listener == listener) {
                eventListeners.remove(registration);
            }
        }
    }

    /** The app is in the foreground again; there are no held back notifications to flush here. */
    public void activityResumed() {
    }

    public EMChatOptions getChatOptions() {
        return chatOptions;
    }

    public void setChatOptions(EMChatOptions options) {
        if (options != null) {
            this.chatOptions = options;
        }
    }

    /** Forgets everything (used when the SDK starts for another application). */
    synchronized void clear() {
        store.clear();
        connectionListeners.clear();
        eventListeners.clear();
        currentUser = null;
        currentUserNick = null;
        connected = false;
        chatOptions = new EMChatOptions();
    }

    private void notifyEvent(EMNotifierEvent event) {
        for (EventRegistration registration : eventListeners) {
            if (registration.events.contains(event.getEvent())) {
                registration.listener.onEvent(event);
            }
        }
    }

    private Hashtable<String, EMConversation> conversationsOf(String user) {
        String key = user == null ? "" : user;
        Hashtable<String, EMConversation> conversations = store.get(key);
        if (conversations == null) {
            conversations = new Hashtable<String, EMConversation>();
            store.put(key, conversations);
        }
        return conversations;
    }
}
