/*
 * Adds a logging onError and an empty onResponse on top of ResultCallback. Subclasses override
 * only what they need and keep the parent's reflective type lookup.
 */
package com.jalvitix.forum.common;

import android.util.Log;

import com.jalvitix.forum.base.OkHttpClientManager;
import com.squareup.okhttp.Request;

/**
 * 接口请求的回调，结果类型 T 取自子类的类型参数(String 为原始响应体)。
 * 四个回调都在主线程执行：onBefore 在请求发出前，onResponse/onError 之后总是 onAfter。
 */
public abstract class QfResultCallback<T> extends OkHttpClientManager.ResultCallback<T> {

	private static final String TAG = "QfResultCallback";

	@Override
	public void onBefore(Request request) {
		super.onBefore(request);
	}

	@Override
	public void onAfter() {
		super.onAfter();
	}

	@Override
	public void onError(Request request, Exception e) {
		// Logs the URL, or an empty string when the request is null, together with the exception.
		Log.e(TAG, "request failed: " + (request == null ? "" : request.urlString()) + ", " + e);
	}

	@Override
	public void onResponse(T response) {
	}
}
