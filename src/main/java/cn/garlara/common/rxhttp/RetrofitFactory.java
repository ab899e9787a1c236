/*
 * Lazily builds one shared BaseHttpService for BASE_URL, on an OkHttp client with 10-second
 * connect and read timeouts. headInterceptor is added before LogInterceptor, so the headers are
 * set before the call goes out, and the body that LogInterceptor rewrites is what the Gson
 * converter parses.
 */
package cn.garlara.common.rxhttp;

import cn.garlara.common.api.BaseHttpService;

import com.garlara.zzyd.uriConst.ApiUrl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {

    private static BaseHttpService httpService;

    private RetrofitFactory() {

    }

    private static BaseHttpService createHttpService() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new headInterceptor())
                .addInterceptor(new LogInterceptor())
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .build();


        httpService = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ApiUrl.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(BaseHttpService.class);
        return httpService;
    }

    public static BaseHttpService getInstance() {
        // The second null check inside the lock lets only the first of two racing callers build
        // the service; later calls return the cached one.
        if (httpService == null) {
            synchronized (RetrofitFactory.class) {
                if (httpService == null) {
                    return createHttpService();
                }
            }
        }
        return httpService;
    }


}
