/*
 * Base of every controller. Each subclass fixes a namespace in its constructor, and its commands
 * then go through send, which builds the JSON envelope and hands it to DlpConnection.send.
 * Incoming data for the namespace reaches notifyObservers, which calls each registered observer in
 * the order it was registered.
 */
package com.baidu.duer.smartmate.proxy.controller;

import com.baidu.duer.smartmate.proxy.DlpConnection;
import com.baidu.duer.smartmate.proxy.inter.ISendMessageHandler;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One of the speaker's modules (a namespace): keeps the observers of its messages and sends its
 * commands, {"to_server":{"header":{"namespace":…,"name":…},"payload":{…}}}, over the device's
 * {@link DlpConnection}.
 */
public class BaseController<T> {

    /**
     * Shared instance with Gson's default settings.
     */
    private static final Gson GSON = new Gson();

    private final String namespace;
    /**
     * Copy-on-write, so notifyObservers walks a snapshot, and observers may register or unregister
     * during a callback without error.
     */
    private final List<DCSDataObserver<T>> observers = new CopyOnWriteArrayList<DCSDataObserver<T>>();

    BaseController(String namespace) {
        this.namespace = namespace;
    }

    public void registerObserver(DCSDataObserver<T> observer) {
        // Ignores null and any observer already present, so each observer is called once per
        // message.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(DCSDataObserver<T> observer) {
        observers.remove(observer);
    }

    public void unregisterAllObservers() {
        observers.clear();
    }

    /**
     * Runs on the caller's thread; an exception thrown by one observer stops the rest from being
     * called.
     */
    public void notifyObservers(String name, T data) {
        for (DCSDataObserver<T> observer : observers) {
            observer.onDataChanged(name, data);
        }
    }

    /**
     * Asks the speaker to send this module's status.
     */
    public void requestStatus(String deviceId, ISendMessageHandler handler) {
        // Sent with an empty payload. On DeviceInfoController, for example, this sends
        // {"to_server":{"header":{"namespace":"dlp.system_information","name":"GetStatus"},"payload":{}}}.
        send(deviceId, "GetStatus", null, handler);
    }

    void send(String deviceId, String name, Object payload, ISendMessageHandler handler) {
        send(deviceId, namespace, name, payload, handler);
    }

    /**
     * Static so that a controller can address another namespace, as requestRenderPlayerInfo does.
     */
    static void send(String deviceId, String namespace, String name, Object payload, ISendMessageHandler handler) {
        JsonObject header = new JsonObject();
        header.addProperty("namespace", namespace);
        header.addProperty("name", name);
        JsonObject message = new JsonObject();
        message.add("header", header);
        // A null payload becomes {} rather than being left out.
        message.add("payload", payload == null ? new JsonObject() : GSON.toJsonTree(payload));
        JsonObject root = new JsonObject();
        root.add("to_server", message);
        DlpConnection.send(deviceId, root.toString(), handler);
    }

    /**
     * Builds a one-key body; for example, payload("offsetInMilliseconds", 1500L) gives
     * {"offsetInMilliseconds":1500}.
     */
    static JsonObject payload(String key, Object value) {
        JsonObject payload = new JsonObject();
        payload.add(key, GSON.toJsonTree(value));
        return payload;
    }
}
