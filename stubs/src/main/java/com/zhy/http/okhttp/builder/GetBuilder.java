package com.zhy.http.okhttp.builder;

// Stand-in for okhttputils' GetBuilder: a GET of the url.

import com.zhy.http.okhttp.request.RequestCall;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        return new RequestCall(newRequest().get().build());
    }
}
