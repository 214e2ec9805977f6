/*
 * Runs an HTTP or HTTPS GET or POST described by an AsyncHttpParameter.In and returns the response
 * body as a string. doGet and doPost each build a connection, apply the caller's headers through
 * setHeaders, connect, tell the owning AsyncHttpJob to cancel its timeout, and read a 200 response
 * through readHttpResult. Any other status, or any exception, uses up one attempt, up to
 * parameter.tryCount attempts. After the last failed attempt they return null. The attempt counter
 * is a field, so overlapping calls on one instance share it.
 */
package com.hpplay.common.asyncmanager;

import android.text.TextUtils;

import com.hpplay.common.utils.LeLog;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public class HttpRequest {

    private final String TAG = HttpRequest.class.getSimpleName();

    private AsyncHttpParameter.In parameter;
    /**
     * Attempt counter, reset to zero at the start of doGet and doPost.
     */
    private int count = 0;
    /**
     * May be null; when set, its timeout is cancelled as soon as a connection is made.
     */
    private AsyncHttpJob mHttpJob;


    public HttpRequest(AsyncHttpParameter.In parameter, AsyncHttpJob httpJob) {
        this.parameter = parameter;
        mHttpJob = httpJob;
    }

    public String doGet() {
        count = 0;
        String path = parameter.requestUrl;
        if (!TextUtils.isEmpty(parameter.params)) {
            if (path.endsWith("?")) {
                path = parameter.requestUrl + parameter.params;
            } else {
                path = parameter.requestUrl + "?" + parameter.params;
            }
        }
        // Spaces are escaped across the whole URL, query included; other characters are left as
        // they are.
        path = path.replaceAll(" ", "%20");
        String resultJson = null;
        LeLog.i(TAG, path + "  path ");
        while (count < parameter.tryCount) {
            try {
                URL remoteURL = new URL(path);
                URLConnection connection;
                if (remoteURL.getProtocol().toUpperCase().equals("HTTPS")) {
                    // Replaces the process-wide default SSL socket factory before every HTTPS
                    // attempt, so it also affects other HttpsURLConnection users.
                    trustAllHosts();
                    HttpsURLConnection https = (HttpsURLConnection) remoteURL
                            .openConnection();
                    https.setHostnameVerifier(DO_NOT_VERIFY);
                    connection = https;
                } else {
                    connection = (HttpURLConnection) remoteURL.openConnection();
                }
                connection.setConnectTimeout(parameter.connectTimeout);
                connection.setReadTimeout(parameter.readTimeout);
                connection.setDoInput(true);
                connection.setUseCaches(false);
                ((HttpURLConnection) connection).setRequestMethod("GET");
                boolean isGzip = setHeaders(connection, parameter.requestHeaders);
                connection.connect();
                if (mHttpJob != null) {
                    mHttpJob.cancelTimeOut();
                }
                // Only 200 counts as success. For example, with tryCount 3, two 500 responses
                // followed by a 200 return the third body.
                if (((HttpURLConnection) connection).getResponseCode() == HttpURLConnection.HTTP_OK) {
                    resultJson = readHttpResult(connection, isGzip);
                    return resultJson;
                }
            } catch (Exception e) {
                LeLog.w(TAG, e.getMessage());
            }
            count++;
        }
        return resultJson;
    }

    /**
     * Unlike doGet, params are sent as the request body, not appended to the URL, and spaces in
     * the URL are not escaped.
     */
    public String doPost() {
        HttpURLConnection httpConnection = null;
        count = 0;
        String httpResultJson = null;
        while (count < parameter.tryCount) {
            try {
                String path = parameter.requestUrl;
                URL remoteURL = new URL(path);
                LeLog.i(TAG, path + "  path post");
                URLConnection connection;
                if (remoteURL.getProtocol().toUpperCase().equals("HTTPS")) {
                    trustAllHosts();
                    HttpsURLConnection https = (HttpsURLConnection) remoteURL.openConnection();
                    https.setHostnameVerifier(DO_NOT_VERIFY);
                    connection = https;
                } else {
                    connection = remoteURL.openConnection();
                }
                httpConnection = ((HttpURLConnection) connection);
                ((HttpURLConnection) connection).setConnectTimeout(parameter.connectTimeout);
                ((HttpURLConnection) connection).setReadTimeout(parameter.readTimeout);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                ((HttpURLConnection) connection).setRequestMethod("POST");
                ((HttpURLConnection) connection).setUseCaches(false);
                ((HttpURLConnection) connection).setInstanceFollowRedirects(true);
                ((HttpURLConnection) connection).setRequestProperty("Content-Type",
                        "application/json");
                // Called after Content-Type is set, so a caller-supplied Content-Type header
                // replaces the JSON default.
                boolean isGzip = setHeaders(httpConnection, parameter.requestHeaders);
                connection.connect();
                if (mHttpJob != null) {
                    mHttpJob.cancelTimeOut();
                }
                // Headers must be set before connect. The body is written after connect, and only
                // when params is non-empty.
                if (!TextUtils.isEmpty(parameter.params)) {
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    out.write(parameter.params.getBytes("UTF-8"));
                    out.flush();
                }
                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    httpResultJson = readHttpResult(connection, isGzip);
                    return httpResultJson;
                }
            } catch (Exception e) {
                LeLog.w(TAG, e);
            }
            count++;
        }
        return httpResultJson;
    }

    /**
     * Decodes the body as UTF-8, one char at a time. A null stream or an empty body yields "",
     * never null. Failures are rethrown unchecked through sneakyThrow; in doGet and doPost these
     * are caught and count as a failed attempt.
     */
    public String readHttpResult(URLConnection httpConnection, boolean isGzip) {
        try {
            StringBuffer response = null;
            String httpResultString;
            InputStream input = httpConnection.getInputStream();
            if (isGzip && input != null) {
                // Unzip only a body that starts with the gzip magic bytes; a plain answer is read as is.
                BufferedInputStream buffered = new BufferedInputStream(input);
                // Marks a two-byte window so the peeked bytes can be pushed back with reset and
                // read again by whichever stream wraps the buffer.
                buffered.mark(2);
                int b0 = buffered.read();
                int b1 = buffered.read();
                buffered.reset();
                input = (b0 == 0x1f && b1 == 0x8b) ? new GZIPInputStream(buffered) : buffered;
            }
            if (input != null) {
                InputStreamReader in = new InputStreamReader(input, "UTF-8");
                int ch;
                response = new StringBuffer();
                for (ch = in.read(); ch != -1; ch = in.read()) {
                    response.append((char) ch);
                }
                // Streams are closed only on this path; an exception while reading skips the
                // close.
                input.close();
                in.close();
            }
            httpResultString = null;
            if (response != null) {
                httpResultString = response.toString();
            }
            if (TextUtils.isEmpty(httpResultString))
                httpResultString = "";
            return httpResultString;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Copies every header onto the connection and reports whether any header value is exactly
     * "gzip". readHttpResult then uses that flag to look for a compressed body. A null or empty
     * map sets nothing and returns false.
     */
    public boolean setHeaders(URLConnection connection, Map<String, String> headers) {
        boolean isGzip = false;
        if (headers != null && headers.size() > 0) {
            Object[] keys = headers.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                String key = keys[i].toString();
                String value = headers.get(key);
                // The match is exact and case-sensitive on the request header value, for example
                // Accept-Encoding: gzip. The response body is unzipped only when it starts with the
                // gzip magic bytes.
                if ("gzip".equals(value)) {
                    isGzip = true;
                }
                connection.setRequestProperty(key, value);
            }
        }
        return isGzip;
    }


    /**
     * Defers to the platform default hostname verifier, so its result is that verifier's result.
     */
    public final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

    };

    public void trustAllHosts() {
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            SecureRandom secure = new SecureRandom();
            // null trust managers: server certificates are checked against the system trust store
            sc.init(null, null, secure);
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rethrows any throwable, checked ones included, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast is unchecked and erased, so the throwable is rethrown unchanged. T is inferred
        // as an unchecked type at the call site, so no checked exception needs to be declared. The
        // return type lets callers write "throw sneakyThrow(t)" so the compiler sees that the
        // method ends there.
        throw (T) throwable;
    }

}
