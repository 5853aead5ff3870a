/*
 * Holds the result of publishing a pai as a plain bean: a status code ret, a message text, and a
 * nested DataEntity with the new item's id, share link and share image. Each setter stores its
 * argument as given and each getter returns it, with no checks, so unset ints read 0 and
 * references read null.
 */
package com.jalvitix.forum.entity.pai;

/**
 * 发布派的结果
 */
public class Pai_PublishSuccessEntity {

    private int ret;
    private String text;
    private DataEntity data;

    public void setRet(int ret) {
        this.ret = ret;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public int getRet() {
        return ret;
    }

    public String getText() {
        return text;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Nested payload. data stays null until setData is called, so a read such as getData().getId()
     * needs a null check first.
     */
    public static class DataEntity {

        private int id;
        private String share_url;
        private String share_img;

        public void setId(int id) {
            this.id = id;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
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
    }
}
