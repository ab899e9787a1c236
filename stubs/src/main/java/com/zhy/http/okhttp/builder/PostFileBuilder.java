package com.zhy.http.okhttp.builder;

// Stand-in for okhttputils' PostFileBuilder: a POST whose body is the raw bytes of one file.

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private File file;

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    @Override
    public RequestCall build() {
        if (file == null) {
            throw new IllegalArgumentException("the file can not be null !");
        }
        return new RequestCall(newRequest().post(RequestBody.create(OCTET_STREAM, file)).build());
    }
}
