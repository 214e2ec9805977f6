/*
 * Holds one entry point string in a single shared instance: one side sets it and another reads it,
 * and volatile makes a value written on one thread visible to readers on other threads.
 */
package com.ks.kaishustory.utils;

/**
 * Data the app hands to the game process: the entry point (which question the game opens on),
 * read by the game through the AIDL service and cleared when it exits.
 */
public class GameDataHelper {

    private static final GameDataHelper INSTANCE = new GameDataHelper();

    private volatile String entrypoint;

    public static GameDataHelper getInstance() {
        return INSTANCE;
    }

    public String getEntrypoint() {
        return entrypoint;
    }

    public void setEntrypoint(String entrypoint) {
        this.entrypoint = entrypoint;
    }
}
