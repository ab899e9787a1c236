/*
 * Binds live-goods rows. Each row shows the short name, the spec and unit in brackets, the
 * activity price and the struck-through original price, and an activity type label chosen by
 * getIsSeckill. The image is loaded through Glide from a fixed host prefix joined to the bean's
 * preview path, with a placeholder shown while it loads.
 */
package cn.garlara.common.adapters;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlara.common.beans.LiveGoodsBean;

import com.garlara.common.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CrmGoodsListAdapter extends BaseQuickAdapter<LiveGoodsBean, BaseViewHolder> {
    
    public CrmGoodsListAdapter(int layoutResId, List<LiveGoodsBean> data) {
        super(layoutResId, data);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, LiveGoodsBean bean) {
        helper.setText(R.id.tv_goods, bean.getShortName());
        helper.setText(R.id.tv_goods_as, "[" + bean.getSpecName() + bean.getUnit() + "]");
        helper.setText(R.id.activity_price, "¥ " + bean.getActivityPrice());
        TextView platformPrice = (TextView) helper.getView(R.id.platform_price);
        platformPrice.setText("¥" + bean.getOriginalPrice());
        // setFlags replaces every paint flag with strike-through alone rather than adding it to
        // the existing flags.
        platformPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Values 1 to 3 choose a label, and any other value blanks it, so a recycled row never
        // keeps an older label.
        if (bean.getIsSeckill() == 1) {
            helper.setText(R.id.activity_type, "秒杀");
        } else if (bean.getIsSeckill() == 2) {
            helper.setText(R.id.activity_type, "特惠");
        } else if (bean.getIsSeckill() == 3) {
            helper.setText(R.id.activity_type, "普通");
        }else {
            helper.setText(R.id.activity_type, "");
        }
        
        // The preview path is appended straight after this prefix, with no separator added.
        String imgUrl = "https://crmcdn.foodmall.example/xweb";
        imgUrl += bean.getFilePreviewPath();
        
        Glide.with(mContext)
                .load(imgUrl)
                .crossFade()
                .centerCrop()
                .placeholder(R.drawable.default_img)
                .into((ImageView) helper.getView(R.id.iv_goods));
    }
}
