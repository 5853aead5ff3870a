/*
 * Holds what a share dialog needs for a web page: tid, title, link, content, image url, a from
 * code and the page's own webviewUrl. The six-argument constructor fills every field except
 * webviewUrl, which must be set separately with setWebviewUrl. toString prints every field,
 * including webviewUrl.
 */
package com.jalvitix.forum.entity.webview;

/**
 * 网页分享弹窗的数据；webviewUrl 是复制链接与浏览器打开时用的地址。
 */
public class WebviewShareEntity {

    private String tid;
    private String title;
    private String link;
    private String content;
    private String imageUrl;
    /**
     * An int code whose meanings are not defined in this class. It reads 0 when the empty
     * constructor is used and setFrom is not called.
     */
    private int from;
    private String webviewUrl;

    public WebviewShareEntity() {
    }

    /**
     * Leaves webviewUrl null, so call setWebviewUrl afterwards whenever that address is needed.
     */
    public WebviewShareEntity(String tid, String title, String link, String content, String imageUrl, int from) {
        this.tid = tid;
        this.title = title;
        this.link = link;
        this.content = content;
        this.imageUrl = imageUrl;
        this.from = from;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setWebviewUrl(String webviewUrl) {
        this.webviewUrl = webviewUrl;
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getFrom() {
        return from;
    }

    public String getWebviewUrl() {
        return webviewUrl;
    }

    @Override
    public String toString() {
        // Null fields are written as the text null by string concatenation, for example tid=null,
        // rather than causing an exception.
        return "WebviewShareEntity{" + "tid=" + tid + ", title=" + title + ", link=" + link + ", content=" + content + ", imageUrl=" + imageUrl + ", from=" + from + ", webviewUrl=" + webviewUrl + '}';
    }
}
