package com.transsion.http.request;

/**
 * Hands RequestCall the request it wraps.
 */
public interface RequestBuilder {
    Request build();
}
