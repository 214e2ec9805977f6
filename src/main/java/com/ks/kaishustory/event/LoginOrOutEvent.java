package com.ks.kaishustory.event;

/**
 * Posted when the user logs in or out, or the user's data changed.
 */
public class LoginOrOutEvent {
}
