// Stand-in for the Qiniu cloud upload SDK: told on the main thread when an upload ended, with the key, the
// outcome and the upload host's JSON reply (null when there was none).
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
