/*
 * Bundles a request's settings and its result for AsyncHttpJob. Callers adjust "in" before
 * submitting and read "out" in the listener.
 */
package com.hpplay.common.asyncmanager;

import java.util.Map;

/**
 * One HTTP job: what to ask (in) and what came back (out).
 */
public class AsyncHttpParameter {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    public In in = new In();
    public Out out = new Out();

    public AsyncHttpParameter(String url, String params) {
        in.requestUrl = url;
        in.params = params;
    }

    public static class In {
        public String requestUrl;
        public String params;
        public int requestMethod = METHOD_GET;
        /**
         * Also scales the watchdog in AsyncHttpJob, which waits tryCount times connectTimeout plus
         * one second.
         */
        public int tryCount = 1;
        public int connectTimeout = 5000;
        /**
         * In milliseconds, like connectTimeout.
         */
        public int readTimeout = 5000;
        public Map<String, String> requestHeaders;
    }

    public static class Out {
        public static final int RESULT_OK = 0;
        public static final int RESULT_FAILED = 1;
        public static final int RESULT_TIMEOUT = 2;

        /**
         * The body of the 200 reply; null when no attempt got one.
         */
        public String result;
        /**
         * Starts as RESULT_OK; AsyncHttpJob sets the real value before the listener runs.
         */
        public int resultType = RESULT_OK;
    }
}
