/*
 * Keeps one lazily built BaseHttpService aimed at BASE_URL_PRESENT, using 8-second connect and
 * read timeouts. Each call gets the headers from headInterceptor, and LogInterceptor then trims
 * any non-200 body to its code and message before Gson converts it.
 */
package cn.garlara.common.rxhttp;

import cn.garlara.common.api.BaseHttpService;

import com.garlara.zzyd.uriConst.ApiUrl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactoryPresent {

    private static BaseHttpService httpService;

    private RetrofitFactoryPresent() {

    }

    private static BaseHttpService createHttpService() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new headInterceptor())
                .addInterceptor(new LogInterceptor())
                .connectTimeout(8L, TimeUnit.SECONDS)
                .readTimeout(8L, TimeUnit.SECONDS)
                .build();
        httpService = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ApiUrl.BASE_URL_PRESENT)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(BaseHttpService.class);
        return httpService;
    }

    public static BaseHttpService getInstance() {
        if (httpService == null) {
            // Locking on the class and checking null again ensures the service is built once, even
            // if callers race on the first request.
            synchronized (RetrofitFactoryPresent.class) {
                if (httpService == null) {
                    return createHttpService();
                }
            }
        }
        return httpService;
    }
}
