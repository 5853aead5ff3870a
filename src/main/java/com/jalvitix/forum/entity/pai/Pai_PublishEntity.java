/*
 * Persists a pai post that is waiting to be sent or has failed, using ActiveAndroid: the outer
 * class is one row of Pai_PublishEntity and each image is a row of PaiImagePathEntity whose
 * pai_publish column references the post. imagePaths() reads the images back by that reference, so
 * the post must be saved first to get an id before its images can point at it.
 */
package com.jalvitix.forum.entity.pai;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.List;

/**
 * 本地保存的待发布（或发布失败）的派。图片存在 PaiImagePathEntity 表，以 pai_publish 列指向本条记录。
 */
@Table(name = "Pai_PublishEntity")
public class Pai_PublishEntity extends Model {

    @Column(name = "uid")
    private String uid;
    @Column(name = "content")
    private String content;
    /**
     * Longitude and latitude are Strings here, while PaiLocationPoiEntity uses doubles, so values
     * are converted when copied between them.
     */
    @Column(name = "longitude")
    private String longitude;
    @Column(name = "latitude")
    private String latitude;
    @Column(name = "address")
    private String address;

    /**
     * ActiveAndroid builds rows through this public no-argument constructor, so it must stay.
     */
    public Pai_PublishEntity() {
        super();
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getUid() {
        return uid;
    }

    public String getContent() {
        return content;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getAddress() {
        return address;
    }

    /**
     * 本地图片，按保存顺序
     */
    public List<PaiImagePathEntity> imagePaths() {
        return getMany(PaiImagePathEntity.class, "pai_publish");
    }

    @Table(name = "PaiImagePathEntity")
    public static class PaiImagePathEntity extends Model {

        /**
         * Stored as the parent's id, so setPaiPublishEntity should receive a post that has already
         * been saved.
         */
        @Column(name = "pai_publish")
        private Pai_PublishEntity paiPublishEntity;
        @Column(name = "path")
        private String path;

        public PaiImagePathEntity() {
            super();
        }

        public void setPaiPublishEntity(Pai_PublishEntity paiPublishEntity) {
            this.paiPublishEntity = paiPublishEntity;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public Pai_PublishEntity getPaiPublishEntity() {
            return paiPublishEntity;
        }

        public String getPath() {
            return path;
        }
    }
}
