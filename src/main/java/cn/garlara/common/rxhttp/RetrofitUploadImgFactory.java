/*
 * Builds, on first use, one BaseHttpService for BASE_URL with 15-second connect and read timeouts.
 * Unlike the other factories here, its client adds only headInterceptor and no LogInterceptor, so
 * response bodies reach the Gson converter as the server sent them, even when the code is not 200.
 */
package cn.garlara.common.rxhttp;

import cn.garlara.common.api.BaseHttpService;

import com.garlara.zzyd.uriConst.ApiUrl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 上传图片
 */
public class RetrofitUploadImgFactory {
    private static BaseHttpService httpService;

    private RetrofitUploadImgFactory() {

    }

    private static BaseHttpService createHttpService() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new headInterceptor())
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
        // The recheck under the class lock makes sure only one caller builds the service.
        if (httpService == null) {
            synchronized (RetrofitUploadImgFactory.class) {
                if (httpService == null) {
                    return createHttpService();
                }
            }
        }
        return httpService;
    }
}
