package cn.garlara.common.rxhttp;

import com.ixnodor.agent.app.mobile.json.JSONObjectProcessor;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 非200的响应只保留code和message后返回
 */
public class LogInterceptor implements Interceptor {
    public static String TAG = LogInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long startTime = System.currentTimeMillis();

        Response response = chain.proceed(chain.request());
        MediaType contentType = response.body().contentType();
        // string() consumes the body, so a new body must be built from json before the response is
        // returned.
        String json = response.body().string();

        // A body that is empty or not JSON (an HTML error page, say) is passed on unchanged, so
        // Retrofit and HttpObserver report it as they do any other failed response.
        HttpResponse loginStatusResponse;
        try {
            loginStatusResponse = new Gson().fromJson(json, HttpResponse.class);
        } catch (JsonParseException e) {
            loginStatusResponse = null;
        }
        // For any code other than 200, only code and message are kept in the replacement body; all
        // other fields are dropped.
        if (loginStatusResponse != null && loginStatusResponse.getCode() != 200) {

            JSONObject jsonObject=JSONObjectProcessor.JSONObjectInjector("cn/garlara/common/rxhttp/LogInterceptor","intercept");
            try {
                jsonObject.put("code",loginStatusResponse.getCode());
                jsonObject.put("message",loginStatusResponse.getMessage());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return response.newBuilder()
                    .body(ResponseBody.create(contentType, jsonObject.toString()))
                    .build();
        }

        // For 200 responses, and bodies that are not JSON, the same text is passed through
        // unchanged under the original content type.
        return response.newBuilder()
                .body(ResponseBody.create(contentType, json))
                .build();
    }
}
