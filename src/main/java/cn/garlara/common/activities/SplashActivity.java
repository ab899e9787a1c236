/*
 * Startup screen that decides which copy of a zipped H5 resource package to open. initData asks
 * the update endpoint for the latest package version. If it differs from the h5Version saved in
 * the "userInfo" preferences, or matches but home/index.html is missing under the unzip directory,
 * the zip is downloaded and unzipped, the version stored, and WebLoadActivity started on the local
 * index.html. A failed update request or download falls back to whatever is already unzipped, and
 * an exit dialog is shown when nothing is there.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.garlara.common.api.beans.crmUpdate;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactoryLogin;
import cn.garlara.common.utils.FilePathUtils;
import cn.garlara.common.utils.unZipResourcePackage;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.garlara.common.R;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.Call;

/**
 * 1 检测更新接口
 * 2 是否下载资源包？（资源包版本是否更新？）
 */
public class SplashActivity extends BaseActivity {

    private SPUtils spUtils;
    /**
     * Version from the last update response, kept in a field so the download callback can store it
     * once unzipping succeeds.
     */
    private int remoteVersionId;

    @Override
    public void onWidgetClick(View v) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        setFullScreen(true);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        spUtils = SPUtils.getInstance("userInfo");
        // Called only after spUtils is set, because the response handler reads h5Version from it.
        updateData();

    }


    /**
     * 获取更新资源包信息
     */
    private void updateData() {

        RetrofitFactoryLogin.getInstance().crmUpdate().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpObserver<crmUpdate>() {

            @Override
            public void onSuccess(crmUpdate update) {

                // A null response starts nothing, so the splash screen stays as it is.
                if (update == null) {
                    return;
                }
                //本地保存的h5资源包版本号
                int localVersion = spUtils.getInt("h5Version", 0);

                // Download address is base URL, version, "/" and file name; for example base
                // "base/", version 7 and name "dist.zip" give "base/7/dist.zip".
                String url = update.getUrl() + update.getVersion() + "/" + update.getName();
                remoteVersionId = update.getVersion();
                // Any difference, higher or lower, triggers a download; a version never saved
                // reads as 0.
                if (update.getVersion() != localVersion) {  //更新接口与本地版本id不一致

                    //下载resource zip包并进行解压到本地指定目录；
                    H5ObtainUpdate(url);

                } else {   //版本号一致检测是否存在 存在指向本地 不存在下载
                        // The presence of home/index.html is taken as proof that a usable package
                        // is already unzipped.
                        if (!new File(FilePathUtils.getInstance().getDefaultUnzipFile() + "/home/index.html").exists()) {

                            //下载resource zip包并进行解压到本地指定目录；
                            H5ObtainUpdate(url);
                        } else {

                            //版本号一致 文件存在 ->打开本地
                            Intent intent = new Intent(SplashActivity.this, WebLoadActivity.class);
                            intent.putExtra("url", "file://" + FilePathUtils.getInstance().getDefaultUnzipFile() + "/home/index.html");
                            startActivity(intent);
                            finish();
                        }

                }

            }

            @Override
            public void onFailure(int code, String mesg) {
                super.onFailure(code, mesg);

                // On a failed update request the user is told, and the screen then tries the
                // already unzipped package.
                ToastUtils.showLong("更新接口异常,请重新加载。");
                //回退到预置包
                openLocalPackage();
            }
        });
    }

    /**
     * Opens the unzipped local page when it exists; otherwise shows the exit dialog.
     */
    private void openLocalPackage() {
        if (!new File(FilePathUtils.getInstance().getDefaultUnzipFile() + "/home/index.html").exists()) {
            showExitDialog();
        } else {
            //文件存在 ->打开本地
            Intent intent = new Intent(SplashActivity.this, WebLoadActivity.class);
            intent.putExtra("url", "file://" + FilePathUtils.getInstance().getDefaultUnzipFile() + "/home/index.html");
            startActivity(intent);
            finish();
        }
    }

    private void H5ObtainUpdate(String url) {
        // Saves the download into the unzip directory as a file named distZip; on an error the
        // screen falls back to the existing local package.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(FilePathUtils.getInstance().getDefaultUnzipFile(), "distZip") {
            @Override
            public void onError(Call call, Exception e, int id) {
                //回退到本地已有资源
                openLocalPackage();
            }

            @Override
            public void onResponse(File response, int id) {
                //解压包到指定目录 -> 将版本id保存至本地sp
                if (unZipResourcePackage.zip(response, FilePathUtils.getInstance().getDefaultUnzipFile())) {
                    spUtils.put("h5Version", remoteVersionId);
                    Intent intent = new Intent(SplashActivity.this, WebLoadActivity.class);
                    intent.putExtra("url", "file://" + FilePathUtils.getInstance().getDefaultUnzipFile() + "/home/index.html");
                    // The local page address is also stored as "url" in the "userInfo"
                    // preferences, next to the new version.
                    spUtils.put("url", "file://" + FilePathUtils.getInstance().getDefaultUnzipFile() + "/home/index.html");
                    startActivity(intent);
                    finish();
                }
            }
        });
    }


    /**
     * 提示框
     */
    private void showExitDialog() {
        // Confirming cancels the dialog and finishes the activity; the cancel button has only its
        // text set here.
        new SweetAlertDialog(this, 4)
                .setTitleText("温馨提示")
                .setContentText("更新接口异常,请重新启动。")
                .setConfirmText("确认")
                .setCancelText("取消")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                        finish();
                    }
                })
                .show();
    }
}
