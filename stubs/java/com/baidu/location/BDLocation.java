// Stand-in for Baidu location SDK's BDLocation: one fix (from android.location) plus its geocoded address.
package com.baidu.location;

/**
 * A plain holder where each getter answers only what its setter stored; most of the library's
 * fields and getters, such as altitude or street, are absent here.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkException = 63;
    public static final int TypeNetWorkLocation = 161;

    private int locType;
    private double latitude, longitude;
    private String time;
    private float radius, speed;
    private int satelliteNumber;
    private String addrStr, province, city, district;

    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public float getSpeed() { return speed; }
    public void setSpeed(float speed) { this.speed = speed; }
    public int getSatelliteNumber() { return satelliteNumber; }
    public void setSatelliteNumber(int satelliteNumber) { this.satelliteNumber = satelliteNumber; }
    public String getAddrStr() { return addrStr; }
    public void setAddrStr(String addrStr) { this.addrStr = addrStr; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
}
