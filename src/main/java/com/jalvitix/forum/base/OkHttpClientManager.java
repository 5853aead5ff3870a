/*
 * A lazily created singleton wraps one OkHttp 2 client, with a 10 s connect timeout and 30 s
 * read/write timeouts. It sends JSON POSTs, plain GETs and multipart uploads, and hands the
 * results back on the main thread through ResultCallback. Every request path ends in
 * deliverResult: it calls onBefore on the calling thread, enqueues the call, then on a worker
 * thread either parses the body into the type captured by the callback or turns the failure into
 * onError. Both outcomes are posted to a main-looper Handler, which runs onResponse or onError
 * followed by onAfter. A cancelled tagged call produces no callback at all.
 */
package com.jalvitix.forum.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.jalvitix.forum.MyApplication;
import com.jalvitix.forum.common.AppConfig;
import com.jalvitix.forum.entity.UserDataEntity;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 网络请求管理(OkHttp 2)：异步GET/POST、文件上传、图片显示。
 * 所有回调都在主线程执行；代理沿用JVM的标准代理设置(ProxySelector)。
 */
public class OkHttpClientManager {

    /**
     * Media type for every postJsonAsyn body.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static OkHttpClientManager mInstance;

    private final OkHttpClient mOkHttpClient;
    /**
     * Bound to the main Looper, so every posted callback runs on the UI thread whichever OkHttp
     * worker produced the result.
     */
    private final Handler mDelivery;
    private final DisplayImageDelegate mDisplayImageDelegate = new DisplayImageDelegate();
    private final UploadDelegate mUploadDelegate = new UploadDelegate();

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        mOkHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(30, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(30, TimeUnit.SECONDS);
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * synchronized so two threads racing on first use cannot create two clients.
     */
    private static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    /**
     * 异步GET请求(不带应用的公共请求头，可用于外部地址)
     */
    public static void getAsyn(String url, ResultCallback callback) {
        Request request = new Request.Builder().url(url).build();
        // No addCommonHeaders here, so the request carries no app headers or login token.
        getInstance().deliverResult(callback, request);
    }

    /**
     * 以JSON为请求体的异步POST，带上应用的公共请求头
     */
    public static void postJsonAsyn(String url, String json, ResultCallback callback, Object tag) {
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(RequestBody.create(MEDIA_TYPE_JSON, json == null ? "{}" : json));
        addCommonHeaders(builder);
        if (tag != null) {
            // cancelTag matches on this tag; an untagged request cannot be cancelled through this
            // class.
            builder.tag(tag);
        }
        getInstance().deliverResult(callback, builder.build());
    }

    /**
     * 取消带有该tag的请求，被取消请求的回调不再执行
     */
    public static void cancelTag(Object tag) {
        if (tag != null) {
            // Cancelled calls reach onFailure or onResponse with isCanceled() true and return
            // before posting anything, so neither onError nor onAfter runs for them.
            getInstance().mOkHttpClient.cancel(tag);
        }
    }

    public static DisplayImageDelegate getDisplayImageDelegate() {
        return getInstance().mDisplayImageDelegate;
    }

    public static UploadDelegate getUploadDelegate() {
        return getInstance().mUploadDelegate;
    }

    /**
     * 公共请求头：UserAgent、设备标识、登录用户的令牌
     */
    private static void addCommonHeaders(Request.Builder builder) {
        // Each block is guarded on its own, so a failure reading the config constants does not
        // stop the token header, and the reverse; errors are only printed.
        try {
            builder.header("User-Agent", AppConfig.USERAGENT);
            builder.header("device", AppConfig.TOKEN);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            MyApplication app = MyApplication.getInstance();
            // The token header is added only when the application exists, reports a login and the
            // user has a non-null cookie value; otherwise the request goes out without it.
            if (app != null && app.isLogin()) {
                UserDataEntity user = app.getUserDataEntity();
                if (user != null && user.getBbscookievalue() != null) {
                    builder.header("token", user.getBbscookievalue());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void deliverResult(final ResultCallback callback, final Request request) {
        // A null callback is replaced by the no-op String callback, so the body is read as text
        // and discarded.
        final ResultCallback resCallback = callback == null ? DEFAULT_CALLBACK : callback;
        // Runs synchronously on the caller's thread before the call is enqueued, unlike the other
        // callback methods, which are posted to the main thread.
        resCallback.onBefore(request);
        final Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                // A call cancelled mid-flight fails with an IOException; returning here keeps
                // cancellation silent.
                if (call.isCanceled()) {
                    return;
                }
                sendFailedCallback(req, e, resCallback);
            }

            @Override
            public void onResponse(Response response) {
                if (call.isCanceled()) {
                    return;
                }
                try {
                    if (!response.isSuccessful()) {
                        // The unread body is closed to release the connection; a 404, for example,
                        // reaches onError as an IOException with the message "HTTP 404".
                        response.body().close();
                        sendFailedCallback(request, new IOException("HTTP " + response.code()), resCallback);
                        return;
                    }
                    String body = response.body().string();
                    // Identity comparison on the resolved type: String callbacks get the raw body
                    // text, and any other type goes through fastjson.
                    if (resCallback.mType == String.class) {
                        sendSuccessCallback(body, resCallback);
                    } else {
                        Object result = JSON.parseObject(body, resCallback.mType);
                        // fastjson yields null for an empty or "null" body. Throwing here turns
                        // that into onError, so a non-String onResponse is not handed null from
                        // this path.
                        if (result == null) {
                            throw new IOException("empty response");
                        }
                        sendSuccessCallback(result, resCallback);
                    }
                } catch (Exception e) {
                    // Read errors, parse errors and the exception thrown above all end here, so a
                    // completed, uncancelled call posts either onResponse or onError.
                    sendFailedCallback(request, e, resCallback);
                }
            }
        });
    }

    private void sendFailedCallback(final Request request, final Exception e, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // onAfter follows the result callback inside the same main-thread runnable.
                callback.onError(request, e);
                callback.onAfter();
            }
        });
    }

    private void sendSuccessCallback(final Object object, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object);
                callback.onAfter();
            }
        });
    }

    /**
     * Its String type argument makes deliverResult skip JSON parsing for requests sent without a
     * callback.
     */
    private static final ResultCallback<String> DEFAULT_CALLBACK = new ResultCallback<String>() {
        @Override
        public void onError(Request request, Exception e) {
        }

        @Override
        public void onResponse(String response) {
        }
    };

    /**
     * 显示网络图片(如图片验证码)，带公共请求头，以便服务器识别同一设备
     */
    public class DisplayImageDelegate {

        public void displayImage(final ImageView view, String url) {
            // Unlike getAsyn, the image request carries the common headers.
            Request.Builder builder = new Request.Builder().url(url);
            addCommonHeaders(builder);
            mOkHttpClient.newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {
                    // Failures are only printed; the ImageView keeps whatever it showed before.
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Response response) {
                    try {
                        byte[] bytes = response.body().bytes();
                        // The HTTP status is not checked. A body that is not a decodable image
                        // gives a null bitmap, which is ignored below.
                        final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        if (bitmap == null) {
                            return;
                        }
                        // Decoding happens on the OkHttp worker thread; only setImageBitmap is
                        // posted to the main thread.
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 文件上传：multipart/form-data，文件与表单参数一起提交
     */
    public class UploadDelegate {

        public void postAsyn(String url, String fileKey, File file, Param[] params,
                             ResultCallback callback, Object tag) {
            MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
            if (params != null) {
                for (Param param : params) {
                    // Params with a null key are skipped and a null value is sent as an empty
                    // string; for example, new Param("tid", null) is posted as tid with value "".
                    if (param != null && param.key != null) {
                        builder.addFormDataPart(param.key, param.value == null ? "" : param.value);
                    }
                }
            }
            // With a null file the request carries only form fields, and fileKey is unused.
            if (file != null) {
                String fileName = file.getName();
                builder.addFormDataPart(fileKey, fileName,
                        RequestBody.create(MediaType.parse(guessMimeType(fileName)), file));
            }
            Request.Builder requestBuilder = new Request.Builder().url(url).post(builder.build());
            addCommonHeaders(requestBuilder);
            if (tag != null) {
                requestBuilder.tag(tag);
            }
            // Upload responses go through the same status check, parsing and main-thread delivery
            // as JSON posts.
            deliverResult(callback, requestBuilder.build());
        }

        private String guessMimeType(String path) {
            String contentType = URLConnection.getFileNameMap().getContentTypeFor(path);
            // The lookup uses only the file name's extension from the JDK's file name map; a name
            // whose extension is not in the map gets application/octet-stream.
            return contentType == null ? "application/octet-stream" : contentType;
        }
    }

    /**
     * 表单参数
     */
    public static class Param {
        public String key;
        public String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            // Null fields print as the text "null".
            return key + "=" + value;
        }
    }

    /**
     * 请求回调。结果类型取自子类的类型参数：String 得到原始响应体，其它类型由 fastjson 解析。
     */
    public static abstract class ResultCallback<T> {

        /**
         * Resolved once per callback instance in the constructor; deliverResult reads it to choose
         * between raw text and fastjson parsing.
         */
        final Type mType;

        public ResultCallback() {
            // getClass() is the concrete subclass, usually anonymous, so a type argument written
            // at the creation site, as in new QfResultCallback<AttachesEntity>() { ... }, is
            // visible through reflection.
            mType = resolveType(getClass());
        }

        public void onBefore(Request request) {
        }

        public void onAfter() {
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);

        /**
         * 沿着父类链找出 ResultCallback 的类型参数(支持中间的泛型父类，如 QfResultCallback&lt;T&gt;)
         */
        private static Type resolveType(Class<?> clazz) {
            // Maps each superclass type variable to the type the class one level below bound it
            // to.
            Map<TypeVariable<?>, Type> bindings = new HashMap<>();
            Class<?> current = clazz;
            // Walks upward from the concrete class and stops once ResultCallback itself is
            // reached.
            while (current != null && current != ResultCallback.class) {
                Type superType = current.getGenericSuperclass();
                Class<?> superClass = current.getSuperclass();
                if (superType instanceof ParameterizedType && superClass != null) {
                    Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                    TypeVariable<?>[] vars = superClass.getTypeParameters();
                    for (int i = 0; i < vars.length && i < args.length; i++) {
                        Type arg = args[i];
                        // Follows a variable handed through an intermediate generic class. For new
                        // QfResultCallback<AttachesEntity>() { ... }, the first step binds
                        // QfResultCallback's T to AttachesEntity. The next step sees
                        // ResultCallback<T> with QfResultCallback's T, looks it up and binds
                        // ResultCallback's T to AttachesEntity.
                        while (arg instanceof TypeVariable && bindings.containsKey(arg)) {
                            arg = bindings.get(arg);
                        }
                        bindings.put(vars[i], arg);
                    }
                }
                current = superClass;
            }
            Type type = bindings.get(ResultCallback.class.getTypeParameters()[0]);
            // With no binding, or a variable that stays unresolved because the concrete class was
            // itself declared with a generic T, the raw body is delivered as a String.
            if (type == null || type instanceof TypeVariable) {
                return String.class;
            }
            return type;
        }
    }
}
