package com.zhy.http.okhttp.callback;

// Stand-in for okhttputils' Callback: turns a successful response into a result (off the main
// thread), then receives the result or the error on the main thread.

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /** Runs on a network thread; a thrown exception goes to onError. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
