package com.transsion.http.impl;

/**
 * Receives the outcome of one request: the HTTP status (0 when no answer came) and the body bytes,
 * or, for a request with fetchFilePath, the bytes of the cached file's path.
 */
public interface IHttpCallback {
    void onRequestSuccess(int statusCode, byte[] body);

    void onRequestFailure(int statusCode, byte[] body, Throwable throwable);
}
