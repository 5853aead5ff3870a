// Stand-in for the Qiniu cloud upload SDK (the served one looks up upload hosts through public DNS servers at
// fixed addresses, which can't be used here): the outcome of one upload.
package com.qiniu.android.http;

public final class ResponseInfo {
    /** the upload was not sent: bad argument (e.g. no file) */
    public static final int InvalidArgument = -4;
    /** the upload host could not be reached or the connection broke */
    public static final int NetworkError = -1;

    /** HTTP status of the reply, or one of the negative codes above */
    public final int statusCode;
    /** what went wrong, null when the upload succeeded */
    public final String error;

    public ResponseInfo(int statusCode, String error) {
        this.statusCode = statusCode;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "{ResponseInfo statusCode:" + statusCode + ", error:" + error + "}";
    }
}
