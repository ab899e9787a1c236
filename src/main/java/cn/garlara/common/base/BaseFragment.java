package cn.garlara.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.garlara.common.db.LogAction;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.utils.UploadActionLog;

import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Fragment 基类。
 * <p>
 * onCreateView 中依次调用：initData(getArguments()) → 加载 bindLayout() →
 * initView(savedInstanceState, 根 View) → doBusiness(getActivity())，并返回根 View。
 * 视图绑定（ButterKnife.bind）由子类在 initView 中自己完成。
 * 子类对控件调用 setOnClickListener(this) 时，点击转给 onWidgetClick。
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * @return 页面布局
     */
    @LayoutRes
    public abstract int bindLayout();

    /**
     * 取参数，此时还没有视图。
     *
     * @param bundle getArguments()，可能为 null
     */
    public abstract void initData(@Nullable Bundle bundle);

    public abstract void initView(@Nullable Bundle savedInstanceState, View contentView);

    public abstract void doBusiness(Context mContext);

    public abstract void onWidgetClick(View view);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initData(getArguments());
        View contentView = inflater.inflate(bindLayout(), container, false);
        initView(savedInstanceState, contentView);
        doBusiness(getActivity());
        return contentView;
    }

    @Override
    public void onClick(View view) {
        onWidgetClick(view);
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
