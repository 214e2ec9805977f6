/*
 * Delayed task posted by KBBalanceActivityRefreshListener; it reaches the activity through the
 * listener's field and starts its refresh.
 */
package com.ks.kaishustory.pages.charge;

class KBBalanceActivityRefreshRunnable implements Runnable {

    final KBBalanceActivityRefreshListener listener;

    KBBalanceActivityRefreshRunnable(KBBalanceActivityRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.onRefresh();
    }
}
