package cn.garlara.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * H5 实人认证页面的本地配合：页面通过文件选择框要求录像时，打开前置摄像头录像，
 * 把录好的视频交回页面。认证本身由 H5 页面和认证服务完成。
 * <p>
 * 只接管接受类型含 "video" 的文件选择；其余返回 false，由页面自己的选图逻辑处理。
 */
public class WBH5FaceVerifySDK {

    private static final int VIDEO_REQUEST = 0x11;

    private static WBH5FaceVerifySDK instance;

    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;

    private WBH5FaceVerifySDK() {
    }

    public static synchronized WBH5FaceVerifySDK getInstance() {
        if (instance == null) {
            instance = new WBH5FaceVerifySDK();
        }
        return instance;
    }

    /**
     * 认证页面需要的 WebView 设置：JS、DOM 存储、本地文件访问、无需手势即可播放媒体。
     */
    public void setWebViewSettings(WebView webView, Context context) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * Android 5.0 以下的文件选择（WebChromeClient.openFileChooser）。
     *
     * @return 是录像请求并已打开相机时为 true
     */
    public boolean recordVideoForApiBelow21(ValueCallback<Uri> uploadMsg, String acceptType, Activity activity) {
        if (acceptType == null || !acceptType.contains("video")) {
            return false;
        }
        uploadMessage = uploadMsg;
        uploadMessageAboveL = null;
        recordVideo(activity);
        return true;
    }

    /**
     * Android 5.0 及以上的文件选择（WebChromeClient.onShowFileChooser）。
     *
     * @return 是录像请求并已打开相机时为 true
     */
    public boolean recordVideoForApi21(WebView webView, ValueCallback<Uri[]> filePathCallback, Activity activity,
                                       WebChromeClient.FileChooserParams fileChooserParams) {
        if (fileChooserParams == null || !acceptsVideo(fileChooserParams.getAcceptTypes())) {
            return false;
        }
        uploadMessageAboveL = filePathCallback;
        uploadMessage = null;
        recordVideo(activity);
        return true;
    }

    /**
     * 在 onActivityResult 中调用，把录好的视频交回页面（取消时交回 null）。
     *
     * @return 是本类发出的录像请求时为 true
     */
    public boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != VIDEO_REQUEST) {
            return false;
        }
        Uri result = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
            uploadMessageAboveL = null;
        } else if (uploadMessage != null) {
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        }
        return true;
    }

    private boolean acceptsVideo(String[] acceptTypes) {
        if (acceptTypes == null) {
            return false;
        }
        for (String type : acceptTypes) {
            if (type != null && type.contains("video")) {
                return true;
            }
        }
        return false;
    }

    private void recordVideo(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // 使用前置摄像头
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        activity.startActivityForResult(intent, VIDEO_REQUEST);
    }
}
