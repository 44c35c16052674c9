/*
 * Stand-in for Baidu location's BDLocation (the SDK is not served): one position report.
 * A failed fix carries no city. Called members only.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude, longitude;
    private final String city, district, addrStr;

    BDLocation(double latitude, double longitude, String city, String district, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.district = district;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
