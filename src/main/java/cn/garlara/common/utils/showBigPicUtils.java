package cn.garlara.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.garlara.common.api.beans.GoodsGroup;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.garlara.zzyd.uriConst.ApiUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品大图：全屏对话框里用 ViewPager 逐张显示商品图片（可缩放的 PhotoView），下方显示 "当前/总数"，
 * 点一下图片即关闭。
 * <p>
 * 图片的 picUrl 是相对路径，前面接 ApiUrl.IMG_HEAD；已是完整地址（http 开头）的照原样加载。
 */
public class showBigPicUtils {

    private static showBigPicUtils instance;

    private showBigPicUtils() {
    }

    public static synchronized showBigPicUtils getInstance() {
        if (instance == null) {
            instance = new showBigPicUtils();
        }
        return instance;
    }

    public void showImgList(List<GoodsGroup.GoodsListBean.PictureListBean> list, Activity activity) {
        List<String> urls = new ArrayList<>();
        for (GoodsGroup.GoodsListBean.PictureListBean bean : list) {
            urls.add(fullUrl(bean.getPicUrl()));
        }
        show(urls, activity);
    }

    /**
     * 图片地址：相对路径接在 IMG_HEAD 之后。
     */
    static String fullUrl(String picUrl) {
        if (picUrl == null) {
            return "";
        }
        if (picUrl.startsWith("http://") || picUrl.startsWith("https://") || picUrl.startsWith("file:")) {
            return picUrl;
        }
        return ApiUrl.IMG_HEAD + picUrl;
    }

    /**
     * 打开全屏大图对话框，从第一张开始；页面已结束或列表为空时什么也不做。
     */
    static Dialog show(final List<String> urls, final Activity activity) {
        if (activity == null || activity.isFinishing() || urls == null || urls.isEmpty()) {
            return null;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);

        ViewPager pager = new ViewPager(activity);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView indicator = new TextView(activity);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) (24 * activity.getResources().getDisplayMetrics().density);
        root.addView(indicator, indicatorParams);
        indicator.setText("1/" + urls.size());
        // 只有一张时不显示页码。
        indicator.setVisibility(urls.size() > 1 ? View.VISIBLE : View.GONE);

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                PhotoView img = new PhotoView(activity);
                img.enable();
                Glide.with(activity).load(urls.get(position)).crossFade().into(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                container.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + urls.size());
            }
        });

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
