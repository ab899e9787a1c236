package cn.garlara.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.garlara.common.beans.TranslateEvent;
import cn.garlara.common.db.LogAction;
import cn.garlara.common.manager.DialogManager;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.utils.UploadActionLog;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 页面基类。
 * <p>
 * onCreate 中依次调用：initData(启动 Intent 的 extras) → setContentView(bindLayout()) →
 * initView(savedInstanceState, 内容 View) → doBusiness(this)。
 * 视图绑定（ButterKnife.bind）由子类在 initView 中自己完成。
 * 子类对控件调用 setOnClickListener(this) 时，点击转给 onWidgetClick。
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * 按打开顺序记录还未销毁的页面，供 finishOutActivities 使用。
     */
    private static final List<Activity> activities = new ArrayList<>();

    /**
     * 当前页面，供子类的匿名回调中使用。
     */
    protected Context mContext;

    private DialogManager dialogManager;

    /**
     * @return 页面布局
     */
    @LayoutRes
    public abstract int bindLayout();

    /**
     * 取启动参数，此时还没有视图。
     *
     * @param bundle 启动 Intent 的 extras，可能为 null
     */
    public abstract void initData(@Nullable Bundle bundle);

    /**
     * 初始化视图。
     */
    public abstract void initView(@Nullable Bundle savedInstanceState, View contentView);

    /**
     * 视图就绪后的业务（设置监听、请求数据）。
     */
    public abstract void doBusiness(Context mContext);

    /**
     * 控件点击。
     */
    public abstract void onWidgetClick(View view);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activities.add(this);
        initData(getIntent().getExtras());
        setContentView(bindLayout());
        View contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        initView(savedInstanceState, contentView);
        doBusiness(this);
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        onWidgetClick(view);
    }

    /**
     * 全屏（隐藏状态栏）。
     */
    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 沉浸式状态栏（状态栏透明，内容延伸到状态栏下）。
     */
    public void setSteepStatusBar(boolean isSteepStatusBar) {
        if (isSteepStatusBar) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void showLoadingDialog(String msg) {
        if (dialogManager == null) {
            dialogManager = new DialogManager();
        }
        dialogManager.showLoadingDialog(this, msg);
    }

    public void dismissLoadingDialog() {
        if (dialogManager != null) {
            dialogManager.dismissLoadingDialog();
        }
    }

    /**
     * 关闭从主页面打开的各层页面（包括本页），回到主页面。
     * <p>
     * 调用前各页面先发出 TranslateEvent，由主页面切换到对应标签；因此从最上层往下关闭，
     * 直到遇见订阅了 TranslateEvent 的页面为止。没有这样的页面时保留最底层的页面。
     */
    public void finishOutActivities() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (receivesTranslateEvent(activity) || i == 0) {
                break;
            }
            activity.finish();
        }
    }

    private static boolean receivesTranslateEvent(Activity activity) {
        if (!EventBus.getDefault().isRegistered(activity)) {
            return false;
        }
        for (Class<?> clazz = activity.getClass(); clazz != null && clazz != Activity.class;
             clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (method.isAnnotationPresent(Subscribe.class) && params.length == 1
                        && params[0] == TranslateEvent.class) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 记录一条用户行为埋点，本地累计到 4 条及以上时整批上传，上传成功后清空本地记录。
     */
    public void insertLogData(String operationManner, String operationValue, String type, String source,
                              String target, Long userId) {
        LogAction logAction = new LogAction();
        logAction.setDeviceType("ANDROID");
        logAction.setOperationManner(operationManner);
        logAction.setOperationValue(operationValue);
        logAction.setType(type);
        logAction.setSource(source);
        logAction.setTarget(target);
        logAction.setOperationTime(System.currentTimeMillis());
        logAction.setUserId(userId);
        UploadActionLog.getInstance().insertData(logAction);
        List<LogAction> list = UploadActionLog.getInstance().getList(userId);
        if (list.size() >= 4) {
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new Gson().toJson(list));
            RetrofitFactory.getInstance().uploadLog(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpObserver<String>() {
                        @Override
                        public void onSuccess(String result) {
                            UploadActionLog.getInstance().deleteData();
                        }
                    });
        }
    }
}
