package com.transsion.http.builder;

import com.transsion.http.RequestCall;
import com.transsion.http.request.HttpMethod;
import com.transsion.http.request.Request;

/**
 * A POST with a JSON body.
 */
public class PostJsonBuilder extends RequestBuilder<PostJsonBuilder> {

    private String content;

    public PostJsonBuilder content(String content) {
        this.content = content;
        return this;
    }

    @Override
    public RequestCall build() {
        if (!headers.containsKey("Content-Type")) {
            headers.put("Content-Type", "application/json; charset=utf-8");
        }
        return new Request(url, tag, HttpMethod.POST, headers, logEnabled, connectTimeout, readTimeout, httpCache,
                sslSocketFactory, hostNameVerifier, fetchFilePath, content == null ? "" : content).build();
    }
}
