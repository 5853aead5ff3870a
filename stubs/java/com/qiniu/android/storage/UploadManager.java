// Stand-in for the Qiniu cloud upload SDK (the served one looks up upload hosts through public DNS servers at
// fixed addresses, which can't be used here). put() really uploads: on a background thread it POSTs
// multipart/form-data with the fields "token", "key" and "file" through OkHttp to the upload host named by the
// system property qiniu.upload.host (default http://upload.qiniu.com/), then calls the completion handler on the
// main thread with the key, the outcome and the reply parsed as a JSON object.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class UploadManager {
    public static final String HOST_PROPERTY = "qiniu.upload.host";
    public static final String DEFAULT_HOST = "http://upload.qiniu.com/";

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UploadManager() {
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setWriteTimeout(60, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
    }

    public void put(final File file, final String key, final String token, final UpCompletionHandler completionHandler,
                    final UploadOptions options) {
        if (completionHandler == null) {
            throw new IllegalArgumentException("no UpCompletionHandler");
        }
        if (file == null || !file.isFile() || token == null || token.length() == 0) {
            String error = file == null ? "file is null" : !file.isFile() ? "no such file: " + file : "no token";
            complete(key, new ResponseInfo(ResponseInfo.InvalidArgument, error), null, completionHandler);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(file, key, token, completionHandler, options);
            }
        }, "qiniu-upload").start();
    }

    /**
     * The stub always sends a file in one multipart POST, whatever its size, and never retries.
     * The Qiniu SDK retries failed requests and sends files above its size threshold as chunked,
     * resumable uploads.
     */
    private void upload(File file, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        String mimeType = options != null && options.mimeType != null ? options.mimeType : "application/octet-stream";
        MultipartBuilder form = new MultipartBuilder().type(MultipartBuilder.FORM).addFormDataPart("token", token);
        if (key != null) {
            form.addFormDataPart("key", key);
        }
        if (options != null) {
            // The stub sends every entry of params as a form field. The Qiniu SDK's upload options
            // keep only keys that begin with "x:" and have a non-empty value.
            for (Map.Entry<String, String> param : options.params.entrySet()) {
                form.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        form.addFormDataPart("file", key != null ? key : file.getName(), RequestBody.create(MediaType.parse(mimeType), file));
        ResponseInfo info;
        JSONObject reply = null;
        try {
            Request request = new Request.Builder()
                    .url(System.getProperty(HOST_PROPERTY, DEFAULT_HOST))
                    .post(form.build())
                    .build();
            Response response = client.newCall(request).execute();
            String body = response.body().string();
            if (body != null && body.trim().length() > 0) {
                try {
                    reply = new JSONObject(body);
                } catch (JSONException e) {
                    reply = null;
                }
            }
            if (response.code() == 200 && reply != null) {
                info = new ResponseInfo(200, null);
            } else if (response.code() == 200) {
                info = new ResponseInfo(200, "reply is not a JSON object");
            } else {
                String error = reply != null && reply.has("error") ? reply.optString("error") : response.message();
                info = new ResponseInfo(response.code(), error == null || error.length() == 0 ? "HTTP " + response.code() : error);
            }
        } catch (IOException e) {
            info = new ResponseInfo(ResponseInfo.NetworkError, e.toString());
        } catch (RuntimeException e) {
            info = new ResponseInfo(ResponseInfo.NetworkError, e.toString());
        }
        complete(key, info, reply, completionHandler);
    }

    private void complete(final String key, final ResponseInfo info, final JSONObject reply, final UpCompletionHandler handler) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.complete(key, info, reply);
            }
        });
    }
}
