/*
 * Sets the speaker's location in dlp.location; its observers receive LocationMessage values.
 */
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.proxy.bean.LocationMessage;
import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;
import com.google.gson.JsonObject;

/**
 * The location the speaker answers for (weather, local search).
 */
public class LocationController extends BaseController<LocationMessage> {

    public LocationController() {
        super("dlp.location");
    }

    /**
     * Arguments go longitude first; for example, 1.5, 2.5, GCJ02 sends
     * {"longitude":1.5,"latitude":2.5,"geoCoordinateSystem":"GCJ02"}.
     */
    public void setLocation(String deviceId, double longitude, double latitude,
                            LocationMessage.GeoCoordinateSystem system, ISendMessageHandler handler) {
        JsonObject payload = new JsonObject();
        payload.addProperty("longitude", longitude);
        payload.addProperty("latitude", latitude);
        // The enum's name() is sent, not its ordinal.
        payload.addProperty("geoCoordinateSystem", system == null ? null : system.name());
        send(deviceId, "SetLocation", payload, handler);
    }
}
