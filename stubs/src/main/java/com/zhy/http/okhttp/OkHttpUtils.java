package com.zhy.http.okhttp;

// Stand-in for okhttputils (com.zhy.http.okhttp.OkHttpUtils), written from the app's calls: one
// shared okhttp3 client, request builders, and callbacks delivered on the Android main thread.

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFileBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpUtils instance;

    private final OkHttpClient okHttpClient;
    private final Handler delivery = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient client) {
        this.okHttpClient = client == null ? new OkHttpClient() : client;
    }

    /** Makes {@code client} the shared client (the app's one, with its cookie jar and timeouts). */
    public static synchronized OkHttpUtils initClient(OkHttpClient client) {
        if (instance == null || client != null) {
            instance = new OkHttpUtils(client);
        }
        return instance;
    }

    /** The shared instance; a plain client is made if initClient was not called. */
    public static OkHttpUtils getInstance() {
        return initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /** Runs {@code r} on the main thread. */
    public void deliver(Runnable r) {
        delivery.post(r);
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostFileBuilder postFile() {
        return new PostFileBuilder();
    }

    /** Cancels the queued and running calls whose request carries this tag. */
    public void cancelTag(Object tag) {
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag != null && tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
