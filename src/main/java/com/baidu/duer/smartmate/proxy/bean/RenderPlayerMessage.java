/*
 * Now-playing render message: title, artist and cover image on top of the inherited token.
 * AudioPlayerController.PlayerInfoObserver passes it to the player's observers as a Payload.
 */
package com.baidu.duer.smartmate.proxy.bean;

import com.baidu.duer.smartmate.protocol.dlp.bean.screen.RenderPayload;

/**
 * Details of an audio the speaker plays (title, artist, cover), matched to it by token.
 */
public class RenderPlayerMessage extends RenderPayload {

    private String title;
    private String artist;
    private RenderPlayListMessage.ImageStructure image;

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public RenderPlayListMessage.ImageStructure getImage() {
        return image;
    }
}
