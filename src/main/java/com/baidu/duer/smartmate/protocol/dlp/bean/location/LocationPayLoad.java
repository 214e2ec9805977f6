/*
 * The location as the speaker reports it. The datum string uses the same names as
 * LocationMessage.GeoCoordinateSystem, and the coordinates are doubles.
 */
package com.baidu.duer.smartmate.protocol.dlp.bean.location;

import com.baidu.duer.smartmate.protocol.dlp.bean.Payload;

/**
 * The location set on the speaker; geoCoordinateSystem names the datum (WGS84, GCJ02, BD09LL).
 */
public class LocationPayLoad extends Payload {
    private double longitude;
    private double latitude;
    private String geoCoordinateSystem;

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getGeoCoordinateSystem() {
        return geoCoordinateSystem;
    }
}
