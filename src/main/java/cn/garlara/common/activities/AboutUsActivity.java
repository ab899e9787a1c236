/*
 * Shows the about page with a titled back button, and a text view whose click creates an IM
 * message listener that toasts incoming custom room messages. It also holds an H5 resource update
 * path. getzipUrl posts the app type and company to the version service and compares the returned
 * version with the one saved in the "userInfo" preferences. When the returned version is newer,
 * H5ObtainUpdate downloads the zip and unpacks it into the default unzip folder. Both update
 * methods read userPrefs and localH5Version, which initData sets, so initData must have run before
 * either is called.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.api.beans.VersionBean;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.beans.versionInfo;
import cn.garlara.common.roomTest.IMLVBliveRoomListener;
import cn.garlara.common.roomTest.IMMessageMgrSend;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactoryVersion;
import cn.garlara.common.utils.FilePathUtils;
import cn.garlara.common.utils.unZipResourcePackage;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.ixnodor.agent.app.mobile.view.EventProcessor;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.base_title)
    BaseTitle baseTitle;

    @BindView(R.id.iv_line)
    ImageView ivLine;
    @BindView(R.id.tv_company)
    TextView tvCompany;

    @BindView(R.id.tv_about_us)
    TextView goWeb;


    private static final String PATH =   "";

    /**
     * Preferences file "userInfo"; its h5Version entry is the last H5 package version that
     * unpacked successfully.
     */
    SPUtils userPrefs;
    /**
     * In-memory version; getzipUrl raises it as soon as a newer one is seen, before the download
     * finishes.
     */
    int localH5Version;

    private void H5ObtainUpdate(String url){
        // Saves the download as "distZip" inside the unzip folder, then unpacks it there. onError
        // is empty, so a failed download leaves the stored version unchanged.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(FilePathUtils.getInstance().getDefaultUnzipFile(),"distZip") {


            @Override
            public void onError(Call call, Exception e, int id) {

            }



            @Override
            public void onResponse(File response, int id) {
                if(unZipResourcePackage.zip(response,FilePathUtils.getInstance().getDefaultUnzipFile())){
                    ToastUtils.showShort("解压成功");
                    // Persisted only after a successful unzip, so a failed unpack keeps the old
                    // number in preferences for the next launch.
                    userPrefs.put("h5Version",localH5Version);
                }
            }
        });
    }

    private void getzipUrl(){
        versionInfo vInfo = new versionInfo();
        // The request body is the JSON form of versionInfo, with appType h5BuyerApp and companyId
        // 1.
        vInfo.setAppType("h5BuyerApp");
        vInfo.setCompanyId(1);

        String json = new Gson().toJson(vInfo);
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), json);
        RetrofitFactoryVersion.getInstance().getZipUrl(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<VersionBean>() {
                    @Override
                    public void onSuccess(VersionBean versionBean) {
                        if(versionBean!=null){
                            // Versions compare as integers. With 3 saved and "5" returned, 5 > 3,
                            // so localH5Version becomes 5 and the zip at appUrl is fetched. A
                            // non-numeric appVersion makes Integer.valueOf throw
                            // NumberFormatException.
                            if(Integer.valueOf(versionBean.getAppVersion())>localH5Version){
                                localH5Version = Integer.valueOf(versionBean.getAppVersion());
                                H5ObtainUpdate(versionBean.getAppUrl());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String errorMsg) {
                        super.onFailure(code, errorMsg);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWidgetClick(View view) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    public void doBusiness(Context mContext) {
    }


    @Override
    public void initData(Bundle bundle) {
        userPrefs = SPUtils.getInstance("userInfo");
        localH5Version = userPrefs.getInt("h5Version",0);
    }

    @Override
    public void initView(Bundle bundle, View contentView) {
        // Fills the @BindView fields; baseTitle and goWeb stay null until this runs.
        ButterKnife.bind(this);
        baseTitle.setTitle("关于我们").setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View v) {
                finish();
            }
        });

        goWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> args = new ArrayList<>();
                args.add(v);
                // Passes the clicked view and this listener's method signature to EventProcessor
                // before the click does its own work.
                EventProcessor.monitorListener(args, "cn/garlara/common/activities/AboutUsActivity$4", "onClick",
                        "onClick(Landroid/view/View;)V");
                new IMMessageMgrSend(new IMLVBliveRoomListener() {
                    @Override
                    public void onRecvRoomTextMsg(String roomId, String userId, String userName, String userAvatar, String message) {

                    }

                    @Override
                    public void onRecvRoomCustomMsg(String roomId, String userId, String message, String userName, String userAvatar, String extInfo) {
                        // String concatenation turns a null message into the text "null" instead
                        // of failing.
                        ToastUtils.showLong(""+message);
                    }
                });
            }
        });

    }

}
