// Stand-in for the Easemob chat SDK: told when the chat connection comes up or goes down.
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    /**
     * @param error an {@link EMError} code, e.g. {@link EMError#USER_REMOVED}
     */
    void onDisconnected(int error);
}
