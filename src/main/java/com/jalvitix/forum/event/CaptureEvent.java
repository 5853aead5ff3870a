/*
 * Event carrying one scanned string, url, supplied through the constructor or the setter. The
 * no-argument constructor leaves it null.
 */
package com.jalvitix.forum.event;

/**
 * 扫一扫的结果：url 为扫到的内容，"qianfan##1024" 表示取消了扫一扫
 */
public class CaptureEvent {

    private String url;

    public CaptureEvent() {
    }

    public CaptureEvent(String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
