// Stand-in for the Baidu location SDK: one located position with its address.
package com.baidu.location;

public class BDLocation {
    /** located by GPS */
    public static final int TypeGpsLocation = 61;
    /** located from the cache */
    public static final int TypeCacheLocation = 65;
    /** located offline */
    public static final int TypeOffLineLocation = 66;
    /** located through the network */
    public static final int TypeNetWorkLocation = 161;
    /** location failed: server error */
    public static final int TypeServerError = 167;

    private int locType = TypeNetWorkLocation;
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String city;
    private String addrStr;

    public BDLocation() {
    }

    public BDLocation(BDLocation other) {
        locType = other.locType;
        latitude = other.latitude;
        longitude = other.longitude;
        city = other.city;
        addrStr = other.addrStr;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /** the full address text */
    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }
}
