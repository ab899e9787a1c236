/*
 * Binds recommended goods rows the same way as the list adapter. For getIsSeckill value 4, it also
 * drives a start countdown on the activity_detail view. When the start is more than 500 ms ahead,
 * a CountDownTimer shows the remaining seconds over a grey button, then turns the button red and
 * shows "开抢". Otherwise the text comes from getIsRushToBuy. Each timer is stored in a tag on its
 * row's view, and the next bind of that row cancels it first. Value 4 loads its image from a
 * different host prefix than the other values.
 */
package cn.garlara.common.adapters;

import android.graphics.Paint;
import android.os.CountDownTimer;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlara.common.beans.LiveGoodsBean;

import com.garlara.common.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 推荐商品
 */
public class CrmGoodsRecommendAdapter extends BaseQuickAdapter<LiveGoodsBean, BaseViewHolder> {
    
    public CrmGoodsRecommendAdapter(int layoutResId, List<LiveGoodsBean> data) {
        super(layoutResId, data);
    }
    
    /**
     * The most recently started countdown. Each row also keeps its own on its activity_detail
     * view.
     */
    private CountDownTimer timer;
    
    @Override
    protected void convert(final BaseViewHolder helper, LiveGoodsBean bean) {
        helper.setText(R.id.tv_goods, bean.getShortName());
        helper.setText(R.id.tv_goods_as, "[" + bean.getSpecName() + bean.getUnit() + "]");
        helper.setText(R.id.activity_price, "¥ " + bean.getActivityPrice());
        TextView platformPrice = (TextView) helper.getView(R.id.platform_price);
        platformPrice.setText("¥" + bean.getOriginalPrice());
        platformPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // A row's countdown is kept on its view, so the next bind of this recycled row cancels it
        // before it can write into goods it no longer shows.
        Object oldTimer = helper.getView(R.id.activity_detail).getTag(R.id.activity_detail);
        // The old timer is cancelled on every bind, whatever type the new goods has.
        if (oldTimer instanceof CountDownTimer) {
            ((CountDownTimer) oldTimer).cancel();
        }
        // For any other value, no timer starts and activity_detail is not written here.
        if (bean.getIsSeckill() == 4) {
            // The gap uses two times from the bean, not the device clock. A gap of 65000 ms shows
            // about 65S and then counts down once per second. A gap of 500 ms or less skips the
            // timer and shows the status text at once.
            if (bean.getBegDate() - bean.getCurrentDate() > 500) {
                timer = new CountDownTimer(bean.getBegDate() - bean.getCurrentDate(), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        helper.setText(R.id.activity_detail, (millisUntilFinished / 1000) + "S");
                        helper.setBackgroundColor(R.id.rob_tv, mContext.getResources().getColor(R.color.titleLine));
                    }
                    
                    @Override
                    public void onFinish() {
                        helper.setBackgroundColor(R.id.rob_tv, mContext.getResources().getColor(R.color.colorRed));
                        helper.setText(R.id.activity_detail, "开抢");
                        timer = null;
                    }
                }.start();
                // The tag is the reference the cancel step above uses on the next bind of this
                // view.
                helper.getView(R.id.activity_detail).setTag(R.id.activity_detail, timer);
            } else {
                // Status values 0 to 3 have their own texts, and any other value shows "抢购成功".
                if (bean.getIsRushToBuy() == 0) {
                    helper.setText(R.id.activity_detail, "开抢");
                } else if (bean.getIsRushToBuy() == 1) {
                    helper.setText(R.id.activity_detail, "已抢购");
                } else if (bean.getIsRushToBuy() == 2) {
                    helper.setText(R.id.activity_detail, "已售罄");
                } else if (bean.getIsRushToBuy() == 3) {
                    helper.setText(R.id.activity_detail, "无法参与");
                } else {
                    helper.setText(R.id.activity_detail, "抢购成功");
                }
            }
        }
        // Any value other than 1 to 3, including 4, is labelled "抢购".
        if (bean.getIsSeckill() == 1) {
            helper.setText(R.id.activity_type, "秒杀");
        } else if (bean.getIsSeckill() == 2) {
            helper.setText(R.id.activity_type, "特惠");
        } else if (bean.getIsSeckill() == 3) {
            helper.setText(R.id.activity_type, "普通");
        } else {
            helper.setText(R.id.activity_type, "抢购");
        }
        String imgUrl = "";
        // Value 4 takes its image from one host prefix, and every other value from another. In
        // both cases the preview path is appended with no separator.
        if (bean.getIsSeckill() == 4) {
            imgUrl = "https://crm.foodmall.example/ossFiles/";
            imgUrl += bean.getFilePreviewPath();
            
            Glide.with(mContext)
                    .load(imgUrl)
                    .crossFade()
                    .centerCrop()
                    .placeholder(R.drawable.default_img)
                    .into((ImageView) helper.getView(R.id.iv_goods));
        } else {
            imgUrl = "https://crmcdn.foodmall.example/xweb";
            imgUrl += bean.getFilePreviewPath();
            
            Glide.with(mContext)
                    .load(imgUrl)
                    .crossFade()
                    .centerCrop()
                    .placeholder(R.drawable.default_img)
                    .into((ImageView) helper.getView(R.id.iv_goods));
        }
    }
}
