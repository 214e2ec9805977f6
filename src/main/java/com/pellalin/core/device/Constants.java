/*
 * Both keys are non-final static strings, so code can reassign either at run time.
 */
package com.pellalin.core.device;

public class Constants {
    /** System properties that hold the JVM's HTTP proxy. */
    public static String proxyHostKey = "http.proxyHost";
    public static String proxyPortKey = "http.proxyPort";
}
