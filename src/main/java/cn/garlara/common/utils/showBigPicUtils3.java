package cn.garlara.common.utils;

import android.app.Activity;

import cn.garlara.common.beans.GoodsDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页商品详情（GoodsDetail）的大图：与 showBigPicUtils 同一个全屏大图对话框，点一下图片关闭。
 * picUrl 为相对路径，接在 ApiUrl.IMG_HEAD 之后。
 */
public class showBigPicUtils3 {

    private static showBigPicUtils3 instance;

    private showBigPicUtils3() {
    }

    public static synchronized showBigPicUtils3 getInstance() {
        if (instance == null) {
            instance = new showBigPicUtils3();
        }
        return instance;
    }

    public void showImgList(List<GoodsDetail.picList> list, Activity activity) {
        List<String> urls = new ArrayList<>();
        for (GoodsDetail.picList pic : list) {
            urls.add(showBigPicUtils.fullUrl(pic.getPicUrl()));
        }
        showBigPicUtils.show(urls, activity);
    }
}
