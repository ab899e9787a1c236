/*
 * Exposes image actions to JavaScript running in a WebView: opening a stored image, taking a
 * photo, picking one from the gallery and reporting the device brand. goPhoto and fromImgLibrary
 * follow one path. Each checks a runtime permission and reads callback names and size options from
 * the JSON argument. It then hands off to AccessInstance and, on a separate thread, builds a
 * result with file name, size, path and optional encoded image data. That result either goes
 * straight to the page or is first uploaded, with the server reply merged in. Every reply reaches
 * the page through callBackHtml, which posts to mHandler and passes the JSON as one quoted
 * JavaScript string argument.
 */
package cn.garlara.common.js;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.garlara.common.H5db.AccessInstance;
import cn.garlara.common.customnew.NetCallbckListenner;
import cn.garlara.common.customnew.OkHttpManager;
import cn.garlara.common.utils.BitmapUtil;

import com.ixnodor.agent.app.mobile.json.JSONObjectProcessor;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**图片方法的类
 */
public class CaptureFunc {
    /**
     * Request codes handed to ActivityCompat.requestPermissions: the gallery path uses 1 and the
     * camera path uses 2, so a permission-result handler can tell the two requests apart.
     */
    private static final int REQUEST_TAKE_PHOTO_PERMISSION = 1;
    private static final int REQUEST_PHOTO_PERMISSION = 2;

    private Context mContext;
    private Activity activity;
    /**
     * Target size for BitmapUtil.bitmapToString, starting at 150x150. Each request whose wDivisor
     * or hDivisor parses overwrites it, and the new value carries over to later requests. mQuality
     * stays 80 because nothing reassigns it.
     */
    private int mWidth = 150;
    private int mHeight = 150;
    private int mQuality = 80;
    private WebView mWebView = null;
    /**
     * callBackHtml posts to this handler without a null check, so it must be non-null; mWebView,
     * by contrast, is checked inside each posted callback.
     */
    private Handler mHandler = null;
    private String deviceBrand;
    /**
     * context drives permission checks and AccessInstance lookups; the activity is the one that
     * receives permission requests.
     */
    public CaptureFunc(Context context, Handler handler, Activity wc, WebView webView, String deviceBrand) {
        mWebView = webView;
        mHandler = handler;
        activity=wc;
        mContext = context;
        this.deviceBrand = deviceBrand;
    }


    /**
     * Reads imgPath from the argument and asks the shared AccessInstance to open it; nothing is
     * sent back to the page, and a malformed argument is only logged.
     */
    @JavascriptInterface
    public void openPhoto(String jsonData) {
        try {
            // 打开图片
            JSONObject jsonObject = JSONObjectProcessor.JSONObjectInjector(jsonData,"cn/garlara/common/js/CaptureFunc","openPhoto");
            String imgPath = jsonObject.optString("imgPath");
            AccessInstance insta = AccessInstance.getInstance(mContext);
            insta.openImage(imgPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void goPhoto(String jsonData) {
            // Capture proceeds only if CAMERA is already granted; otherwise the permission is
            // requested and the call ends with no callback, so the page has to call again after
            // the user allows it.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, REQUEST_PHOTO_PERMISSION);
            } else {
                //调用js方法传入的json数据
                try {
                    JSONObject jsonData_obj = JSONObjectProcessor.JSONObjectInjector(jsonData,"cn/garlara/common/js/CaptureFunc","goPhoto");

                    // The default names apply only when the page omits sCallback or fCallback. The
                    // fail callback is used solely when an upload fails: cancellations and capture
                    // errors go to the success callback with status cancel.
                    final String successCallback = jsonData_obj.optString("sCallback", "KND.NativeCb.photoFinish");
                    final String failCallback = jsonData_obj.optString("fCallback","KND.NativeCb.failed");
                    // Only backType "1" or "3" adds imgData to the result; any other value,
                    // including an absent key, returns path and size only.
                    final String backType = jsonData_obj.optString("backType");//返回的图片数据类型
                    final String wDivisor = jsonData_obj.optString("wDivisor");//图片宽度
                    final String hDivisor = jsonData_obj.optString("hDivisor");//图片高度
                    // optString gives an empty string for a missing key, so uploadUrl is never
                    // null and empty means no upload.
                    final String uploadUrl = jsonData_obj.optString("uploadUrl");//上传地址

                    // Missing keys give empty strings that throw here, leaving the previous size.
                    // If wDivisor parses but hDivisor does not, mWidth changes while mHeight keeps
                    // its old value.
                    try {
                        mWidth = Integer.parseInt(wDivisor);
                        mHeight = Integer.parseInt(hDivisor);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    AccessInstance insta = AccessInstance.getInstance(mContext);
                    insta.goPicture(new AccessInstance.AccessCallBack() {
                        @Override
                        public void success(final String imagePath) {
                            // A null, empty or literal "null" path counts as a cancelled capture
                            // and is reported as {"status":"cancel"} through the success callback.
                            if (imagePath == null || "null".equals(imagePath) || "".equals(imagePath)) {
                                JSONObject js = JSONObjectProcessor.JSONObjectInjector("cn/garlara/common/js/CaptureFunc$1","success");
                                try {
                                    js.put("status", "cancel");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callBackHtml(successCallback, js);
                                return;
                            }
                            // File length and bitmap encoding run on a separate thread;
                            // callBackHtml then reposts the result to the handler, so the thread
                            // never touches the WebView directly.
                            new Thread(){
                                @Override
                                public void run() {
                                    ThreadProcessor.threadStart();
                                    File file = new File(imagePath);
                                    JSONObject json = JSONObjectProcessor.JSONObjectInjector("cn/garlara/common/js/CaptureFunc$1$1","run");
                                    try {
                                        json.put("imgName", file.getName());
                                        json.put("size", file.length());
                                        json.put("imgPath", imagePath);
                                        // Example: backType "1" yields imgName, size, imgPath and
                                        // imgData; backType "2" yields the first three only.
                                        if ("1".equals(backType) || "3".equals(backType)) {
                                            json.put("imgData", BitmapUtil.bitmapToString(imagePath, mWidth, mHeight, mQuality));
                                        }

                                        // This path sends the JSON as text through the String
                                        // overload of callBackHtml, which also turns each \/ back
                                        // into /.
                                        if(uploadUrl.equals("")){
                                            json.put("status", true);
                                            callBackHtml(successCallback, json.toString());
                                        }else {
                                            // With an upload URL the result object is handed on,
                                            // and the page only hears back once the upload
                                            // succeeds or fails.
                                            upload(uploadUrl, imagePath, json, successCallback, failCallback);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ThreadProcessor.threadEnd("java.lang.Thread", "run");
                                }

                                @Override
                                public synchronized void start() {
                                    ThreadProcessor.threadStart(this);
                                    super.start();
                                }
                            }.start();
                        }

                        @Override
                        public void error(String message) {
                            JSONObject js = JSONObjectProcessor.JSONObjectInjector("cn/garlara/common/js/CaptureFunc$1","error");
                            try {
                                js.put("status", "cancel");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callBackHtml(successCallback, js);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
    }

    /**
     * Echoes the caller's JSON back with deviceBrand added, so every field the page sent,
     * sCallback included, comes back too.
     */
    @JavascriptInterface
    public void getDeviceBrand(String jsonData){
        try {
            JSONObject jsonObject = JSONObjectProcessor.JSONObjectInjector(jsonData,"cn/garlara/common/js/CaptureFunc","getDeviceBrand");
            String successCallback = jsonObject.optString("sCallback", "KND.NativeCb.getDeviceBrand");
            jsonObject.put("deviceBrand",deviceBrand);
            callBackHtml(successCallback,jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Posts the image as a multipart form field named file. On success, every key of the local
     * result is copied into the server response, so local values replace server values under the
     * same name. The merged object then goes to the success callback.
     */
    private void upload(String url, String imagePath , final JSONObject jsonObject, final String successCallback, final String failCallback){
        HashMap<String, File> files = new HashMap<>();
        files.put("file",new File(imagePath));

        OkHttpManager.upload(mContext, OkHttpManager.UPLOAD_TYPE.form).setUrl(url).addFormFile("file",new File(imagePath)).execute(new NetCallbckListenner() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        response.put(key, jsonObject.opt(key));
                    }
                    // Re-putting these via optString turns a missing key into an empty string and
                    // a number into its text, so the page always finds fId, code and fileUrl as
                    // strings.
                    response.put("fId",response.optString("fId"));
                    response.put("code",response.optString("code"));
                    response.put("fileUrl",response.optString("fileUrl"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callBackHtml(successCallback,response.toString());
                Log.e("yanzheng","照片上传成功     "+response.toString());
            }

            @Override
            public void onError(String errorMsg) {
                // The failure payload carries only status "1"; errorMsg and the local result are
                // logged or dropped, not sent to the page.
                JSONObject jsonObject = JSONObjectProcessor.JSONObjectInjector("cn/garlara/common/js/CaptureFunc$2","onError");
                try {
                    jsonObject.put("status","1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callBackHtml(failCallback,jsonObject);
                Log.e("yanzheng","照片上传失败   "+errorMsg);
            }
        });
    }

    /**
     * Uses String.valueOf, so a null object becomes the text null. Unlike the String overload,
     * slashes are left as the object serialises them. The page receives a string, not an object,
     * and nothing is sent while mWebView is null.
     */
    private void callBackHtml(final String callback, final JSONObject json) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ThreadProcessor.threadStart();
                if (mWebView != null) {
                    mWebView.loadUrl("javascript:" + callback + "(" + toJsString(String.valueOf(json)) + ")");
                }
                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
            }
        });
    }
    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    /**
     * 回调html
     *
     * @param callback  html中的函数
     * @param html json字符串
     */
    private void callBackHtml(final String callback, final String html) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ThreadProcessor.threadStart();
                if (mWebView != null) {
                    // Each backslash-slash pair is reduced to a plain slash before quoting, so
                    // escaped slashes in paths and URLs reach the page as ordinary slashes.
                    String json=html.replaceAll("\\\\/","/");
                    mWebView.loadUrl("javascript:" + callback + "(" + toJsString(json) + ")");
                }
                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
            }
        });
    }


    /**
     * 添加从图库获取图片
     */
    @JavascriptInterface
    public void fromImgLibrary(String jsData){
            // Same flow as goPhoto, but it needs WRITE_EXTERNAL_STORAGE instead of CAMERA; without
            // it the permission is requested and the call ends with no callback.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_TAKE_PHOTO_PERMISSION);
            } else {
                try {
                    JSONObject jsonData_obj = JSONObjectProcessor.JSONObjectInjector(jsData,"cn/garlara/common/js/CaptureFunc","fromImgLibrary");

                    // Unlike goPhoto there are no default callback names, so a missing key gives
                    // an empty function name.
                    final String successCallback = jsonData_obj.optString("sCallback");
                    final String failCallback = jsonData_obj.optString("fCallback");
                    final String backType = jsonData_obj.optString("backType");
                    final String wDivisor = jsonData_obj.optString("wDivisor");
                    final String hDivisor = jsonData_obj.optString("hDivisor");
                    final String uploadUrl = jsonData_obj.optString("uploadUrl");
                    // Same size rule as goPhoto, except that parse failures are ignored without
                    // logging.
                    try {
                        mWidth = Integer.parseInt(wDivisor);
                        mHeight = Integer.parseInt(hDivisor);
                    } catch (NumberFormatException e) {
                    }

                    AccessInstance insta = AccessInstance.getInstance(mContext);

                    insta.startChooseImage(true, new AccessInstance.NativeImgCallBack() {
                        @Override
                        public void resultImgCall(List<String> path, boolean isResultURI) {
                            // Only the first chosen path is used; any further paths in the list
                            // are ignored.
                            final String imagePath = path.get(0);
                            if (imagePath == null || "null".equals(imagePath) || "".equals(imagePath)) {
                                JSONObject js = JSONObjectProcessor.JSONObjectInjector("cn/garlara/common/js/CaptureFunc$3","resultImgCall");
                                try {
                                    js.put("status", "cancel");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                callBackHtml(successCallback, js);
                                return;
                            }
                            // saveMobileMatrixImage runs on the AsyncTask's background thread.
                            // onPostExecute then starts a new thread, so the file size and
                            // encoding below are read only after that call has returned.
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... voids) {
                                    ThreadProcessor.threadStart();
                                    BitmapUtil.saveMobileMatrixImage(imagePath);
                                    ThreadProcessor.threadEnd("android.os.AsyncTask", "doInBackground");
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            ThreadProcessor.threadStart();
                                            File file = new File(imagePath);
                                            JSONObject json = JSONObjectProcessor.JSONObjectInjector("cn/garlara/common/js/CaptureFunc$3$1$1","run");
                                            try {
                                                json.put("imgName", file.getName());
                                                json.put("size", file.length());
                                                json.put("imgPath", imagePath);
                                                if ("1".equals(backType) || "3".equals(backType)) {
                                                    json.put("imgData", BitmapUtil.bitmapToString(imagePath, mWidth, mHeight, mQuality));
                                                }
                                                if (uploadUrl.equals("")) {
                                                    json.put("status", true);
                                                    callBackHtml(successCallback, json.toString());
                                                } else {
                                                    upload(uploadUrl, imagePath, json, successCallback, failCallback);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            ThreadProcessor.threadEnd("java.lang.Thread", "run");
                                        }

                                        @Override
                                        public synchronized void start() {
                                            ThreadProcessor.threadStart(this);
                                            super.start();
                                        }
                                    }.start();
                                }
                            }.execute();
                        }

                        @Override
                        public void error(String message) {
                            JSONObject js = JSONObjectProcessor.JSONObjectInjector("cn/garlara/common/js/CaptureFunc$3","error");
                            try {
                                js.put("status", "cancel");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            callBackHtml(successCallback, js);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
    }
}
