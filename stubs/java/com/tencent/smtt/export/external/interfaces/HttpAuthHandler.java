// Stand-in for the Tencent X5 (TBS) web view SDK, which hands on to android.webkit: the answer to an HTTP
// authentication request.
package com.tencent.smtt.export.external.interfaces;

public interface HttpAuthHandler {
    void proceed(String username, String password);

    void cancel();
}
