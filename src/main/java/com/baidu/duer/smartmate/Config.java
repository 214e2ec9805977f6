/*
 * String constants for the alarm and timer command names, shared by code that builds or matches
 * those commands.
 */
package com.baidu.duer.smartmate;

/**
 * Names of the render commands sent to the speaker's screen.
 */
public class Config {
    public static final String NAME_DELETE_ALARM = "DeleteAlarm";
    public static final String NAME_DELETE_TIMER = "DeleteTimer";
    public static final String NAME_GET_ALARM_LIST = "GetAlarmList";
    public static final String NAME_GET_TIMER_LIST = "GetTimerList";
}
