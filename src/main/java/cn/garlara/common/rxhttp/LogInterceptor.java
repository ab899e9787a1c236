package cn.garlara.common.rxhttp;

import com.ixnodor.agent.app.mobile.json.JSONObjectProcessor;
import com.google.gson.Gson;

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

        // If the body is not JSON, fromJson throws here; if it is empty, the result is null and
        // the next line throws.
        HttpResponse loginStatusResponse=new Gson().fromJson(json,HttpResponse.class);
        // For any code other than 200, only code and message are kept in the replacement body; all
        // other fields are dropped.
        if (loginStatusResponse.getCode() != 200) {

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

        // For 200 responses, the same text is passed through unchanged under the original content
        // type.
        return response.newBuilder()
                .body(ResponseBody.create(contentType, json))
                .build();
    }
}
