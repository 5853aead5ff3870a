// Stand-in for the Tencent X5 (TBS) web view SDK, which hands on to android.webkit: the answer to a page asking for the device location.
package com.tencent.smtt.export.external.interfaces;

public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
