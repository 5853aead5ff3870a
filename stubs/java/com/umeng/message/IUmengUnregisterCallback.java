// Stand-in for the Umeng push SDK: told when the device unregistered from push.
package com.umeng.message;

public interface IUmengUnregisterCallback {
    void onUnregistered(String registrationId);
}
