// Stand-in for Baidu location SDK's LocationClientOption: the settings LocationClient reads.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private boolean openGps;
    private String coorType = "gcj02";
    private boolean needAddress;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private int scanSpan;
    private String addrType;

    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public boolean isOpenGps() { return openGps; }
    /** Stored only: coordinates are passed through as WGS84 whatever the type. */
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public String getCoorType() { return coorType; }
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    public boolean isNeedAddress() { return needAddress; }
    public void setLocationMode(LocationMode mode) { this.locationMode = mode; }
    public LocationMode getLocationMode() { return locationMode; }
    /** Minimum time in ms between fixes. */
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public int getScanSpan() { return scanSpan; }
    /** "all" asks for the address, like setIsNeedAddress(true). */
    public void setAddrType(String addrType) { this.addrType = addrType; }
    public String getAddrType() { return addrType; }
}
