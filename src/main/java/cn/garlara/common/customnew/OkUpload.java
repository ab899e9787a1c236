/*
 * Builds and sends one file upload. The setters and add methods collect the URL, headers, form
 * params and files; execute then adds the stored login token and user id as headers and picks the
 * request shape by upload type. Post mode sends the single file stored under key "file" as the raw
 * body, while form mode sends every collected file plus the params as a multipart form. Both paths
 * call hideLoading first, then give the NetCallbckListenner either the response parsed as JSON or
 * an error message.
 */
package cn.garlara.common.customnew;

import android.app.ProgressDialog;
import android.content.Context;

import cn.garlara.common.constant.SpConstant;

import com.blankj.utilcode.util.SPUtils;
import com.ixnodor.agent.app.mobile.json.JSONObjectProcessor;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFileBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OkUpload {
    private boolean mShowLoading;
    /**
     * Read once in the constructor from the user preferences, so this instance doesn't see a token
     * stored later.
     */
    private String token;
    private String userId;
    private String mUrl;
    private Map<String, String>mHeaders;
    private Map<String, String>mParams;
    /**
     * Maps each form field name to its file; adding the same key again replaces the earlier file.
     */
    private Map<String, File>mFiles = new HashMap<>();
    private Context mContext;
    private OkHttpManager.UPLOAD_TYPE mUploadType;
    private ProgressDialog progressDialog;
    private SPUtils spUtils;

    public OkUpload(Context context, OkHttpManager.UPLOAD_TYPE on) {
        this.mContext = context;
        this.mUploadType = on;

        spUtils = SPUtils.getInstance(SpConstant.USER_SP);
        token = spUtils.getString(SpConstant.TOKEN);
        userId = spUtils.getString(SpConstant.USER_ID);
    }

    /**
     * Exceptions from dismissing are printed and swallowed, so the callback can still reach the
     * listener.
     */
    private void hideLoading() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the file under "file", the only entry post mode reads; calling this again replaces
     * the previous file.
     */
    public OkUpload addFile(File file){
        mFiles.put("file",file);
        return this;
    }

    public OkUpload addFormFile(String key,File file){
        mFiles.put(key,file);
        return this;
    }

    /**
     * The token and userId headers overwrite any entries with the same names. If a map was passed
     * to setHeaders, that caller's own map is the one changed.
     */
    public void execute(NetCallbckListenner listenner) {
        if (mHeaders == null) {
            mHeaders = new HashMap<>();
        }
        mHeaders.put(SpConstant.TOKEN, token);
        mHeaders.put("userId", userId);
        if(mUploadType == OkHttpManager.UPLOAD_TYPE.post){
            postFile(mContext, mUrl, mFiles.get("file"), mHeaders, mShowLoading, listenner);
        }else{
            formFile(mContext, mUrl, mFiles, mParams, mHeaders, mShowLoading, listenner);
        }
    }

    public void formFile(final Context mContext, String url, Map<String, File> files, Map<String, String> params,
                         Map<String, String> headers, boolean isShowLoading, final NetCallbckListenner listener) {
        // With no files, the method returns without sending a request or calling the listener.
        if (files == null || files.size() == 0) {
            return;
        }
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        Set<Map.Entry<String, File>> fileSet = files.entrySet();
        for (Iterator it = fileSet.iterator(); it.hasNext(); ) {
            Map.Entry<String, File> en = (Map.Entry<String, File>) it.next();
            String path = en.getValue().getAbsolutePath();
            // falls back to the full path if the file name can't be cut out
            String name = path;
            try{
                // For example, /sdcard/pics/a.jpg is sent with the file name a.jpg.
                name = path.substring(path.lastIndexOf("/") + 1, path.length());
            }catch (Exception e){}

            postFormBuilder.addFile(en.getKey(), name, en.getValue());
        }
        postFormBuilder.url(url);
        if (params != null) {
            postFormBuilder.params(params);
        }
        if (headers != null) {
            postFormBuilder.headers(headers);
        }
        RequestCall requestCall = postFormBuilder.build();
        // Only this form request sets its own 10-second connect timeout; read and write timeouts
        // come from the client.
        requestCall.connTimeOut(10000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                // The stack trace is printed only when a listener is set.
                if(listener != null) {
                    listener.onError(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                if (listener != null) {
                    try {
                        // A reply that isn't valid JSON goes to onError with the parser's message
                        // instead of to onResponse.
                        JSONObject jsonObject = JSONObjectProcessor.JSONObjectInjector(response, "cn/garlara/common/customnew/OkUpload$2", "onResponse");
                        listener.onResponse(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onError(e.getMessage());
                    }
                }
            }
        });
    }

    public void postFile(Context mContext, String url, File file, Map<String, String> headers,
                         boolean isShowLoading, final NetCallbckListenner listener) {
        // A null or nonexistent file returns silently, so the listener is never called.
        if (file == null || !file.exists()) {
            return;
        }
        PostFileBuilder postFileBuilder = OkHttpUtils.postFile();
        postFileBuilder.url(url);
        // Headers are added one at a time; a null or empty map sends none.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry: headers.entrySet()) {
                postFileBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        postFileBuilder.file(file);
        RequestCall requestCall = postFileBuilder.build();
        // No per-call timeout is set here, so the client's settings apply.
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                if(listener != null){
                    listener.onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                if (listener != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = JSONObjectProcessor.JSONObjectInjector(response, "cn/garlara/common/customnew/OkUpload$1", "onResponse");
                        listener.onResponse(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onError(e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Replaces the whole header map; null is allowed because execute creates a map when none is
     * set.
     */
    public OkUpload setHeaders(Map<String, String> mHeaders) {
        this.mHeaders = mHeaders;
        return this;
    }

    public OkUpload setParams(Map<String, String> mParams) {
        this.mParams = mParams;
        return this;
    }

    public OkUpload setShowLoading(boolean mShowLoading) {
        this.mShowLoading = mShowLoading;
        return this;
    }

    /**
     * execute passes this value as is to the request builder.
     */
    public OkUpload setUrl(String mUrl) {
        this.mUrl = mUrl;
        return this;
    }
}
