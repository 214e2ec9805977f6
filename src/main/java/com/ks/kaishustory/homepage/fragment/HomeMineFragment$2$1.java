package com.ks.kaishustory.homepage.fragment;

class HomeMineFragment$2$1 implements Runnable {
    final HomeMineFragment$2 listener;

    HomeMineFragment$2$1(HomeMineFragment$2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Runs the fragment's own onRefresh once the post delay has passed.
        listener.fragment.onRefresh();
    }
}
