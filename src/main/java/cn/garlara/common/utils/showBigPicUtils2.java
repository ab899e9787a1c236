package cn.garlara.common.utils;

import android.app.Activity;

import cn.garlara.common.api.beans.GoodsGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表（GoodsItemAdapterNew 等）的商品大图：与 showBigPicUtils 同一个全屏大图对话框，
 * 点一下图片关闭。picUrl 为相对路径，接在 ApiUrl.IMG_HEAD 之后。
 */
public class showBigPicUtils2 {

    private static showBigPicUtils2 instance;

    private showBigPicUtils2() {
    }

    public static synchronized showBigPicUtils2 getInstance() {
        if (instance == null) {
            instance = new showBigPicUtils2();
        }
        return instance;
    }

    public void showImgList(List<GoodsGroup.GoodsListBean.PictureListBean> list, Activity activity) {
        List<String> urls = new ArrayList<>();
        for (GoodsGroup.GoodsListBean.PictureListBean bean : list) {
            urls.add(showBigPicUtils.fullUrl(bean.getPicUrl()));
        }
        showBigPicUtils.show(urls, activity);
    }
}
