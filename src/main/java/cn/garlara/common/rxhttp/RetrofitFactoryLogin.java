/*
 * Creates, on first use, one BaseHttpService for BASE_URL, backed by a client with 15-second
 * connect and read timeouts. Requests pass through headInterceptor and then LogInterceptor before
 * Retrofit, with RxJava2 call adapters and Gson conversion, turns them into service calls.
 */
package cn.garlara.common.rxhttp;

import cn.garlara.common.api.BaseHttpService;

import com.garlara.zzyd.uriConst.ApiUrl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactoryLogin {

    private static BaseHttpService httpService;

    private RetrofitFactoryLogin() {

    }

    private static BaseHttpService createHttpService() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new headInterceptor())
                .addInterceptor(new LogInterceptor())
                .connectTimeout(15L, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .build();
        httpService = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl(ApiUrl.BASE_URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(BaseHttpService.class);
        return httpService;
    }

    public static BaseHttpService getInstance() {
        // The unlocked check skips the lock once the service exists; the locked recheck stops a
        // second build when two threads arrive together.
        if (httpService == null) {
            synchronized (RetrofitFactoryLogin.class) {
                if (httpService == null) {
                    return createHttpService();
                }
            }
        }
        return httpService;
    }
}
