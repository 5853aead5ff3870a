// Stand-in for the Tencent X5 (TBS) web view SDK, which hands on to android.webkit: a callback that receives a value (file chooser result, script result ...).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
    @Override
    void onReceiveValue(T value);
}
