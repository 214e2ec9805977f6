/*
 * Delayed step of pull-to-refresh. It reaches the fragment through the MineRefreshListener that
 * posted it.
 */
package com.ks.kaishustory.homepage.fragment;

class MineRefreshRunnable implements Runnable {
    final MineRefreshListener listener;

    MineRefreshRunnable(MineRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Runs the fragment's own onRefresh once the post delay has passed.
        listener.fragment.onRefresh();
    }
}
