/*
 * Callback contract for a countdown: ticks with the remaining seconds, then one completion call.
 */
package com.ks.kaishustory.pages.broadcastingstation.uitils;

public interface MorningCallCountDownLisenter {
    void onCountDown(int second);

    void onCountDownComplete();
}
