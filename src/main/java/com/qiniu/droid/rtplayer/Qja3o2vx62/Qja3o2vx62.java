package com.qiniu.droid.rtplayer.Qja3o2vx62;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Scanner;
import java.util.zip.GZIPOutputStream;

/**
 * One-shot HTTP request. send(boolean) sends it and returns the body only on status 200. Otherwise
 * it records the status (or -1) in responseCode and the error text in errorMessage.
 */
public class Qja3o2vx62 {
    // request method
    private final String method;
    // request url
    private final String url;
    // request body
    private final String body;
    // content type
    private String contentType;
    // content encoding
    private String contentEncoding;
    // last response code: 0 on success, -1 on I/O failure
    private int responseCode;
    // last error message
    private String errorMessage;

    public Qja3o2vx62 (String method, String url, String body) {
        this.method = method;
        this.url = url;
        this.body = body;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String send(boolean isUseGzip) {
        String ret = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(this.url).openConnection();

            // A null body becomes an empty array, and an empty array writes no output stream.
            byte[] data = new byte[0];
            if (body != null) {
                data = body.getBytes("UTF-8");
            }
            conn.setRequestMethod(this.method);
            conn.setUseCaches(false);
            conn.setDoInput(true);
            // The connect and read timeouts are 8 * 1000 = 8000 ms each.
            conn.setConnectTimeout(8 * 1000);
            conn.setReadTimeout(8 * 1000);

            boolean haveOutput = false;
            // Only "POST" writes a body. The comparison is case-sensitive, so "post" sends none.
            if (method.equals("POST")) {
                haveOutput = true;
                conn.setDoOutput(true);
                if (!isUseGzip) {
                    // Fixed-length mode uses the uncompressed size. With gzip the byte count on
                    // the wire differs, so the default mode is kept and the body is marked gzip.
                    conn.setFixedLengthStreamingMode(data.length);
                } else {
                    contentEncoding = "gzip";
                }
            }

            if (contentType == null) {
                conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
            } else {
                conn.setRequestProperty("Content-Type", contentType);
            }

            if (contentEncoding != null) {
                conn.setRequestProperty("Content-Encoding", contentEncoding);
            }

            // A POST with an empty body still goes out, just without opening the output stream.
            if (haveOutput && data.length > 0) {
                final OutputStream outStream = conn.getOutputStream();
                if (isUseGzip) {
                    ByteArrayOutputStream gzipRequestContent = new ByteArrayOutputStream();
                    // close() writes the gzip trailer, so it must come before toByteArray() or the
                    // payload is truncated.
                    GZIPOutputStream gzipMessageBody = new GZIPOutputStream(gzipRequestContent);
                    gzipMessageBody.write(data);
                    gzipMessageBody.close();
                    outStream.write(gzipRequestContent.toByteArray());
                } else {
                    outStream.write(data);
                }
                outStream.flush();
                outStream.close();
            }
            final int responseCode = conn.getResponseCode();
            // Only exactly 200 counts as success. Any other code, including other 2xx, returns
            // null and stores the code in responseCode.
            if (responseCode == 200) {
                this.responseCode = 0;
                InputStream inputStream = conn.getInputStream();
                String response = readAll(inputStream);
                inputStream.close();
                ret = response;
            } else {
                InputStream errorInputStream = conn.getErrorStream();
                // This fallback message is used when the server sends no error body.
                String errorMessage = "NO ERROR RESPONSE FOR " + url;
                if (errorInputStream != null) {
                    errorMessage = readAll(errorInputStream);
                    errorInputStream.close();
                }
                this.responseCode = responseCode;
                this.errorMessage = errorMessage;
                Wyd3OXAZgV.error("sendHttpMessage: response code = " + responseCode + ", " + "response = " +
                        errorMessage);
            }

            conn.disconnect();
        } catch (SocketTimeoutException e) {
            this.responseCode = -1;
            this.errorMessage = e.getMessage();
            Wyd3OXAZgV.error("SocketTimeoutException: " + e.getMessage());
        } catch (IOException e) {
            // Will return null
            this.responseCode = -1;
            this.errorMessage = e.getMessage();
            Wyd3OXAZgV.error("IOException: " + e.getMessage());
        }
        return ret;
    }

    private String readAll(InputStream inputStream) {
        // The "\\A" delimiter makes the whole stream one token. An empty stream yields "".
        final Scanner s = new Scanner(inputStream).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    /**
     * Returns the message from the last failed request. A later success does not clear it.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
