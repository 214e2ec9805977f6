/*
 * Builds the JSON payloads for taps on rendered cards and sends each one under the "dlp.screen"
 * namespace through the inherited send. Each method copies its arguments into a fresh JsonObject,
 * so the property names here are the ones the speaker receives.
 */
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.protocol.dlp.bean.screen.ButtonClicked;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.RadioButtonClicked;
import com.baidu.duer.smartmate.protocol.dlp.bean.screen.RenderPayload;
import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;
import com.google.gson.JsonObject;

/**
 * Taps on the cards the speaker renders.
 */
public class ScreenController extends BaseController<RenderPayload> {

    public ScreenController() {
        super("dlp.screen");
    }

    public void buttonClicked(String deviceId, ButtonClicked button, String text, ISendMessageHandler handler) {
        JsonObject payload = new JsonObject();
        // A null button does not throw; Gson stores the "name" property as JSON null.
        payload.addProperty("name", button == null ? null : button.getName());
        payload.addProperty("text", text);
        send(deviceId, "ButtonClicked", payload, handler);
    }

    public void radioButtonClicked(String deviceId, RadioButtonClicked button, String token,
                                   String selectedToken, ISendMessageHandler handler) {
        JsonObject payload = new JsonObject();
        payload.addProperty("name", button == null ? null : button.getName());
        payload.addProperty("token", token);
        // The chosen item's token goes under "selectedItemToken", next to the separate "token"
        // argument.
        payload.addProperty("selectedItemToken", selectedToken);
        send(deviceId, "RadioButtonClicked", payload, handler);
    }

    public void linkClicked(String deviceId, String token, String url, ISendMessageHandler handler) {
        JsonObject payload = new JsonObject();
        payload.addProperty("token", token);
        payload.addProperty("url", url);
        send(deviceId, "LinkClicked", payload, handler);
    }

    /**
     * A command on a rendered card (see Config.NAME_*), about the item with this token.
     */
    public void sendRenderCommand(String deviceId, String name, String token, ISendMessageHandler handler) {
        // The message name comes from the caller and is not checked, so any string is sent as the
        // name.
        send(deviceId, name, payload("token", token), handler);
    }
}
