package cn.garlara.common.activities;

import android.os.Bundle;

import com.garlara.zzyd.uriConst.ApiUrl;

/**
 * 首页广告轮播图的外链页面。
 * <p>
 * 打开方在 extras 中给出 "bannerId"（轮播图的 bannerIds）；页面是 H5 商品列表按该广告筛选，
 * 与其它 H5 页面一样由 ApiUrl.VERSON_CHECK + "/uniAppBuyer/#/pages/..." 拼出，其余同 WebUrlActivity。
 */
public class WebActivity extends WebUrlActivity {

    @Override
    public void initData(Bundle bundle) {
        String bannerId = bundle != null ? bundle.getString("bannerId") : null;
        Bundle urlBundle = new Bundle();
        urlBundle.putString("url", ApiUrl.VERSON_CHECK + "/uniAppBuyer/#/pages/goods/list?bannerId="
                + (bannerId == null ? "" : bannerId));
        super.initData(urlBundle);
    }
}
