/*
 * An OkHttp interceptor that forwards each request down the chain and returns the response it gets
 * back, replacing neither of them.
 */
package cn.garlara.common.rxhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LogInterceptor2 implements Interceptor{


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() != null) {
            request.body().toString();
        }
        // proceed sends the same request object that was read above.
        Response response = chain.proceed(request);
        response.body().toString();

        // intercept returns the response from proceed.
        return response;
    }


}
