/*
 * Holds one compile-time switch that turns debug-only diagnostics on or off for the whole library.
 */
package com.baidu.duer.libcore;

/**
 * Build settings of the SDK.
 */
public class Config {

    private static final boolean DEBUG = false;

    /**
     * Debug builds show extra diagnostics, such as a toast when a speaker message cannot be parsed.
     */
    public static boolean isDebug() {
        return DEBUG;
    }
}
