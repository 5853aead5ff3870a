// Stand-in for the Qiniu cloud upload SDK: extra form fields and the file's MIME type for an upload.
package com.qiniu.android.storage;

import java.util.HashMap;
import java.util.Map;

public final class UploadOptions {
    /** extra form fields sent with the file */
    final Map<String, String> params;
    final String mimeType;

    public UploadOptions(Map<String, String> params, String mimeType) {
        this.params = params == null ? new HashMap<String, String>() : params;
        this.mimeType = mimeType;
    }
}
