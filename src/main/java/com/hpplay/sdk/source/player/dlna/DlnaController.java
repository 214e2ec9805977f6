/*
 * Declares the UPnP control requests the DLNA handler makes against a renderer Device: transport
 * control, volume and mute, and position and duration queries. ServiceTypes holds the service type
 * URNs and ActionNames the action names an implementation looks up on the device.
 */
package com.hpplay.sdk.source.player.dlna;

import java.util.HashMap;

import org.cybergarage.upnp.Device;

public interface DlnaController {
    boolean play(Device device);

    boolean setVolume(Device device, int targetVolume);

    /**
     * targetp is an already formatted time string; the handler converts its numeric position
     * before calling.
     */
    boolean seek(Device device, String targetp);

    boolean setUriAndPlay(Device device, String url, String data);

    String getTransportState(Device device);

    boolean setMute(Device device, String desiredMute);

    /**
     * In DlnaControllerImpl both volume bounds come from one GetVolumeDBRange request.
     */
    int getMinVolume(Device device);

    int getMaxVolume(Device device);

    HashMap<String, Long> getPositionInfo(Device device);

    String getMediaDuration(Device device);

    String getMute(Device device);

    int getVolume(Device device);

    boolean stop(Device device);

    boolean pause(Device device);


    interface ServiceTypes {
        String AV_TRANSPORT_1 = "urn:schemas-upnp-org:service:AVTransport:1";
        String RENDERING_CONTROL = "urn:schemas-upnp-org:service:RenderingControl:1";
    }

    interface ActionNames {
        String PLAY = "Play";
        String SET_MUTE = "SetMute";
        String SET_AV_TRANSPORT_URI = "SetAVTransportURI";
        String GET_MEDIA_INFO = "GetMediaInfo";
        String SET_VOLUME = "SetVolume";
        String GET_VOLUME = "GetVolume";
        String GET_MUTE = "GetMute";
        String STOP = "Stop";
        String PAUSE = "Pause";
        String SEEK = "Seek";
        String GET_VOLUME_DB_RANGE = "GetVolumeDBRange";
        String GET_POSITION_INFO = "GetPositionInfo";
        String GET_TRANSPORT_INFO = "GetTransportInfo";
    }
}
