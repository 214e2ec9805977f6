package com.ks.kaishustory.event;

/**
 * Posted when the user backs out of the login choice.
 */
public class LoginCancelEvent {
}
