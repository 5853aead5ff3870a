// Stand-in for the Tencent X5 (TBS) web view SDK, which hands on to android.webkit: the answer to a JavaScript prompt dialog.
package com.tencent.smtt.export.external.interfaces;

public interface JsPromptResult extends JsResult {
    void confirm(String result);
}
