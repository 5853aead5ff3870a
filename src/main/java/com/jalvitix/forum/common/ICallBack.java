/*
 * Generic callback: success delivers a typed value, failure an int code.
 */
package com.jalvitix.forum.common;

public interface ICallBack<T> {

	public void success(T value);

	public void failure(int errResult);
}
