/*
 * A lazily created singleton that runs work on a thread pool and posts outcomes to the main
 * looper. HTTP jobs are wrapped in AsyncHttpJob, which handles its own delivery. File jobs run
 * download here: it streams the response to disk with progress callbacks, then records success or
 * failure before the listener is notified on the main thread.
 */
package com.hpplay.common.asyncmanager;

import android.os.Handler;
import android.os.Looper;

import com.hpplay.common.utils.LeLog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs HTTP and download jobs on a shared pool; results come back on the main thread.
 */
public class AsyncManager {
    private static final String TAG = "AsyncManager";
    private static AsyncManager instance;
    /**
     * A cached pool reuses idle threads and creates new ones without limit, so no job waits behind
     * another.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Synchronized so that two threads cannot each create an instance on first use.
     */
    public static synchronized AsyncManager getInstance() {
        if (instance == null) {
            instance = new AsyncManager();
        }
        return instance;
    }

    public void exeHttpTask(AsyncHttpParameter parameter, AsyncHttpRequestListener listener) {
        executor.execute(new AsyncHttpJob(parameter, listener));
    }

    public void exeFileTask(final AsyncFileParameter parameter, final AsyncFileRequestListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // resultType is written on the worker thread before the post, so the listener
                // reads the final value.
                parameter.out.resultType = download(parameter, listener)
                        ? AsyncFileParameter.Out.RESULT_FINISHED : AsyncFileParameter.Out.RESULT_FAILED;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null listener the download still runs; only the notification is
                        // skipped.
                        if (listener != null) {
                            listener.onDownloadFinish(parameter);
                        }
                    }
                });
            }
        });
    }

    private boolean download(AsyncFileParameter parameter, AsyncFileRequestListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(parameter.in.url).openConnection();
            connection.setConnectTimeout(parameter.in.connectTimeout);
            connection.setReadTimeout(parameter.in.readTimeout);
            // getResponseCode opens the connection. Any status other than 200 fails before a file
            // is opened.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength returns -1 when the server sends no length, and that value reaches
            // the listener as total.
            long total = connection.getContentLength();
            long current = 0;
            InputStream in = connection.getInputStream();
            // An existing file at localPath is overwritten.
            OutputStream out = new FileOutputStream(parameter.in.localPath);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    current += len;
                    if (listener != null) {
                        listener.onDownloadUpdate(total, current);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // Reached only after the whole stream has been copied.
            parameter.out.length = current;
            return true;
        } catch (Exception e) {
            LeLog.w(TAG, e);
            return false;
        } finally {
            // Disconnect runs on every path, including the early return for a bad status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
