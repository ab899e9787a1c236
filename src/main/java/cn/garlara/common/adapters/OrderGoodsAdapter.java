/*
 * Binds one product row on the order confirmation screen. When the product carries an activity, a
 * banner shows a rule label or logo plus a description chosen by the activity's rule and type;
 * otherwise the banner is hidden. If the activity price is positive, it is shown with the regular
 * price struck through. Otherwise the regular price is shown alone. A flash sale of type 20 that
 * has not yet begun has its activity price zeroed on the item first. The picture is a "_preview"
 * variant of the first URL. Remark-row clicks reach the owning group adapter as item-child clicks.
 */
package cn.garlara.common.adapters;

import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlara.common.api.beans.PrepareOrder;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnodor.agent.app.mobile.view.EventProcessor;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsAdapter extends BaseQuickAdapter<PrepareOrder.TransactionDetailsListBean.GoodsDetailListBean, BaseViewHolder> {

    public OrderGoodsAdapter(@LayoutRes int layoutResId, @Nullable List<PrepareOrder.TransactionDetailsListBean.GoodsDetailListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PrepareOrder.TransactionDetailsListBean.GoodsDetailListBean item) {

        // Without an activity only the banner is hidden; label, description and logo views keep
        // whatever a recycled row last set.
        if (item.getActivityVo() != null) {
            helper.setVisible(R.id.present_home_ll, true);
            // Rule 1 is buy-and-gift, 2 a price drop with its end time in red, 3 a discount, 4 to
            // 6 a generic offer; any other rule leaves the label and description unchanged.
            if (item.getActivityVo().getActivityRule() == 1) {
                helper.setText(R.id.activity_rule, "买赠");
                helper.setText(R.id.activity_desc, item.getActivityVo().getActivityDesc());
            } else if (item.getActivityVo().getActivityRule() == 2) {
                helper.setText(R.id.activity_rule, "直降");
                helper.setText(R.id.activity_desc, "截止:" + item.getActivityVo().getEndTimeString());
                helper.setTextColor(R.id.activity_desc,mContext.getResources().getColor(R.color.colorRed));
            } else if (item.getActivityVo().getActivityRule() == 3) {
                helper.setText(R.id.activity_rule, "折扣");
                // The discount factor is multiplied by 10 and shown with one decimal, so 0.85
                // becomes "8.5折特惠".
                helper.setText(R.id.activity_desc, String.format("%.1f",item.getActivityVo().getFormatMinusDiscount() * 10) + "折特惠");
                helper.setTextColor(R.id.activity_desc,mContext.getResources().getColor(R.color.colorRed));
            } else if (item.getActivityVo().getActivityRule() == 4||item.getActivityVo().getActivityRule() == 5||item.getActivityVo().getActivityRule() == 6) {
                helper.setText(R.id.activity_rule, "优惠");
                helper.setText(R.id.activity_desc, item.getActivityVo().getActivityDesc());
            }
            // Checked after the rule, so a type 20 activity always shows the flash-sale label and
            // its own description, whatever the rule set.
            if (item.getActivityVo().getActivityType() == 20) {
                helper.setText(R.id.activity_rule, "抢购");
                helper.setText(R.id.activity_desc, item.getActivityVo().getActivityDesc());
            }
            // A logo replaces the text label with an image; without one the label is shown and the
            // image view removed from layout with GONE.
            if (!StringUtils.isEmpty(item.getActivityVo().getActivityLogo())) {
                helper.setVisible(R.id.activity_rule, false);
                ImageView iv = helper.getView(R.id.activity_table);
                iv.setVisibility(View.VISIBLE);
                String s = ApiUrl.IMG_HEAD + item.getActivityVo().getActivityLogo();
                Glide.with(mContext).load(s).into(iv);
            } else {
                helper.setVisible(R.id.activity_rule, true);
                helper.getView(R.id.activity_table).setVisibility(View.GONE);
            }
            // A new listener is attached on each bind; it only passes the clicked view, with this
            // listener's class name and method signature strings, to
            // EventProcessor.monitorListener.
            helper.getView(R.id.present_home_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Object> list = new ArrayList<>();
                    list.add(v);
                    EventProcessor.monitorListener(list, "cn/garlara/common/adapters/OrderGoodsAdapter$1", "onClick",
                            "onClick(Landroid/view/View;)V");
                }
            });
        } else {
            helper.setVisible(R.id.present_home_ll, false);
        }
        if (!StringUtils.isTrimEmpty(item.getGoodsBrand())) {
            helper.setText(R.id.tv_goods_brand, "[" + item.getGoodsBrand() + "]");
        } else {
            helper.setText(R.id.tv_goods_brand, "");
        }
        if (!StringUtils.isTrimEmpty(item.getGoodsName())) {
            helper.setText(R.id.tv_goods, item.getGoodsName());
        } else {
            helper.setText(R.id.tv_goods, "");
        }
        if (!StringUtils.isTrimEmpty(item.getGoodsLabel())) {
            helper.setText(R.id.tv_goods_lable, "(" + item.getGoodsLabel() + ")");
        } else {
            helper.setText(R.id.tv_goods_lable, "");
        }
        // Provisional text; both price branches below overwrite tv_price and tv_unit.
        helper.setText(R.id.tv_price, "¥ " + item.getFormatPrice());

        if (item.getFormatNum() != 1) {
            helper.setText(R.id.tv_unit, "/" + item.getFormatNum() + item.getUnitName());
        } else {
            helper.setText(R.id.tv_unit, "/" + item.getUnitName());
        }

        // Begin time minus now being zero or more means the flash sale has not started. Zeroing
        // the activity price on the bean sends it to the regular-price branch. The change stays in
        // the data list for later binds.
        if (item.getActivityVo() != null && item.getActivityVo().getActivityType() == 20 &&item.getActivityVo().getActivityBeginTime() - item.getActivityVo().getNow() >= 0) {
            item.setActivityPrice(0);
        }

        // Example: activity price 8 and format price 10.0 with unit "box" shows "¥ 8.00", "/box"
        // and a struck "¥ 10.0/box"; the unit here omits the format count.
        if (item.getActivityPrice() > 0) {
            helper.setText(R.id.tv_price, "¥ " + String.format("%.2f",item.getActivityPrice()));
            helper.setText(R.id.tv_unit, "/" + item.getUnitName());
            TextView tv_activity_price = helper.getView(R.id.tv_single_activity_price);
            tv_activity_price.setText("¥ " + item.getFormatPrice() + "/" + item.getUnitName());
            tv_activity_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            helper.setVisible(R.id.tv_single_activity_price, true);
        } else {
            helper.setText(R.id.tv_price, "¥ " + String.format("%.2f",item.getFormatPrice()));
            helper.setText(R.id.tv_unit, "/" + item.getUnitName());
            // Hides the struck price so a recycled row from an activity product does not keep
            // showing it.
            helper.setVisible(R.id.tv_single_activity_price, false);
        }

        helper.setText(R.id.tv_count, "x" + item.getGoodsNumber());
        //备注
        helper.addOnClickListener(R.id.ll_remark);
        // An empty or blank remark shows the "备注..." prompt instead of a blank field.
        if (StringUtils.isTrimEmpty(item.getBuyerRemark())) {
            helper.setText(R.id.tv_need, "备注...");
        } else {
            helper.setText(R.id.tv_need, item.getBuyerRemark());
        }
        helper.setText(R.id.tv_method, item.getMethodName());
        String url = "";
        List<PrepareOrder.TransactionDetailsListBean.GoodsDetailListBean.GoodsPictureListBean> goodsPictureList = item.getGoodsPictureList();
        // Only the first picture is used, and only when the list is non-null and non-empty;
        // otherwise url stays "".
        if (goodsPictureList != null && goodsPictureList.size() > 0) {
            String helpUrl = goodsPictureList.get(0).getPicUrl();
            // Inserts "_preview" before the extension, so "a/b.jpg" becomes "a/b_preview.jpg". A
            // URL with no "." is used as it is.
            if (helpUrl.lastIndexOf(".") >= 0) {
                String end = helpUrl.substring(helpUrl.lastIndexOf("."));
                String start = helpUrl.substring(0, helpUrl.lastIndexOf("."));
                helpUrl = start + "_preview" + end;
            }
            url = ApiUrl.IMG_HEAD + helpUrl;
        }
        // Glide is called only when the adapter has a context.
        if (mContext != null) {
            Glide.with(mContext).load(url).centerCrop().crossFade().placeholder(R.drawable.default_img).into((ImageView) helper.getView(R.id.iv_img));
        }
    }
}
