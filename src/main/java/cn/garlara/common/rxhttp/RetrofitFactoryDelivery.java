/*
 * Holds a single BaseHttpService for the BASE_URL_DELIVERY endpoint, created on the first
 * getInstance call. Its client uses 8-second connect and read timeouts, and it chains
 * headInterceptor then LogInterceptor, so every call carries the stored headers and non-200 bodies
 * come back cut down to code and message.
 */
package cn.garlara.common.rxhttp;

import cn.garlara.common.api.BaseHttpService;

import com.garlara.zzyd.uriConst.ApiUrl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactoryDelivery {

    //配送
    private static BaseHttpService httpService;

    private RetrofitFactoryDelivery() {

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
                .baseUrl(ApiUrl.BASE_URL_DELIVERY)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(BaseHttpService.class);
        return httpService;
    }

    public static BaseHttpService getInstance() {
        // Checking again under the class lock means only one thread ever runs createHttpService.
        if (httpService == null) {
            synchronized (RetrofitFactoryDelivery.class) {
                if (httpService == null) {
                    return createHttpService();
                }
            }
        }
        return httpService;
    }
}
