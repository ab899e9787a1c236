package com.zhy.http.okhttp.builder;

// Stand-in for okhttputils' OkHttpRequestBuilder: the url and headers shared by every builder.

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {

    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        this.headers.clear();
        if (headers != null) {
            this.headers.putAll(headers);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String value) {
        headers.put(key, value);
        return (T) this;
    }

    public abstract RequestCall build();

    /** A request builder with the url and headers set. */
    protected Request.Builder newRequest() {
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        return new Request.Builder().url(url).headers(Headers.of(headers));
    }
}
