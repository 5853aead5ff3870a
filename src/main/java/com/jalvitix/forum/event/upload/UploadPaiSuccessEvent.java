/*
 * Event carrying a published pai's id and its share url and image, all fixed by the constructor,
 * plus a retry index that is set separately.
 */
package com.jalvitix.forum.event.upload;

/**
 * 发派成功：id 为新派的 id，share_url/share_img 为分享地址和图片；
 * paiPublishAgainIndex 为重发时在待发列表中的位置
 */
public class UploadPaiSuccessEvent {

    private int id;
    private String share_url;
    private String share_img;
    /**
     * Not set by the constructor, so it stays 0 unless setPaiPublishAgainIndex is called, and 0 is
     * also a valid first index.
     */
    private int paiPublishAgainIndex;

    public UploadPaiSuccessEvent(int id, String share_url, String share_img) {
        this.id = id;
        this.share_url = share_url;
        this.share_img = share_img;
    }

    public void setPaiPublishAgainIndex(int paiPublishAgainIndex) {
        this.paiPublishAgainIndex = paiPublishAgainIndex;
    }

    public int getId() {
        return id;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_img() {
        return share_img;
    }

    public int getPaiPublishAgainIndex() {
        return paiPublishAgainIndex;
    }
}
