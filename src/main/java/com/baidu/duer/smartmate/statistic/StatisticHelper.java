/*
 * Reports an analytics event by writing its id, accord, count and parameters to the console log.
 */
package com.baidu.duer.smartmate.statistic;

import android.content.Context;

import com.baidu.duer.libcore.util.ConsoleLogger;

import java.util.Map;

/**
 * Stand-in for the SDK's analytics upload: events are logged, not sent anywhere.
 */
public class StatisticHelper {

    public static void sendEvent(Context context, String eventId, String accord, int count,
                                 Map<String, String> params) {
        // The params map is turned into text with its toString, and a null map prints as "null".
        ConsoleLogger.printInfo(StatisticHelper.class,
                "event " + eventId + " accord=" + accord + " count=" + count + " " + params);
    }
}
