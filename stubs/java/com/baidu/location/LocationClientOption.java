// Stand-in for the Baidu location SDK: how a LocationClient locates (stored values).
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private boolean openGps;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean isNeedAddress;
    private String addrType;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String prodName;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** milliseconds between locations; below 1000 the client locates once per start/request */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

}
