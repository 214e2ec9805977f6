package com.ks.kaishustory.event;

/**
 * Posted when the user skips logging in.
 */
public class LoginSkipEvent {
}
