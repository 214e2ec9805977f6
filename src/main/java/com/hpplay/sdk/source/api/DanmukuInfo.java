/*
 * Holds one bullet comment and turns it into a JSON string, {"text","color","size"}, built on each
 * call.
 */
package com.hpplay.sdk.source.api;

import org.json.JSONObject;

/**
 * One bullet comment shown over the receiver's video.
 */
public class DanmukuInfo {
    private String text;
    private String color;
    private int size;

    public DanmukuInfo(String text, String color, int size) {
        this.text = text;
        this.color = color;
        this.size = size;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        // Android's JSONObject.put removes a key given a null value, so a null text or color is
        // simply absent from the output.
        try {
            object.put("text", text);
            object.put("color", color);
            object.put("size", size);
        } catch (Exception ignored) {
        }
        return object.toString();
    }
}
