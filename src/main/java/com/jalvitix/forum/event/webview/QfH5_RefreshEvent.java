package com.jalvitix.forum.event.webview;

/**
 * 网页要求刷新
 */
public class QfH5_RefreshEvent {
}
