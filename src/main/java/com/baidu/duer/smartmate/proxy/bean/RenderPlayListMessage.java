/*
 * Play-list render message: it inherits the token and adds audio items, each with a title, an
 * image and a numeric-string id.
 */
package com.baidu.duer.smartmate.proxy.bean;

import com.baidu.duer.smartmate.protocol.dlp.bean.screen.RenderPayload;

import java.util.List;

/**
 * The speaker's play list.
 */
public class RenderPlayListMessage extends RenderPayload {

    /**
     * There is no setter, so this stays null unless it is filled reflectively.
     */
    private List<ListItem> audioItems;

    public List<ListItem> getAudioItems() {
        return audioItems;
    }

    /**
     * One list entry; title and id are strings, and the image is a holder whose src gives its
     * location.
     */
    public static class ListItem {
        private String title;
        private ImageStructure image;
        /**
         * The app's numeric id of the audio, as a decimal string.
         */
        private String audioItemId;

        public String getTitle() {
            return title;
        }

        public ImageStructure getImage() {
            return image;
        }

        public String getAudioItemId() {
            return audioItemId;
        }
    }

    /**
     * Image holder shared with RenderPlayerMessage; src is the image's address as a string.
     */
    public static class ImageStructure {
        private String src;

        public String getSrc() {
            return src;
        }
    }
}
