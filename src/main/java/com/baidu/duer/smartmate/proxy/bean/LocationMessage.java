/*
 * Immutable location for observers, holding the datum as an enum rather than a string.
 */
package com.baidu.duer.smartmate.proxy.bean;

/**
 * The location set on the speaker.
 */
public class LocationMessage {

    /**
     * The same names that LocationController.setLocation sends through name(); for example, GCJ02
     * goes out as "GCJ02".
     */
    public enum GeoCoordinateSystem {
        WGS84,
        GCJ02,
        BD09LL
    }

    /**
     * In the constructor, longitude comes first, before latitude.
     */
    private final double longitude;
    private final double latitude;
    private final GeoCoordinateSystem geoCoordinateSystem;

    public LocationMessage(double longitude, double latitude, GeoCoordinateSystem geoCoordinateSystem) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.geoCoordinateSystem = geoCoordinateSystem;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public GeoCoordinateSystem getGeoCoordinateSystem() {
        return geoCoordinateSystem;
    }
}
