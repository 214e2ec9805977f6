/*
 * A thread that runs the given Runnable under the name "AsyncThread".
 */
package com.hpplay.common.asyncmanager;

public class AsyncThread extends Thread {

    public AsyncThread(Runnable runnable) {
        super(runnable, "AsyncThread");
    }
}
