/*
 * Holds one download's inputs in "in" and its outcome in "out"; AsyncManager fills "out" after the
 * transfer ends.
 */
package com.hpplay.common.asyncmanager;

/**
 * One download: the url is saved to localPath.
 */
public class AsyncFileParameter {
    public In in = new In();
    public Out out = new Out();

    public AsyncFileParameter(String url, String localPath) {
        in.url = url;
        in.localPath = localPath;
    }

    public static class In {
        public String url;
        public String localPath;
        /**
         * Milliseconds, passed straight to the connection: 5 s to connect and 10 s between reads.
         */
        public int connectTimeout = 5000;
        public int readTimeout = 10000;
    }

    public static class Out {
        public static final int RESULT_FAILED = 7;
        public static final int RESULT_FINISHED = 8;

        /**
         * Set to RESULT_FINISHED or RESULT_FAILED. length is the number of bytes written and is
         * set only when the copy completes.
         */
        public int resultType;
        public long length;
    }
}
