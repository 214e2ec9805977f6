/*
 * Sends HTTP POST requests and returns their status code and body text in an HttpResult. postGzip
 * gzips a string body and sends it over a connection from openConnection2, which goes through the
 * proxy reported for the app context when there is one. postMultipart opens a direct connection
 * and streams a multipart/form-data body: text fields parsed from a query string by
 * parseQueryString, then file contents read from disk paths. Both post methods borrow one read
 * buffer from BufferPool and store their connection in the instance field.
 */
package com.huawei.updatesdk.sdk.network.http;

import android.text.TextUtils;

import com.huawei.updatesdk.sdk.foundation.utils.StreamBuffer;
import com.huawei.updatesdk.sdk.foundation.utils.IoUtils;
import com.huawei.updatesdk.sdk.foundation.utils.EncodeUtils;
import com.huawei.updatesdk.sdk.foundation.log.core.logger.HttpLogger;
import com.huawei.updatesdk.sdk.foundation.utils.net.ProxyUtils;
import com.huawei.updatesdk.sdk.service.app.AppContextHolder;
import com.huawei.updatesdk.support.crypto.ObjectUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class HttpUtil {

    /**
     * Each post method overwrites this with the connection it opens, so it refers to the most
     * recent request on this instance.
     */
    private HttpURLConnection connection = null;

    /**
     * 进行POST请求
     *
     * @param surl 地址
     * @param xml  请求xml字符串
     * @return HTTPResult
     * @throws IOException
     */
    public HttpResult postGzip(String surl, String xml, String charSet, String agent) throws IOException {
        HttpResult ret = new HttpResult();
        DataOutputStream resOut = null;
        BufferedInputStream resIn = null;
        HttpURLConnection conn = null;

        try {
            // openConnection2 already applies proxy selection and the same 5 s connect and 10 s
            // read timeouts, so the timeout calls below restate them.
            conn = openConnection2(surl);
            connection = conn;
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-gzip");
            conn.setRequestProperty("Content-Encoding", "gzip");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("User-Agent", agent);
            resOut = new DataOutputStream(conn.getOutputStream());
            // The string is encoded with the caller's charSet before compression; an unknown
            // charset name throws UnsupportedEncodingException, which reaches the caller because
            // this method only has a finally block.
            resOut.write(gzipCompress(xml.getBytes(charSet)));

            resOut.flush();

            // Asking for the status code is what sends the request and waits for the reply, so the
            // body must be fully written and flushed before this call.
            ret.responseCode = conn.getResponseCode();
            resIn = new BufferedInputStream(conn.getInputStream());

            StreamBuffer buff = new StreamBuffer();
            byte[] data;
            data = BufferPool.getInstance().obtainBuffer();
            int readLen = 0;
            // Only readLen bytes are appended because the pooled buffer may be only partly filled
            // by a read.
            while ((readLen = resIn.read(data)) != -1) {
                buff.append(data, readLen);
            }
            BufferPool.getInstance().recycleBuffer(data);

            // The response bytes are turned into text as they are, with no gzip decoding, unlike
            // postMultipart.
            ret.content = buff.getString();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            IoUtils.closeQuietly(resOut);
            IoUtils.closeQuietly(resIn);
        }
        return ret;
    }

    /**
     * 数据gzip压缩方法
     *
     * @param data 要压缩的数据
     * @return byte[] 压缩后的数据
     */
    private byte[] gzipCompress(byte[] data) {
        ByteArrayOutputStream bos = null;
        DataOutputStream out = null;
        try {
            bos = new ByteArrayOutputStream();
            // The input length is used as the GZIP stream's internal buffer size.
            out = new DataOutputStream(new GZIPOutputStream(bos, data.length));
            out.write(data, 0, data.length);
            out.flush();
        } catch (IOException e) {
            HttpLogger.error("HTTPUtil","gzip error!", e);
        } finally {
            if (out != null) {
                try {
                    // Closing finishes the GZIP stream and writes its trailer, which flush alone
                    // does not, so the bytes are read from bos only after this; closing a
                    // ByteArrayOutputStream does not discard its contents.
                    out.close();
                } catch (IOException e) {
                    HttpLogger.error("HTTPUtil","gzip error!", e);
                }
            }
        }
        // After a logged IOException this returns whatever compressed bytes were written so far.
        return bos.toByteArray();
    }

    /**
     * 获取query参数解析后的map
     *
     * @param query 查询字符串
     * @return Map
     */
    public static Map<String, String> parseQueryString(String query) {
        // Insertion order is kept so multipart fields go out in query order. A repeated key keeps
        // its first position but takes its last value, and only the text before a second '=' is
        // kept, e.g. "a=1&b&a=3=4" gives {a=3, b=""}. Values are stored undecoded.
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (!TextUtils.isEmpty(query)) {
            String[] partes = query.split("&");
            String[] tablinha = null;
            for (String part : partes) {
                if (part != null) {
                    tablinha = part.split("=");
                    if (tablinha.length > 1) {
                        map.put(tablinha[0], tablinha[1]);
                    } else if (tablinha.length > 0) {
                        map.put(tablinha[0], "");
                    }
                }
            }
        }
        return map;
    }

    /**
     * Each close is attempted on its own, so a failing close is logged and does not skip the later
     * ones; the connection is disconnected last.
     */
    private static void closeResources(InputStream fileIn, DataOutputStream reqOut, BufferedInputStream resIn, HttpURLConnection connection) {
        if (fileIn != null) {
            try {
                fileIn.close();
            } catch (IOException e) {
                HttpLogger.error("HTTPUtil", "doPostFile, fileIn.close() error", e);
            }
        }
        if (reqOut != null) {
            try {
                reqOut.close();
            } catch (IOException e) {
                HttpLogger.error("HTTPUtil", "doPostFile, reqOut.close() error", e);
            }
        }
        if (resIn != null) {
            try {
                resIn.close();
            } catch (IOException e) {
                HttpLogger.error("HTTPUtil", "doPostFile, resIn.close() error", e);
            }
        }
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * 进行POST请求
     *
     * @param surl  地址
     * @param part  请求参数
     * @param files 请求文件
     * @return HttpResult
     */
    public HttpResult postMultipart(String surl, String part, Map<String, String> files, String agent) {
        HttpResult ret = new HttpResult();
        InputStream inStream = null;
        InputStream fileIn = null;
        DataOutputStream reqOut = null;
        BufferedInputStream resIn = null;
        // A random UUID serves as the part boundary in the Content-Type header and in every part
        // delimiter.
        String BOUNDARY = UUID.randomUUID().toString();
        // This local shadows the field; the next lines open the connection directly, without the
        // proxy lookup in openConnection2, then copy it into the field.
        HttpURLConnection connection = null;

        try {
            URL url = new URL(surl);
            connection = (HttpURLConnection) url.openConnection();
            this.connection = connection;
            connection.setConnectTimeout(9000);
            connection.setReadTimeout(10000);
            connection.setDoInput(true);
            // Allow Outputs
            connection.setDoOutput(true);
            // Don't use a cached copy.
            connection.setUseCaches(false);
            // HTTP Post Method
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", agent);
            connection.setRequestProperty("Content-Type", "multipart/form-data"
                    + ";boundary=" + BOUNDARY);
            // Set Chunked Streaming Mode {设置块大小}
            connection.setChunkedStreamingMode(512 * 1024); // 512K

            Map<String, String> params = parseQueryString(part);
            StringBuilder sb = new StringBuilder();
            // Each field becomes "--boundary", its Content-Disposition, Content-Type and
            // Content-Transfer-Encoding headers, a blank line, the value decoded by
            // EncodeUtils.decode, and a closing CRLF.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = EncodeUtils.decode(entry.getValue());

                sb.append("--").append(BOUNDARY);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; ")
                        .append("name").append("=\"").append(key).append("\"")
                        .append("\r\n");
                sb.append("Content-Type: ")
                        .append("text/plain; charset=").append("UTF-8")
                        .append("\r\n");
                sb.append("Content-Transfer-Encoding: ")
                        .append("8bit").append("\r\n");
                sb.append("\r\n");
                sb.append(value);
                sb.append("\r\n");
            }

            reqOut = new DataOutputStream(connection.getOutputStream());
            reqOut.write(sb.toString().getBytes("UTF-8"));

            // One pooled buffer serves both the file copying below and the response read, and is
            // recycled on both return paths.
            byte[] data = BufferPool.getInstance().obtainBuffer();
            // Each key is the form field name and each value is a local file path; the part's
            // filename comes from the path's last element.
            Iterator<Map.Entry<String, String>> iterator = files.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String fileValue = entry.getValue();
                File file = new File(fileValue);

                sb = new StringBuilder();
                sb.append("--").append(BOUNDARY);
                sb.append("\r\n");
                // name 为表单字段名，filename 为文件名（含后缀）
                sb.append("Content-Disposition: form-data; ").append("name").append("=\"").append(key)
                        .append("\"").append("; ").append("filename")
                        .append("=\"").append(file.getName()).append("\"").append("\r\n");
                sb.append("Content-Type: ")
                        .append("multipart/form-data; charset=").append("UTF-8")
                        .append("\r\n");
                sb.append("\r\n");
                reqOut.write(sb.toString().getBytes("UTF-8"));
                // A missing file throws FileNotFoundException, an IOException that is caught
                // below, so the request is abandoned with only a log entry.
                fileIn = new FileInputStream(file);
                int len = 0;
                while ((len = fileIn.read(data)) != -1) {
                    reqOut.write(data, 0, len);
                }
                IoUtils.closeQuietly(fileIn);
                // Cleared so the finally block does not close the stream a second time.
                fileIn = null;
                reqOut.write("\r\n".getBytes("UTF-8"));
            }
            // The boundary followed by "--" marks the end of the multipart body.
            byte[] end_data = ("--" + BOUNDARY + "--" + "\r\n")
                    .getBytes("UTF-8");// 请求结束标志
            reqOut.write(end_data);
            reqOut.flush();
            // Only the status code and the response body are recorded in the result; response
            // headers are not kept.
            ret.responseCode = connection.getResponseCode();

            String contentEncoding = connection.getContentEncoding();
            inStream = connection.getInputStream();
            // The response is unzipped only when the server declares "gzip" or "z" encoding.
            if ("gzip".equals(contentEncoding)
                    || "z".equals(contentEncoding)) {
                resIn = new BufferedInputStream(new GZIPInputStream(inStream));
            } else {
                resIn = new BufferedInputStream(inStream);
            }

            StreamBuffer buff = new StreamBuffer();
            int readLen = 0;
            while ((readLen = resIn.read(data)) != -1) {
                buff.append(data, readLen);

                // Reading stops once the buffered body exceeds 1048576 bytes (1 MiB), for example
                // 1048577 after an append; the content is then "", and the finally block still
                // releases all resources.
                if (buff.length() > 1048576) {
                    ret.content = "";
                    BufferPool.getInstance().recycleBuffer(data);
                    return ret;
                }
            }
            ret.content = buff.getString();
            BufferPool.getInstance().recycleBuffer(data);
        } catch (UnsupportedEncodingException e) {
            HttpLogger.warn("HTTPUtil", "UnsupportedEncodingException endData error");
        } catch (IOException e) {
            HttpLogger.warn("HTTPUtil", "IOException doPostFile error");
        } finally {
            closeResources(fileIn, reqOut, resIn, connection);
            try {
                // The raw stream is closed separately because resIn is still null if the failure
                // happened before it was wrapped.
                if (inStream != null) {
                    inStream.close();
                }
            } catch (IOException e) {
                HttpLogger.error("HTTPUtil", "doPostFile, inStream.close() error", e);
            }
        }

        return ret;
    }

    /**
     * 创建连接，存在代理时通过代理连接
     *
     * @param surl 地址
     * @return HttpURLConnection Object
     * @throws IOException
     */
    public HttpURLConnection openConnection2(String surl) throws IOException {
        URL url = new URL(surl);
        // The proxy is looked up for the app context; a null proxy means a direct connection.
        Proxy proxy = ProxyUtils.getProxy(AppContextHolder.getInstance().getContext());
        HttpURLConnection connection;
        if (null == proxy) {
            connection = (HttpURLConnection) url.openConnection();
        } else {
            connection = (HttpURLConnection) url.openConnection(proxy);
        }
        // 连接超时与读取超时
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        return connection;
    }

    /**
     * 结果类
     */
    public static class HttpResult {

        /**
         * Stays null until a response body is read; readers go through getContent, which passes it
         * to ObjectUtils.nullSafe.
         */
        private String content;

        /**
         * Stays 0 unless getResponseCode returned before any failure.
         */
        private int responseCode;

        public String getContent() {
            return ObjectUtils.nullSafe(content);
        }
    }
}
