package com.jalvitix.forum.event.webview;

/**
 * 网页要求打开原生分享窗口
 */
public class QfH5_OpenShareDialogEvent {
}
