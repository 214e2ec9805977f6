package com.ks.kaishustory.event;

/**
 * Posted when the chosen interest tags were saved.
 */
public class ChoiceLabelFreshEvent {
}
