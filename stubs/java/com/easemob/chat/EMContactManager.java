// Stand-in for the Easemob chat SDK: contact side of the chat service; here only the black list, kept in memory.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {
    private static final EMContactManager instance = new EMContactManager();

    private final List<String> blackList = new ArrayList<String>();

    public static EMContactManager getInstance() {
        return instance;
    }

    /** There is no chat server: the "server" black list is the one kept here. */
    public synchronized List<String> getBlackListUsernamesFromServer() {
        return new ArrayList<String>(blackList);
    }

    public synchronized List<String> getBlackListUsernames() {
        return new ArrayList<String>(blackList);
    }

    public synchronized void saveBlackList(List<String> list) {
        blackList.clear();
        if (list != null) {
            blackList.addAll(list);
        }
    }
}
