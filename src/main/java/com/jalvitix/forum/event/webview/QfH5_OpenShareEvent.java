/*
 * Event carrying a platform code. The empty constructor leaves it at 0, which is not one of the
 * listed codes 1 to 5.
 */
package com.jalvitix.forum.event.webview;

/**
 * 网页要求直接分享到某个平台：1 朋友圈，2 微信好友，3 微博，4 QQ，5 QQ 空间
 */
public class QfH5_OpenShareEvent {

    private int platform;

    public QfH5_OpenShareEvent() {
    }

    public QfH5_OpenShareEvent(int platform) {
        this.platform = platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }
}
