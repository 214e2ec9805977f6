/*
 * Polls a condition for tests whose work runs partly on background threads and partly in main
 * looper callbacks. It returns false instead of failing, so callers either wrap it in assertTrue
 * or ignore the result just to let the looper run one round.
 */
package com.hpplay.sdk.source;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until the condition holds, for at most 10 s of real time; the looper's
 * clock moves 50 ms for every 20 ms of real time, so delayed callbacks come due.
 */
public final class Wait {
    private Wait() {
    }

    public static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The looper advances before the first check, so a condition that only a posted
            // callback satisfies can already hold on the first round.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early with false.
                return false;
            }
        }
        return false;
    }
}
