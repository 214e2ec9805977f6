/*
 * It has one abstract method, so a lambda or method reference fits.
 */
package com.ks.kaishustory.listner;

/**
 * Told the key of a list row's video player once its video is prepared.
 */
public interface OnItemVideoPreparedListener {
    void onVideoPrepared(String key);
}
