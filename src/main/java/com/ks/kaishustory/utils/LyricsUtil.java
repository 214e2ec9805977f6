/*
 * Only checks that the given path exists and returns it unchanged; the title, singer, display name
 * and type arguments play no part.
 */
package com.ks.kaishustory.utils;

import java.io.File;

/**
 * Finds the lyrics file of a piece.
 */
public class LyricsUtil {

    /** The downloaded lyrics file at kscPath; null when it is not there. */
    public static String loadLyrics(String title, String singer, String displayName, String kscPath, int lrcType) {
        if (kscPath == null || !new File(kscPath).exists()) return null;
        return kscPath;
    }
}
