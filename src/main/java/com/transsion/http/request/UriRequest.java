package com.transsion.http.request;

import com.transsion.http.UrlKey;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Turns a Request into an HttpURLConnection; its UrlKey names the request in the disk cache.
 */
public class UriRequest {
    private final Request request;
    private final UrlKey key;

    public UriRequest(Request request) {
        this.request = request;
        this.key = new UrlKey(request.getUrl());
    }

    public UrlKey getKey() {
        return key;
    }

    /**
     * Opens the connection, sets method, headers and timeouts, and sends the body if there is one.
     */
    public HttpURLConnection connect(Map<String, String> extraHeaders) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) key.toUrl().openConnection();
        if (connection instanceof HttpsURLConnection) {
            HttpsURLConnection https = (HttpsURLConnection) connection;
            if (request.getSslSocketFactory() != null) {
                https.setSSLSocketFactory(request.getSslSocketFactory());
            }
            if (request.getHostNameVerifier() != null) {
                https.setHostnameVerifier(request.getHostNameVerifier());
            }
        }
        connection.setRequestMethod(request.getMethod().name());
        connection.setConnectTimeout(request.getConnectTimeout());
        connection.setReadTimeout(request.getReadTimeout());
        connection.setUseCaches(request.isHttpCache());
        if (request.getHeaders() != null) {
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (extraHeaders != null) {
            for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        String content = request.getContent();
        if (content != null) {
            byte[] body = content.getBytes("UTF-8");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
        }
        return connection;
    }
}
