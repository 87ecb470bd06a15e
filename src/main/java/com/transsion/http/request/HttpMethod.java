package com.transsion.http.request;

public enum HttpMethod {
    GET, POST
}
