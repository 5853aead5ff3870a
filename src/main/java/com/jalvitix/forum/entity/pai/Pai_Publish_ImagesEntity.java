/*
 * Describes one uploaded image as a file name url plus width w and height h. It is a plain bean
 * with no validation, so w and h read 0 until they are set.
 */
package com.jalvitix.forum.entity.pai;

/**
 * 上传到七牛的一张图片：文件名与宽高，作为发布派的 images 数组的一项
 */
public class Pai_Publish_ImagesEntity {

    private String url;
    private int w;
    private int h;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setH(int h) {
        this.h = h;
    }

    public String getUrl() {
        return url;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }
}
