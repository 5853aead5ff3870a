// Stand-in for the Easemob chat SDK: error codes handed to EMCallBack.onError and EMConnectionListener.onDisconnected.
package com.easemob;

public class EMError {
    /** the account was removed on the server */
    public static final int USER_REMOVED = -1023;
    /** the account logged in on another device */
    public static final int CONNECTION_CONFLICT = -1014;
    /** user name or password empty or wrong */
    public static final int INVALID_PASSWORD_USERNAME = -1005;
    /** call that needs a logged in user made without one */
    public static final int NOT_LOGGED_IN = -1001;
}
