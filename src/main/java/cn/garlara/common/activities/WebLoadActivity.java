package cn.garlara.common.activities;

import android.os.Bundle;

import cn.garlara.common.utils.FilePathUtils;

/**
 * 启动页打开的 H5 外壳（extras 中的 "url"，即解压后的 home/index.html）。
 * 与 WebLoadReportActivity 是同一个页面：加载地址、注册 kndfunc / capturefunc 两个 JS 接口。
 * <p>
 * 首页的搜索入口不带地址打开本页，这时加载启动页解压出的同一个 H5 首页。
 */
public class WebLoadActivity extends WebLoadReportActivity {

    @Override
    public void initData(Bundle bundle) {
        if (bundle == null || bundle.getString("url") == null) {
            Bundle withUrl = bundle == null ? new Bundle() : new Bundle(bundle);
            withUrl.putString("url", "file://" + FilePathUtils.getInstance().getDefaultUnzipFile() + "/home/index.html");
            bundle = withUrl;
        }
        super.initData(bundle);
    }
}
