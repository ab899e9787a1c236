/*
 * Sets up the shared OkHttpUtils client used for network calls and adds helpers on top of it:
 * cancelling tagged requests, opening a blocking download stream, saving a URL's body into the
 * default file folder, and starting a file upload builder. init installs the client that the other
 * methods reach through OkHttpUtils.getInstance(), so it should run first for its cookie and
 * timeout settings to apply. getDownloadFile builds on getInputStream, while upload hands each
 * request to its own OkUpload.
 */
package cn.garlara.common.customnew;

import android.content.Context;

import com.ixnodor.agent.app.mobile.http.okhttp3.Okhttp3Processor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpManager {

    public enum REQUEST_TYPE{
        get, post, postString, put, delete
    }

    public enum UPLOAD_TYPE{
        post, form
    }

    /**
     * Cancels every queued or running request that was given this tag.
     */
    public static void cancelTask(Object tag){
        OkHttpUtils.getInstance().cancelTag(tag);
    }

    public static File getDownloadFile(String url) {
        InputStream inputStream = OkHttpManager.getInputStream(url);
        File file = null;
        if (inputStream != null) {
            FileOutputStream fileOutputStream = null;
            try {
                String name = url.substring(url.lastIndexOf("/") + 1, url.length());
                file = new File(FilePathUtils.getInstance().getDefaultFilePath(), name);
                fileOutputStream = new FileOutputStream(file);
                int len = 0;
                byte[] bufArr = new byte[1024];
                while ((len = inputStream.read(bufArr)) != -1) {
                    fileOutputStream.write(bufArr, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (fileOutputStream != null) {
                    file.delete();
                }
                file = null;
            } finally {
                try {
                    inputStream.close();
                    fileOutputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Blocks until the response arrives and returns the open body stream, which the caller must
     * close to free the connection. Null means either an I/O failure or an unsuccessful status.
     */
    public static InputStream getInputStream(String urlStr) {
        Request request = new Request.Builder().url(urlStr).build();
        try {
            Response response = Okhttp3Processor.newCall(OkHttpUtils.getInstance().getOkHttpClient(), request).execute();
            // An unsuccessful status gives null rather than the error page body.
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            return response.body().byteStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Cookies persist across launches through a store built on the application context. Failed
     * connections are not retried, and connect, write and read each time out after 10 seconds.
     */
    public static void init(Context context) {
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(context.getApplicationContext()));
        OkHttpUtils.initClient(new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .retryOnConnectionFailure(false)
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .writeTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build());
    }

    public static OkUpload upload(Context context, UPLOAD_TYPE on) {
        OkUpload okUpload = new OkUpload(context, on);
        return okUpload;
    }

}
