package com.hpplay.common.asyncmanager;

/**
 * Receives a download's outcome on the main thread and, if overridden, its progress on the worker
 * thread.
 */
public abstract class AsyncFileRequestListener {

    public abstract void onDownloadFinish(AsyncFileParameter parameter);

    /**
     * Called on the download thread as bytes arrive; total is -1 when the server sends no length.
     */
    public void onDownloadUpdate(long total, long current) {
    }
}
