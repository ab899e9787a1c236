/*
 * Supplies one BaseHttpService for the VERSON_CHECK endpoint, built on the first getInstance call.
 * Its client allows 30 seconds for connect and read, the longest among these factories, and
 * applies headInterceptor followed by LogInterceptor to each exchange.
 */
package cn.garlara.common.rxhttp;

import cn.garlara.common.api.BaseHttpService;

import com.garlara.zzyd.uriConst.ApiUrl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactoryVersion {
    private static BaseHttpService httpService;

    private RetrofitFactoryVersion() {

    }

    private static BaseHttpService createHttpService() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new headInterceptor())
                .addInterceptor(new LogInterceptor())
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .build();
        httpService = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ApiUrl.VERSON_CHECK)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(BaseHttpService.class);
        return httpService;
    }

    public static BaseHttpService getInstance() {
        // After the first build this branch is skipped; inside it, the repeated null check keeps a
        // concurrent caller from creating a second service.
        if (httpService == null) {
            synchronized (RetrofitFactoryVersion.class) {
                if (httpService == null) {
                    return createHttpService();
                }
            }
        }
        return httpService;
    }
}
