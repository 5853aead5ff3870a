package com.jalvitix.forum.event.webview;

/**
 * 从网页打开的发帖页面被取消
 */
public class QfH5_JumpPostThread_CancelEvent {
}
