/*
 * Describes one top-up outlet by name, address and coordinates. The coordinates are primitive
 * doubles, so an outlet whose position was never set sits at latitude 0, longitude 0 instead of
 * reading as missing.
 */
package com.valdato.realtimebus.entity;

public class RechargingSpot {
    private String websiteName;
    private String websiteAddr;
    private double latitude;
    private double longitude;

    public String getWebsiteName() {
        return websiteName;
    }

    public void setWebsiteName(String websiteName) {
        this.websiteName = websiteName;
    }

    public String getWebsiteAddr() {
        return websiteAddr;
    }

    public void setWebsiteAddr(String websiteAddr) {
        this.websiteAddr = websiteAddr;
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
}
