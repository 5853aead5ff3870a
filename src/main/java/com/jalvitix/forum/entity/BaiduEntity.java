/*
 * Holds one location result as plain mutable fields set and read through paired accessors, with no
 * checks on any value. Latitude and longitude stay null until set; address is also null until set.
 */
package com.jalvitix.forum.entity;

/**
 * 一次定位的结果。经纬度为包装类型，没有定位时为 null；errorCode 为定位 SDK 的返回码
 * （61、65、66、161 表示定位成功）。
 */
public class BaiduEntity {

    /**
     * Primitive, so an object that was never given a code reports 0.
     */
    private int errorCode;
    private Double latitude;
    private Double longitude;
    private String address;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
