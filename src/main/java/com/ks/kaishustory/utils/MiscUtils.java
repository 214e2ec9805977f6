/*
 * Joins integer ids with commas for request parameters. An empty list gives an empty string, and a
 * null list throws when it is iterated.
 */
package com.ks.kaishustory.utils;

import java.util.List;

/**
 * Small helpers of the request parameters.
 */
public class MiscUtils {

    /** The ids joined by commas, e.g. [3, 7] gives "3,7". */
    public static String idsToString(List<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            if (sb.length() > 0) sb.append(',');
            sb.append(id);
        }
        return sb.toString();
    }
}
