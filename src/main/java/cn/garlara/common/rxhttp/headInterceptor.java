/*
 * Adds an appType header of android to every request, plus the token and userId read from the
 * userInfo preference store, then passes the request on.
 */
package cn.garlara.common.rxhttp;

import com.blankj.utilcode.util.SPUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 *
 * 拦截器
 */
public class headInterceptor implements Interceptor {

    private SPUtils spUtils;

    @Override
    public Response intercept(Chain chain) throws IOException {
        spUtils = SPUtils.getInstance("userInfo");
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String cookie = spUtils.getString("token");
        String shopMemberId = spUtils.getString("userId");
        builder.header("appType", "android");
        // header() replaces any value already set under the same name, so the stored token and
        // userId take precedence; rebuilding with the original method and body leaves the rest
        // unchanged.
        if (cookie != null) {
            builder.header("token", cookie);
        }
        if (shopMemberId != null) {
            builder.header("userId", shopMemberId);
        }

        Request build = builder.method(request.method(), request.body()).build();

        return chain.proceed(build);
    }
}
