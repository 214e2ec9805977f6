/*
 * Splits a cookie header on semicolons and returns the value of the first pair whose trimmed text
 * starts with the wanted name followed by "=".
 */
package com.baidu.duer.smartmate.user;

/**
 * Reads the account cookies out of a cookie header of the form "A=1; B=2".
 */
public class Util {

    /**
     * The BDUSS value, which signs the user in on the web pages.
     */
    public static String extractPrimaryCookie(String cookies) {
        return extractCookie(cookies, "BDUSS");
    }

    /**
     * The AUTHORIZATION value, "Bearer &lt;access token&gt;" when a token was set.
     */
    public static String extractSecondaryCookie(String cookies) {
        return extractCookie(cookies, "AUTHORIZATION");
    }

    private static String extractCookie(String cookies, String name) {
        // A null header gives null, as does a header that lacks the name.
        if (cookies == null) {
            return null;
        }
        for (String part : cookies.split(";")) {
            String pair = part.trim();
            // Requiring "=" right after the name stops a longer name with the same prefix from
            // matching. For example, "BDUSSX=1; BDUSS=2" yields "2".
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }
}
