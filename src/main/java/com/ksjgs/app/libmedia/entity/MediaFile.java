/*
 * Holds the path of one picked file; Serializable lets it travel in an Intent or a Bundle.
 */
package com.ksjgs.app.libmedia.entity;

import java.io.Serializable;

/**
 * A picture or video picked from the device's media: its file path.
 */
public class MediaFile implements Serializable {

    private String path;

    public MediaFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
