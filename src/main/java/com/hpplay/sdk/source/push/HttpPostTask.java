/*
 * Run with execute(url, body). doInBackground does the POST and returns the response text, or
 * null. onPostExecute wraps a non-empty result in an AsyncHttpParameter and passes it to the
 * listener on the main thread.
 */
package com.hpplay.sdk.source.push;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.hpplay.common.asyncmanager.AsyncHttpParameter;
import com.hpplay.common.asyncmanager.AsyncHttpRequestListener;
import com.hpplay.common.utils.LeLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a string body from a background thread. Only a non-empty response reaches the listener, in
 * onPostExecute on the main thread.
 */
class HttpPostTask extends AsyncTask<String, Void, String> {
    AsyncHttpRequestListener listener;
    final PublicCastClient client;

    public HttpPostTask(PublicCastClient client, AsyncHttpRequestListener listener) {
        this.client = client;
        this.listener = listener;
    }

    // params[0] is the URL, params[1] the request body
    @Override
    protected String doInBackground(String... params) {
        Exception e;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            // Connecting and reading each give up after 2 seconds. A timeout is caught below and
            // ends in a null result.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-type", "text/html");
            connection.setRequestProperty("Accept-Charset", "utf-8");
            connection.setRequestProperty("contentType", "utf-8");
            connection.connect();
            OutputStream stream = connection.getOutputStream();
            // The body is encoded with the platform default charset, not with the charset named in
            // the headers.
            stream.write(params[1].getBytes());
            stream.flush();
            stream.close();
            // Only status 200 reads the body. Any other status is logged and returns null.
            if (200 == connection.getResponseCode()) {
                InputStream inputStream = connection.getInputStream();
                // Bytes are gathered until end of stream and decoded only once at the end, with
                // the platform default charset. This way a multi-byte character split across
                // 32-byte reads still decodes whole.
                byte[] buf = new byte[32];
                StringBuffer buffer = new StringBuffer();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                int length;
                while ((length = inputStream.read(buf)) > -1) {
                    bytes.write(buf, 0, length);
                }
                buffer.append(new String(bytes.toByteArray()));
                LeLog.d("PublicCastClient", "result----->" + buffer.toString());
                inputStream.close();
                return buffer.toString();
            }
            LeLog.w("HTTP", "Connction failed" + connection.getResponseCode());
            return null;
        } catch (Exception ex) {
            e = ex;
            LeLog.w("PublicCastClient", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A fresh parameter in which only out.result is filled in.
        AsyncHttpParameter params = new AsyncHttpParameter(null, null);
        // Null or empty results never reach the listener, so it gets no call for an error, a
        // timeout, a non-200 status or an empty body.
        if (!TextUtils.isEmpty(result)) {
            params.out.result = result;
            this.listener.onRequestResult(params);
        }
    }
}
