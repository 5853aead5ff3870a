// Stand-in for the Umeng push SDK: told when the device registered for push.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String deviceToken);
}
