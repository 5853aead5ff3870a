/*
 * Packs everything a reply needs into one Serializable object: target ids as strings, the text, a
 * list of FlashAttEntity image ids and a list of ReplyImageEntity items pairing each image's local
 * path and Base64 data with its aid. Because it travels through Java serialization, every nested
 * type and field value must be Serializable, or writing it out fails with
 * NotSerializableException. The accessors hold no logic, so building the lists consistently is
 * left to the caller.
 */
package com.jalvitix.forum.entity.forum;

import java.io.Serializable;
import java.util.List;

/**
 * 回复帖子的内容，经 Intent 传给 UpLoadService。flashatt 是上传成功的图片 aid，
 * replyImageList 是回复成功后在本地显示的图片。
 */
public class ForumReplyEntity implements Serializable {

    /**
     * All ids are strings, so empty or non-numeric values are accepted without complaint.
     */
    private String fid;
    private String tid;
    private String threadtitle;
    private String pid;
    private String touid;
    /**
     * quoteuid is set separately from touid and pid, with no check linking them.
     */
    private String quoteuid;
    private String content;
    /**
     * Null until set; the same aid may also appear inside replyImageList, and nothing keeps the
     * two lists in sync.
     */
    private List<FlashAttEntity> flashatt;
    private List<ReplyImageEntity> replyImageList;

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setThreadtitle(String threadtitle) {
        this.threadtitle = threadtitle;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public void setQuoteuid(String quoteuid) {
        this.quoteuid = quoteuid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFlashatt(List<FlashAttEntity> flashatt) {
        this.flashatt = flashatt;
    }

    public void setReplyImageList(List<ReplyImageEntity> replyImageList) {
        this.replyImageList = replyImageList;
    }

    public String getFid() {
        return fid;
    }

    public String getTid() {
        return tid;
    }

    public String getThreadtitle() {
        return threadtitle;
    }

    public String getPid() {
        return pid;
    }

    public String getTouid() {
        return touid;
    }

    public String getQuoteuid() {
        return quoteuid;
    }

    public String getContent() {
        return content;
    }

    public List<FlashAttEntity> getFlashatt() {
        return flashatt;
    }

    public List<ReplyImageEntity> getReplyImageList() {
        return replyImageList;
    }

    /**
     * Static nested, so it serializes without pulling in an outer instance.
     */
    public static class FlashAttEntity implements Serializable {

        private String aid;

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getAid() {
            return aid;
        }
    }

    public static class ReplyImageEntity implements Serializable {

        /**
         * Null until set, so an item can hold a path and data before any aid exists.
         */
        private FlashAttEntity flashAttEntity;
        /**
         * Base64 of the compressed image.
         */
        private String binary;
        /**
         * 本地图片路径
         */
        private String path;

        public void setFlashAttEntity(FlashAttEntity flashAttEntity) {
            this.flashAttEntity = flashAttEntity;
        }

        public void setBinary(String binary) {
            this.binary = binary;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public FlashAttEntity getFlashAttEntity() {
            return flashAttEntity;
        }

        public String getBinary() {
            return binary;
        }

        public String getPath() {
            return path;
        }
    }
}
