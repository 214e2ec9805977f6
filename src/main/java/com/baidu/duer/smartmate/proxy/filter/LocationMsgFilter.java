/*
 * Turns a location payload into a LocationMessage, matching the coordinate system string to an
 * enum constant by name without regard to case.
 */
package com.baidu.duer.smartmate.proxy.filter;

import com.baidu.duer.smartmate.protocol.dlp.bean.location.LocationPayLoad;
import com.baidu.duer.smartmate.proxy.bean.LocationMessage;

public class LocationMsgFilter {

    /**
     * An unknown coordinate system name gives a null system.
     */
    public static LocationMessage convert(LocationPayLoad payload) {
        LocationMessage.GeoCoordinateSystem system = null;
        // The loop does not stop at a match. A null name matches nothing, because equalsIgnoreCase
        // returns false for null.
        for (LocationMessage.GeoCoordinateSystem s : LocationMessage.GeoCoordinateSystem.values()) {
            if (s.name().equalsIgnoreCase(payload.getGeoCoordinateSystem())) {
                system = s;
            }
        }
        return new LocationMessage(payload.getLongitude(), payload.getLatitude(), system);
    }
}
