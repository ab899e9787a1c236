package cn.garlara.common.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.api.beans.UpLoadGpsVo;
import cn.garlara.common.api.beans.dmsBehaviorVo;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.base.BaseApplication;
import cn.garlara.common.beans.GpsInfoBean;
import cn.garlara.common.beans.GpsVO;
import cn.garlara.common.beans.InvoiceInfo;
import cn.garlara.common.beans.Permission;
import cn.garlara.common.beans.SendH5;
import cn.garlara.common.beans.StorageBean;
import cn.garlara.common.beans.SystemName;
import cn.garlara.common.beans.UrlAccountVo;
import cn.garlara.common.beans.UserInfo;
import cn.garlara.common.beans.pushJosn;
import cn.garlara.common.beans.shortcutVo;
import cn.garlara.common.js.CaptureFunc;
import cn.garlara.common.js.KndFunc;
import cn.garlara.common.js.KndFuncCrm;
import cn.garlara.common.location.LocateService;
import cn.garlara.common.location.BaiduMap;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.utils.Base64BitmapUtil;
import cn.garlara.common.utils.SetActionBar;
import cn.garlara.common.utils.SystemUtil;
import cn.garlara.common.utils.WBH5FaceVerifySDK;
import cn.garlara.common.utils.Watermark;
import cn.garlara.common.widgets.ActionBar;
import cn.garlara.common.widgets.ScreenShotHelper;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garlara.common.R;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixnodor.agent.app.mobile.bitmap.BitmapProcessor;
import com.ixnodor.agent.app.mobile.h5.H5Util;
import com.ixnodor.agent.app.mobile.h5.webview.CWWebViewClient;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WebLoadReportActivity extends BaseActivity {
    /**
     * 使用的jsBridge名称
     */
    public static final String JS_NAME = "cn/garlara/common/activities/WebLoadReportActivity";
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    WebView webView;//网页控件
    @BindView(R.id.progressBar_webView)
    ProgressBar progressBar_webView;
    FrameLayout videoContainer;//视频全屏容器:fl_web_video_container
    @BindView(R.id.loading_dialog_view)
    ImageView mProgressImage;//动画容器
    @BindView(R.id.webview_load_view)
    RelativeLayout mRelativeLayout;//容器布局
    @BindView(R.id.location)
    Button location;
    private LinearLayout containerLl;//容器布局
    private Context mContext;//添加一个全局当前上下文
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageAboveL;
    private static final int FILE_CAMERA_RESULT_CODE = 10001;
    private String mCurrentPhotoPath;
    private ActionBar mActionBar;
    private boolean isFinsh;
    SPUtils spUtils;
    String pageUrl;//h5页面地址
    private boolean isShowTitle;
    private boolean isShowSystem;
    private SweetAlertDialog sweetAlertDialog;//弹框
    private EventBus eventBus;
    private String deviceBrand;
    public boolean isActive;//用户判断app是否切换到后台 (true: 前台  false:后台)
    private boolean isCanBack = true;
    private boolean isUpdate = true;
    private long beginLong;
    private long initStartTime;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onWidgetClick(View view) {
        int id = view.getId();
        if (id == R.id.system_back) {
            if (isCanBack) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                selectSystemRl.setVisibility(View.GONE);
            }
        } else if (id == R.id.top_select) {
            finish();
            selectSystemRl.setVisibility(View.GONE);
            webView.loadUrl("file:///storage/emulated/0/Android/data/com.selvono.xsimple.ajdms.formal/files/unZip/home/index.html#/transfer?from=tab");
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.web_load_report_activity;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @BindView(R.id.top_select)
    LinearLayout selectSystemLl;

    @BindView(R.id.top_select_rl)
    RelativeLayout selectSystemRl;

    @BindView(R.id.system_name)
    TextView systemName;

    @BindView(R.id.system_back)
    ImageView systemBack;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUi(UserInfo orgId) {
        String mark = spUtils.getString("mark");
        String markString = spUtils.getString("markString");

        if (mark.equals("")) {
            Watermark.getInstance().hide();
        } else {
            if (Watermark.isRun) {
                Watermark.getInstance().updateUi(markString);
            } else {
                Watermark.getInstance().setText(markString).setTextSize(16).setRotation(-30).show(WebLoadReportActivity.this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toPush(pushJosn josn) {
        LogUtils.d("--------------topush" + josn);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            String setAppState = "window.getInfo(" + josn.getParam() + ")";
            webView.evaluateJavascript(setAppState, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toUploadGps(UpLoadGpsVo upLoadGpsVo) {
        Gson gson = new Gson();
        List<UpLoadGpsVo> listVo = new ArrayList<>();
        listVo.add(upLoadGpsVo);
        String json = gson.toJson(listVo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            String setAppState = "window.httpRequest('/dmsUserPositionGps/batchInsert','" + json + "','1')";
            webView.evaluateJavascript(setAppState, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toSystem(SystemName systemName) {
        if (systemName.getName() != null && !systemName.getName().equals("")) {
            selectSystemRl.setVisibility(View.VISIBLE);
            this.systemName.setText(systemName.getName());
        } else {
            selectSystemRl.setVisibility(View.GONE);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void invoiceInfoSendH5(InvoiceInfo invoiceInfo) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            String setAppState = "window.sendInfo(" + invoiceInfo.getInfo() + ")";
            webView.evaluateJavascript(setAppState, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        String mark = spUtils.getString("mark");

        String markR = spUtils.getString("markR");
        String markG = spUtils.getString("markG");
        String markB = spUtils.getString("markB");
        String markString = spUtils.getString("markString");

        if (mark.equals("1") && !StringUtils.isEmpty(markR) && !StringUtils.isEmpty(markG) && !StringUtils.isEmpty(markB) && !StringUtils.isEmpty(markString)) {
            Watermark.getInstance().setText(markString).setTextSize(16).setRotation(-30).setR(Integer.valueOf(markR)).setG(Integer.valueOf(markG)).setB(Integer.valueOf(markB)).show(WebLoadReportActivity.this);
        }



        ButterKnife.bind(this);
        selectSystemLl.setOnClickListener(this);
        systemBack.setOnClickListener(this);
        setSteepStatusBar(true);
        mContext = this;
        videoContainer = (FrameLayout) findViewById(R.id.fl_web_video_container);
        initStartTime = System.currentTimeMillis();
        webView = (WebView) this.findViewById(R.id.webView);

        H5Util.addJavascriptInterface(webView, JS_NAME);
        initWebView();
        initJSExeLocaMethod();
        initActionBar();
        jumpActivity();

        if (isShowSystem) {
            selectSystemRl.setVisibility(View.VISIBLE);
        } else {
            selectSystemRl.setVisibility(View.GONE);
        }


        CWWebViewClient cwWebViewClient = new CWWebViewClient(0) {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.d("h5加载完成的秒数:", System.currentTimeMillis() - beginLong);
                if (!StringUtils.isEmpty(url) && url.contains("index.html#/transfer")) {
                    isCanBack = false;
                } else {
                    isCanBack = true;
                }
                super.onPageFinished(view, url);


                if (!isFinsh) {
                    if (!BaseApplication.pushJosn.equals("")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            String setAppState = "window.getInfo(" + BaseApplication.pushJosn + ")";
                            webView.evaluateJavascript(setAppState, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }
                    }


                    if (!BaseApplication.liveJson.equals("")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            String setApp = "native.getInfo(" + BaseApplication.liveJson + ")";
                            webView.evaluateJavascript(setApp, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }
                    }

                    isFinsh = true;

                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                final Activity activity = WebLoadReportActivity.this;
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri
                                .parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(activity)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        activity.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                }
                // webView处理http或https请求
                else if (url.startsWith("http") || url.startsWith("https")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    return true;
                }
            }
        };


        webView.setWebViewClient(
                cwWebViewClient);

        H5Util.addJavascriptInterface(webView, JS_NAME);


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mActionBar.setTitle(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // For Android 5.0+
                if (WBH5FaceVerifySDK.getInstance().recordVideoForApi21(webView, filePathCallback, WebLoadReportActivity.this, fileChooserParams)) {
                    return true;
                }
                uploadMessageAboveL = filePathCallback;
                Log.d("onShowFileChooser", "before_onShowFileChooser");
                selectImage();
                Log.d("onShowFileChooser", "onShowFileChoSystemNameoser");
                return true;
            }

            // The undocumented magic method override
            // Eclipse will swear at you if you try to put @Override here
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                if (WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(uploadMsg, acceptType, WebLoadReportActivity.this)) {
                    return;
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(uploadMsg, acceptType, WebLoadReportActivity.this)) {
                    return;
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar_webView.setVisibility(View.GONE);
                } else {
                    progressBar_webView.setVisibility(View.VISIBLE);
                    progressBar_webView.setProgress(newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(WebLoadReportActivity.this);
                localBuilder.setTitle("alert1");
                localBuilder.setMessage(message);
                localBuilder.setPositiveButton(android.R.string.ok,
                        new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                localBuilder.setCancelable(false);
                localBuilder.create().show();
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                SetActionBar.setTranslucentStatus(WebLoadReportActivity.this, getResources().getColor(R.color.colorBlack));
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.addView(view);
                super.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                SetActionBar.setTranslucentStatus(WebLoadReportActivity.this, getResources().getColor(R.color.actionBar));
                videoContainer.setVisibility(View.GONE);
                videoContainer.removeAllViews();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                super.onHideCustomView();
            }
        });

    }

    private void cancelShotCallback() {
        ScreenShotHelper.get().removeScreenShotListener(new ScreenShotHelper.OnScreenShotListener() {
            @Override
            public void onShot(@Nullable String imagePath) {

            }
        });
    }

    private void initActionBar() {
        mActionBar = (ActionBar) findViewById(R.id.webview_actionbar);
        if (isShowTitle) {
            mActionBar.setVisibility(View.VISIBLE);
            selectSystemRl.setVisibility(View.GONE);
        } else {
            mActionBar.setVisibility(View.GONE);
            String systemTitle = spUtils.getString("systemTitle");
            systemName.setText(systemTitle);
            if (!StringUtils.isEmpty(systemTitle)) {
                selectSystemRl.setVisibility(View.VISIBLE);
            }
        }

    }

    /***
     * 根据缓存的系统标题和水印设置刷新界面
     */
    private void jumpActivity() {
        String title = spUtils.getString("title");
        if (!StringUtils.isEmpty(title)) {
            systemName.setText(title);
            selectSystemRl.setVisibility(View.VISIBLE);
        } else {
            selectSystemRl.setVisibility(View.GONE);
        }

        String mark = spUtils.getString("mark");
        String markString = spUtils.getString("markString");

        if (mark.equals("")) {
            Watermark.getInstance().hide();
        } else {
            if (Watermark.isRun) {
                Watermark.getInstance().updateUi(markString);
            } else {
                Watermark.getInstance().setText(markString).setTextSize(16).setRotation(-30).show(WebLoadReportActivity.this);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initDynamicShortcuts() {
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);

        shortcutVo shortcutVo = new shortcutVo();
        shortcutVo.setType("6");
        BaseApplication.pushJosn = new Gson().toJson(shortcutVo);

        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("param", BaseApplication.pushJosn);
        intent.setAction(Intent.ACTION_VIEW);

        ShortcutInfo dynamicshortcut = new ShortcutInfo.Builder(this, "dynamic_two")
                .setShortLabel("报表分析")
                .setLongLabel("报表分析")
                .setIcon(Icon.createWithResource(this, R.mipmap.report_logo))
                .setIntent(intent)
                .build();

        shortcutManager.setDynamicShortcuts(Arrays.asList(dynamicshortcut));

    }


    /***
     * 进行交互的JS函数
     */
    @SuppressLint("JavascriptInterface")
    private void initJSExeLocaMethod() {
        KndFunc KndFuncInterface = new KndFunc(mContext, handler, this, webView);
        CaptureFunc CaptureFuncInterface = new CaptureFunc(mContext, handler, this, webView, deviceBrand);
        webView.addJavascriptInterface(KndFuncInterface, "kndfunc");
        webView.addJavascriptInterface(CaptureFuncInterface, "capturefunc");
        webView.addJavascriptInterface(new KndFuncCrm(mContext, webView), "kndfuncCrm");
        startService(new Intent(this, LocateService.class));

    }

    private void initWebView() {
// 打开JS支持,这里涉及到安全问题,酌情决定是否使用
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setDomStorageEnabled(true);
// 启用数据库存储
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.getSettings().setTextZoom(100);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }

        WBH5FaceVerifySDK.getInstance().setWebViewSettings(webView, getApplicationContext());

        LogUtils.d("h5-webView初始化的时间", System.currentTimeMillis() - initStartTime);

        // 加载页面地址
        webView.loadUrl(pageUrl);
    }

    /***
     * 处理文件选择的返回结果
     * <p>
     * 只适用于5.0以上的版本
     *
     * @param resultCode int
     * @param intent     Intent
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }

        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }

        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /***
     * 打开系统的文件选择器
     */
    void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        this.startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    private void selectImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0才用动态权限
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //申请CAMERA权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        100);
            } else {
                selectType();
            }
        } else {
            selectType();
        }
    }

    private void selectType() {
        sweetAlertDialog = new SweetAlertDialog(this, 4);


        sweetAlertDialog.setContentText("请选择获取图片方式？")
                .setConfirmText("拍照")
                .setCancelText("相册")
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        openImageChooserActivity();

                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        takeCamera();

                    }
                })
                .show();
        sweetAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                cancelFilePathCallback();
            }
        });


    }

    private void startAnimation() {
        mRelativeLayout.setVisibility(View.VISIBLE);
        // Create the animation
        LinearInterpolator lin = new LinearInterpolator();
        RotateAnimation rotateAnim = new RotateAnimation(0f, 10000f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(20000);
        rotateAnim.setRepeatCount(Animation.INFINITE);
        rotateAnim.setInterpolator(lin);

        // Start the animation
        mProgressImage.startAnimation(rotateAnim);
    }

    private void stopAnimation() {
        mRelativeLayout.setVisibility(View.GONE);
        mProgressImage.clearAnimation();
    }

    void takeCamera() {
        String packageName = getPackageName();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String uuid = String.valueOf(UUID.randomUUID());

        File fileDirectory = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(fileDirectory, uuid + "_upload.png");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(mContext, packageName + ".fileProvider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }

        mCurrentPhotoPath = file.getAbsolutePath();
        this.startActivityForResult(intent, FILE_CAMERA_RESULT_CODE);
    }

    void cancelFilePathCallback() {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(null);
            uploadMessage = null;
        } else if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getStorage(StorageBean storageBean) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            String setApp = "window.getStorageData(" + spUtils.getString("userInfo", "") + ")";
            webView.evaluateJavascript(setApp, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getStorageData(SendH5 sendH5) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 键和值作为JS字符串字面量转义后传入
            String setApp = "window.setAppStorage(" + JSONObject.quote(String.valueOf(sendH5.getKey())) + ","
                    + JSONObject.quote(String.valueOf(sendH5.getValue())) + ")";
            LogUtils.d("-----------------", setApp);
            webView.evaluateJavascript(setApp, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }

    private void uploadUserInfo(Bitmap bitmap) {

        String s = Base64BitmapUtil.bitmapToBase64(bitmap);

        UrlAccountVo vo = new UrlAccountVo();

        vo.setAccount(spUtils.getString("userAccount"));

        vo.setTextImage("data:image/jpg;base64," + s);

        new Gson().toJson(vo);

        RetrofitFactory.getInstance().upLoadUserInfo(vo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onFailure(int code, String errMsg) {
                        super.onFailure(code, errMsg);
                    }

                    @Override
                    public void onSuccess(String response) {
                    }
                });
    }

    private void uploadDrawTime(long times) {

        dmsBehaviorVo vo = new dmsBehaviorVo();
        vo.setAccount(spUtils.getString("userAccount"));
        vo.setDevice(deviceBrand);
        vo.setDrawTime(times + "");

        RetrofitFactory.getInstance().uploadReportTime(vo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<String>() {
                    @Override
                    public void onSuccess(String response) {
                    }
                });

    }

    @Override
    public void initData(Bundle bundle) {

        spUtils = SPUtils.getInstance("userInfo");

        spUtils.getInt("h5Version", 0);

        pageUrl = bundle.getString("url");
        isShowTitle = getIntent().getBooleanExtra("isShowTitle", false);

        isShowSystem = getIntent().getBooleanExtra("isShowSystem", false);

        eventBus = EventBus.getDefault();
        eventBus.register(this);
        deviceBrand = SystemUtil.getDeviceBrand();
        beginLong = System.currentTimeMillis();
    }


    @Nullable
    public String getPackageName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestPermissions(Permission permission) {
        obtainPermission();
    }

    /**
     * 相机、录音和存储权限
     */
    private final static String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,

    };

    private static final int PERMISSION_CODES = 233;

    @TargetApi(Build.VERSION_CODES.M)
    public void obtainPermission() {
        List<String> permissionList = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if ((ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED)) {
                permissionList.add(permission);
            }
        }
        if (permissionList.size() > 0) {
            requestPermissions(permissionList.toArray(new String[permissionList.size()]), PERMISSION_CODES);
        }
    }

    /***
     * 接收activity回调的业务代码
     *
     * @param requestCode int
     * @param resultCode  int
     * @param data        Intent
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
// 为实人认证 SDK接收返回结果
        if (WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, data)) {
            return;
        }

        if (resultCode == 0) {

            cancelFilePathCallback();
        }

        Uri result = null;
        if (requestCode == FILE_CAMERA_RESULT_CODE) {
            if (data != null && data.getData() != null) {
                result = data.getData();
            }
            if (result == null) {
                result = Uri.fromFile(new File(mCurrentPhotoPath));
            }
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                uploadMessageAboveL = null;
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }


        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if ((uploadMessage == null) && (uploadMessageAboveL == null)) {
                return;
            }

            if (data != null && resultCode == RESULT_OK) result = data.getData();

            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);

            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            } else if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
        }

        if (sweetAlertDialog != null) {
            sweetAlertDialog.cancel();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        // 返回键直接关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WebLoadReportActivity.this.finish();
        }
        return super.onKeyDown(keyCode, evt);

    }

    public boolean isAppOnForeground() {
// Returns a list of application processes that are running on the
// device
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();

        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {

        Log.i("ACTIVITY", "程序从后台唤醒" + isActive);
        if (!isActive) {
            //app 从后台唤醒，进入前台
            isActive = true;
            Log.i("ACTIVITY", "程序从后台唤醒");
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadProcessor.threadStart();
                shotCallback();
                ThreadProcessor.threadEnd("java.lang.Runnable", "run");
            }
        }, 1000);

        super.onResume();
    }

    private void shotCallback() {

        ScreenShotHelper.get().setScreenShotListener(new ScreenShotHelper.OnScreenShotListener() {
            @Override
            public void onShot(@Nullable String imagePath) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (isActive) {
                    Bitmap bitmap = BitmapProcessor.decodeFile(imagePath, "android.graphics.BitmapFactory", "decodeFile");
                    uploadUserInfo(bitmap);
                }
            }
        });


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AlertDialog alertDialog = new AlertDialog.Builder(WebLoadReportActivity.this).
                        setTitle("提示").
                        setMessage("1.由于你拒绝了安装权限,暂不能使用。\n2.你需要开启。").
                        setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0才用动态权限

                                    if (ContextCompat.checkSelfPermission(WebLoadReportActivity.this,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        //申请WRITE_EXTERNAL_STORAGE权限
                                        ActivityCompat.requestPermissions
                                                (WebLoadReportActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                                                }, 1);

                                    }

                                }


                            }
                        }).show();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);

            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                AlertDialog alertDialog = new AlertDialog.Builder(WebLoadReportActivity.this).
                        setTitle("提示").
                        setMessage("1.由于你拒绝了拍照权限,暂不能使用该功能。\n2.你需要开启。").
                        setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0才用动态权限

                                    if (ContextCompat.checkSelfPermission(WebLoadReportActivity.this,
                                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        //申请CAMERA权限
                                        ActivityCompat.requestPermissions
                                                (WebLoadReportActivity.this, new String[]{Manifest.permission.CAMERA
                                                }, 1);

                                    }

                                }


                            }
                        }).show();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);

            }
        } else if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                cancelFilePathCallback();

                AlertDialog alertDialog = new AlertDialog.Builder(WebLoadReportActivity.this).
                        setTitle("提示").
                        setMessage("1.由于你拒绝了拍照权限,暂不能使用该功能。\n2.你需要开启。").
                        setNegativeButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0才用动态权限

                                    if (ContextCompat.checkSelfPermission(WebLoadReportActivity.this,
                                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        //申请CAMERA权限
                                        ActivityCompat.requestPermissions
                                                (WebLoadReportActivity.this, new String[]{Manifest.permission.CAMERA
                                                }, 100);

                                    }

                                }


                            }
                        }).show();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);

            } else {
                selectType();
            }
        } else if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showLong("由于您拒绝了定位权限，暂不能定位。");

            } else {
                startLocation();
            }
        } else if (requestCode == 233) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                ToastUtils.showLong("由于您拒绝了签署合同权限，请手动打开");
            }
        }
    }

    /**
     * 定位
     */
    private void startLocation() {
        BaiduMap baiduMap = new BaiduMap();
        baiduMap.setLocationCallBack(mContext, new BaiduMap.LocationCallBack() {
            @Override
            public void result(boolean isLocation, final BDLocation location) {
                if (isLocation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Gson gson = new Gson();
                    GpsInfoBean bean = new GpsInfoBean();
                    bean.setLatitude(location.getLatitude());
                    bean.setLongitude(location.getLongitude());
                    String setApp = "window.sendGpsInfo(" + gson.toJson(bean) + ")";
                    webView.evaluateJavascript(setApp, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadGps(GpsVO bean) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Gson gson = new Gson();
            GpsInfoBean b = new GpsInfoBean();
            b.setLatitude(bean.getLatitude());
            b.setLongitude(bean.getLongitude());
            String setApp = "window.sendGpsInfo(" + gson.toJson(b) + ")";
            webView.evaluateJavascript(setApp, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        }
    }


    @Override
    protected void onStop() {
        isActive = false;
        Log.i("ACTIVITY", "程序进入后台" + isActive);
        cancelShotCallback();
        if (!isAppOnForeground()) {
            //app 进入后台
            isActive = false;//记录当前已经进入后台

            Log.i("ACTIVITY", "程序进入后台");
        }


        super.onStop();
    }

}
