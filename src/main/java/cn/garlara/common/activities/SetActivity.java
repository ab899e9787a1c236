/*
 * System settings screen. It lets the user choose how many lines the home page shows (2 or 3) and
 * a scroll style (自动 or 手动), saves both on the save button, shows and clears the cache size,
 * counts and uploads pending action logs, and shows the app version. initData creates the
 * preference stores, lists and userId that initView then reads to fill both spinners with the
 * saved value first. The listeners set in doBusiness keep homeLineCount and scrollStyle matched to
 * the selection until the title's save button writes them to the "tokenList" preferences.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.beans.HomeLineEvent;
import cn.garlara.common.db.LogAction;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.utils.ApkVersionCodeUtils;
import cn.garlara.common.utils.CleanDataUtils;
import cn.garlara.common.utils.UploadActionLog;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixnodor.agent.app.mobile.view.EventProcessor;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.angmarch.views.NiceSpinner;
import org.greenrobot.eventbus.EventBus;

/**
 * 系统设置页面
 */
public class SetActivity extends BaseActivity {


    @BindView(R.id.cache_tv)
    TextView cacheTv;
    @BindView(R.id.cache_btn)
    Button cacheBtn;
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.iv_line)
    ImageView ivLine;
    @BindView(R.id.product_spinner)
    NiceSpinner product_spinner;
    @BindView(R.id.home_line_spinner)
    NiceSpinner homeLineSpinner;
    @BindView(R.id.log_num)
    TextView log_num;
    @BindView(R.id.log_btn)
    Button log_btn;
    @BindView(R.id.version_info)
    TextView version_tv;
    /**
     * Read from the "userInfo" preferences in initData; it keys the pending-log lookups and is
     * passed along with the back action.
     */
    long userId;
    /**
     * Preference store named "tokenList" that holds the saved homeLine and scrollStyle values read
     * in initView and written on save.
     */
    private SPUtils spTokenUtils;
    private SPUtils spUtils;
    private EventBus eventBus;
    /**
     * Spinner data for the home line count, filled in initView so that index 0 is the value the
     * spinner opens on; spinner positions index straight into it.
     */
    private List<Integer> numList;
    private List<String> styleList;
    /**
     * Pending choices, written to preferences only by the save button; leaving through the back
     * icon drops them.
     */
    int homeLineCount;
    String scrollStyle;

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_set;
    }

    @Override
    public void doBusiness(Context mContext) {
        //滑动style
        product_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                List<Object> list = new ArrayList<>();
                list.add(parent);
                list.add(view);
                list.add(Integer.valueOf(position));
                list.add(Long.valueOf(id));
                // Reports the callback and all of its arguments to monitorListener, tagged with a
                // class name, method name and descriptor string, before the handler's own work.
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/SetActivity$6", "onItemSelected",
                        "onItemSelected(Landroid/widget/AdapterView;Landroid/view/View;IJ)V");
                // position indexes styleList, which holds the same items in the same order as the
                // spinner's data, so the chosen label is kept as shown.
                scrollStyle = styleList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                List<Object> list = new ArrayList<>();
                list.add(parent);
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/SetActivity$6",
                        "onNothingSelected", "onNothingSelected(Landroid/widget/AdapterView;)V");
            }
        });
        //主页显示的数目
        homeLineSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                List<Object> list = new ArrayList<>();
                list.add(parent);
                list.add(view);
                list.add(Integer.valueOf(position));
                list.add(Long.valueOf(id));
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/SetActivity$7", "onItemSelected",
                        "onItemSelected(Landroid/widget/AdapterView;Landroid/view/View;IJ)V");
                // Same mapping as the style spinner: position 0 is numList.get(0), the value the
                // spinner opened on.
                homeLineCount = numList.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                List<Object> list = new ArrayList<>();
                list.add(parent);
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/SetActivity$7",
                        "onNothingSelected", "onNothingSelected(Landroid/widget/AdapterView;)V");
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        baseTitle.setTitle("系统设置").setLefticon(R.mipmap.back_black).setRightText("保存")
                .setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
                    @Override
                    public void leftClick(View v) {
                        // Passes a PAGE_BACK action and userId to insertLogData, then closes
                        // without saving the spinner choices.
                        insertLogData("","","PAGE_BACK","","",userId);
                        finish();
                    }
                }).setOnRightClickListener(new BaseTitle.OnRightClickListener() {
            @Override
            public void rightClick(View v) {
                // Saves the last selected values; because both fields are seeded from index 0 in
                // initView, saving without touching a spinner stores the shown defaults, for
                // example 3 when no homeLine was saved before.
                spTokenUtils.put("homeLine", homeLineCount);
                spTokenUtils.put("scrollStyle", scrollStyle);
                ToastUtils.showShort("保存成功哦~");
                finish();
                // Posted after the two values are written, so a HomeLineEvent subscriber that
                // reads the preferences sees the new ones.
                EventBus.getDefault().post(new HomeLineEvent());
            }
        });

        //主页显示的数目
        int line = spTokenUtils.getInt("homeLine", 0);
        // The saved value goes first so the spinner opens on it: saved 2 gives [2, 3], while saved
        // 3, an unset key (read as 0) or any other number gives [3, 2].
        if (line == 2) {
            numList.add(2);
            numList.add(3);
            homeLineSpinner.attachDataSource(numList);
        } else {
            numList.add(3);
            numList.add(2);
            homeLineSpinner.attachDataSource(numList);
        }
        // Seeds the pending value with the displayed one, so a save with no spinner change still
        // has a value to store.
        homeLineCount = numList.get(0);

        //滑动style
        String style = spTokenUtils.getString("scrollStyle");

        // Any stored value other than 自动 puts 手动 first, mirroring the line-count ordering above.
        if (style.equals("自动")) {
            styleList.add("自动");
            styleList.add("手动");
            product_spinner.attachDataSource(styleList);
        } else {
            styleList.add("手动");
            styleList.add("自动");
            product_spinner.attachDataSource(styleList);
        }
        scrollStyle = styleList.get(0);

        // Count of locally stored action logs for this user that have not yet been uploaded, shown
        // as e.g. "未上传：5条".
        List<LogAction> dataList = UploadActionLog.getInstance().getList(userId);
        log_num.setText("未上传：" + dataList.size() + "条");

        log_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> list = new ArrayList<>();
                list.add(v);
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/SetActivity$3", "onClick",
                        "onClick(Landroid/view/View;)V");
                getUploadLog();
            }
        });

        //获取缓存
        try {
            // If reading the size throws, the label is left with its layout text.
            String cache = CleanDataUtils.getTotalCacheSize(this);
            cacheTv.setText(cache);
        } catch (Exception e) {}

        cacheBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> list = new ArrayList<>();
                list.add(v);
                EventProcessor.monitorListener(list, "cn/garlara/common/activities/SetActivity$4", "onClick",
                        "onClick(Landroid/view/View;)V");
                //清除缓存
                try {
                    // Clears first, then re-reads the size so the label shows what remains; a
                    // failure in either call prints the stack trace and leaves the label as it
                    // was.
                    CleanDataUtils.clearAllCache(SetActivity.this);
                    String cache = CleanDataUtils.getTotalCacheSize(SetActivity.this);
                    cacheTv.setText(cache);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //版本信息
        String name = ApkVersionCodeUtils.getVerName(this);
        int code = ApkVersionCodeUtils.getVersionCode(this);
        // Shows the version name followed by the code, e.g. name "1.2" and code 5 give "1.2
        // versionCode:5".
        version_tv.setText(name + " versionCode:" + code);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // initView reads spTokenUtils, numList, styleList and userId, so these must be set here
        // before it runs.
        spTokenUtils = SPUtils.getInstance("tokenList");
        numList = new ArrayList<>();
        styleList = new ArrayList<>();
        spUtils = SPUtils.getInstance("userInfo");
        userId = spUtils.getLong("userId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 上传本地的日志
     */
    private void getUploadLog() {

        // Re-reads the list rather than reusing the count shown at start, so logs stored since
        // then are included.
        List<LogAction> dataList = UploadActionLog.getInstance().getList(userId);
        if (dataList.size() >= 0) {
            //上传自定义埋点
            Gson gson = new Gson();
            // The whole list is serialized as one JSON array and sent as a single request body.
            String actionData = gson.toJson(dataList);
            RequestBody mCurWriter = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), actionData);
            // The request runs on the io scheduler and the observer on the main thread, because
            // onSuccess updates log_num.
            RetrofitFactory.getInstance().uploadLog(mCurWriter).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<String>() {
                @Override
                public void onSuccess(String baseEntity) {
                    // Local logs are deleted only in this success path, so an upload that does not
                    // succeed leaves them stored and the counter unchanged.
                    UploadActionLog.getInstance().deleteData();
                    log_num.setText("未上传：0条");
                }
            });


        }

    }
}
