// Stand-in for the Tencent X5 (TBS) web view SDK, which hands on to android.webkit: the answer to a JavaScript alert/confirm dialog.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void confirm();

    void cancel();
}
