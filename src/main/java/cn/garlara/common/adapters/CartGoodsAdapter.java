/*
 * Binds each shopping-cart product row: stock and purchase-limit labels, an optional promotion tag
 * that opens PresentDetailActivity, brand, name and price text, a countdown for flash-sale items
 * that have not started, the preview image, and the selection and quantity controls. The adapter
 * does not change selection or counts itself; taps on the check area and on the SetCountView go to
 * optional listeners together with the row's layout position at tap time. Countdown timers are
 * stored as tags on the countdown view, so each rebind of a recycled row cancels the previous one.
 * A finished timer asks the host to refresh activity prices.
 */
package cn.garlara.common.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.garlara.common.activities.PresentDetailActivity;
import cn.garlara.common.api.beans.ShoppingCartBean;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnodor.agent.app.mobile.view.EventProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 购物车商品 Adapter
 */
public class CartGoodsAdapter extends BaseQuickAdapter<ShoppingCartBean.ProductVosBean,BaseViewHolder>{
    /**
     * The four listeners are optional and are read when an event fires, so a setter called after
     * rows are bound still takes effect; while one is null, the matching event is dropped.
     */
    private GoodsCheckListener goodsCheckListener;
    private OnCountChangeListener onCountChangeListener;
    private OnInputNumListener onInputNumListener;
    private OnRefreshActivityPriceListener onRefreshActivityPriceListener;

    public CartGoodsAdapter(@LayoutRes int layoutResId, @Nullable List<ShoppingCartBean.ProductVosBean> data) {
        super(layoutResId, data);
    }

    /**
     * Splits a millisecond count into days, hours, minutes and seconds by subtracting each larger
     * unit before dividing; hours, minutes and seconds are zero-padded to two digits, days are
     * not. Example: 90,061,000 ms gives 1 day (86,400,000), 1 hour (3,600,000), 1 minute and 1
     * second, so "离开始还剩:1天01:01:01".
     */
    public String getMinuteSecond(long time) {
        String s2 = "";
        long day = time / (60 * 60 * 24 * 1000);
        long hour = (time - (day * 60 * 60 * 24 * 1000))
                / (60 * 60 * 1000);
        long minute = (time - day * (60 * 60 * 24 * 1000) - hour
                * (60 * 60 * 1000))
                / (60 * 1000);//分钟
        long second = (time - day * (60 * 60 * 24 * 1000) - hour
                * (60 * 60 * 1000) - minute * (60 * 1000))
                / (1000);//秒

        if (minute < 10) {
            s2 = "0";
        } else {
            s2 = "";
        }
        s2 += minute;
        String s3 = "";
        if (second < 10) {
            s3 = "0";
        } else {
            s3 = "";
        }
        s3 += second;
        String s4 = "";
        if (hour < 10) {
            s4 = "0";
        } else {
            s4 = "";
        }
        s4+=hour;

        return "离开始还剩:"+day + "天" + s4+":"+s2+":"+s3;
    }

    public void setGroupCheckListener(GoodsCheckListener groupCheckListener) {
        this.goodsCheckListener = groupCheckListener;
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    public void setOnInputNumListener(OnInputNumListener onInputNumListener) {
        this.onInputNumListener = onInputNumListener;
    }

    public void setOnRefreshActivityPriceListener(OnRefreshActivityPriceListener onRefreshPriceListener) {
        this.onRefreshActivityPriceListener = onRefreshPriceListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ShoppingCartBean.ProductVosBean item) {
        // Visibility is set in both branches because rows are recycled and would otherwise keep
        // the previous item's state.
        if( item.getFqtyNumberString() == null){
            helper.setVisible(R.id.tv_fqty,false);
        }else {
            helper.setVisible(R.id.tv_fqty,true);
            helper.setText(R.id.tv_fqty,"库存:" + item.getFqtyNumberString());
        }
        // An isLimit of 0 hides the limit label; any other value shows the limit text.
        if (item.getIsLimit() == 0) {
            helper.setVisible(R.id.limit_tv, false);
        } else {
            helper.setVisible(R.id.limit_tv, true);
            helper.setText(R.id.limit_tv, "限购:" + item.getLimitNumberString());
        }
        //缺货显示处理
        if(item.getStockStatusName().equals("正常")){
            // The stock-out marker is only updated while the stock status reads "正常"; it is then
            // shown only when the quantity name is "缺货".
            if(item.getFqtyName().equals("缺货")){
                helper.setVisible(R.id.iv_stockout, true);
                helper.setImageResource(R.id.iv_stockout,R.mipmap.stockshort);
            }else {
                helper.setVisible(R.id.iv_stockout, false);
                helper.setImageResource(R.id.iv_stockout,R.mipmap.stockshort);
            }

        }
        // activityRule picks the tag text: 1 gives "买赠" with the activity description, 2 gives
        // "直降" with the end time, 3 gives a discount, and 4 to 6 give "优惠"; any other rule leaves
        // the tag text untouched.
        if(item.getActivityVo() != null) {
            helper.setVisible(R.id.present_home_ll,true);
            if (item.getActivityVo().getActivityRule() == 1) {
                helper.setText(R.id.activity_rule, "买赠");
                helper.setText(R.id.activity_desc,item.getActivityVo().getActivityDesc());
            } else if (item.getActivityVo().getActivityRule() == 2) {
                helper.setText(R.id.activity_rule, "直降");
                helper.setText(R.id.activity_desc, "截止:"+item.getActivityVo().getEndTimeString());
                helper.setTextColor(R.id.activity_desc,mContext.getResources().getColor(R.color.colorRed));
            } else if (item.getActivityVo().getActivityRule() == 3) {
                helper.setText(R.id.activity_rule,"折扣");
                // The discount factor is multiplied by ten and shown with one decimal, e.g. 0.85
                // becomes "8.5折特惠".
                String s = (String.format("%.1f", item.getActivityVo().getFormatMinusDiscount() * 10))+"折";
                helper.setText(R.id.activity_desc,s+"特惠");
                helper.setTextColor(R.id.activity_desc,mContext.getResources().getColor(R.color.colorRed));
            } else if(item.getActivityVo().getActivityRule() == 4||item.getActivityVo().getActivityRule() == 5||item.getActivityVo().getActivityRule() == 6) {
                helper.setText(R.id.activity_rule,"优惠");
                helper.setText(R.id.activity_desc,item.getActivityVo().getActivityDesc());
            }
            // This check comes after the rule chain, so activity type 20 overrides its labels; it
            // also replaces the stock text with the activity's remaining quantity, even when
            // tv_fqty was hidden above.
            if (item.getActivityVo().getActivityType() == 20) {
                helper.setText(R.id.activity_rule, "抢购");
                helper.setText(R.id.activity_desc, item.getActivityVo().getActivityDesc());
                helper.setVisible(R.id.tv_fqty,true);
                helper.setText(R.id.tv_fqty,"库存:" + item.getActivityVo().getLeftAty());
            }
            //活动标签图片
            if (!StringUtils.isEmpty(item.getActivityVo().getActivityLogo())) {
                // A non-empty logo replaces the text tag with an image loaded from ApiUrl.IMG_HEAD
                // plus the logo path; the else branch restores the text tag for recycled rows.
                helper.setVisible(R.id.activity_rule, false);
                ImageView iv = ((ImageView) helper.getView(R.id.activity_table));
                iv.setVisibility(View.VISIBLE);
                String url = ApiUrl.IMG_HEAD + item.getActivityVo().getActivityLogo();
                Glide.with(mContext).load(url).into(iv);
            } else {
                helper.setVisible(R.id.activity_rule, true);
                helper.getView(R.id.activity_table).setVisibility(View.GONE);
            }
            // The click passes the view to EventProcessor.monitorListener before it opens
            // PresentDetailActivity with the item's activityVo as an extra.
            helper.getView(R.id.present_home_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Object> list = new ArrayList<>();
                    list.add(v);
                    EventProcessor.monitorListener(list, "cn/garlara/common/adapters/CartGoodsAdapter$1", "onClick",
                            "onClick(Landroid/view/View;)V");
                    Intent intent = new Intent(mContext, PresentDetailActivity.class);
                    // For rule 1 with activity type 10, the row's formatId is copied onto the
                    // activityVo before it is sent, which also changes the object held by the
                    // item.
                    if(item.getActivityVo().getActivityRule()==1&&item.getActivityVo().getActivityType()==10) {
                        item.getActivityVo().setFormatId(item.getFormatId());
                    }
                    intent.putExtra("activityVo",item.getActivityVo());
                    mContext.startActivity(intent);
                }
            });
        } else {
            helper.setVisible(R.id.present_home_ll,false);
        }

        if (!StringUtils.isTrimEmpty(item.getGoodsBrand())){
            helper.setText(R.id.tv_goods_brand, "["+item.getGoodsBrand()+"]");
        } else {
            helper.setText(R.id.tv_goods_brand, "");
        }
        if (!StringUtils.isTrimEmpty(item.getGoodsName())) {
            helper.setText(R.id.tv_goods, item.getGoodsName());
        } else {
            helper.setText(R.id.tv_goods, "");
        }
        if (!StringUtils.isTrimEmpty(item.getGoodsLabel())) {
            helper.setText(R.id.tv_goods_lable, "("+item.getGoodsLabel()+")");
        } else {
            helper.setText(R.id.tv_goods_lable, "");
        }
        // This list price is overwritten below when a positive activity price is set.
        helper.setText(R.id.tv_price, "¥ "+item.getFormatPrice());
        // A pack size other than 1 is shown before the unit, e.g. a formatNum of 6 gives "/6"
        // followed by the unit name.
        if(item.getFormatNum() != 1){
            helper.setText(R.id.tv_unit, "/"+item.getFormatNum() + item.getUnitName());
        }else {
            helper.setText(R.id.tv_unit, "/"+item.getUnitName());
        }
        // Cancelling the timer left by the previous bind keeps an old item's countdown from
        // writing into this reused view.
        Object oldTimer = helper.getView(R.id.secKill_tv).getTag(R.id.secKill_tv);
        if (oldTimer instanceof CountDownTimer) {
            ((CountDownTimer) oldTimer).cancel();
        }
        //抢购(秒杀)
        if (item.getActivityVo() != null && item.getActivityVo().getActivityType() == 20 && (item.getActivityVo().getActivityBeginTime() - item.getActivityVo().getNow()) > 0) {
            // When the flash sale has not started (its begin time is later than now), the item's
            // activity price is forced to 0, so the struck-through price block below takes its
            // empty branch.
            item.setActivityPrice(0.00);
            helper.setVisible(R.id.secKill_time_ll,true);
            final TextView secKillView = (TextView) helper.getView(R.id.secKill_tv);

                long endActivityTime = item.getEndActivityTime();
                // The timer runs for getEndActivityTime milliseconds with one-second ticks; a
                // value that is not positive starts no timer.
                if (endActivityTime>0) {
                    // A new timer starts on every bind. It is kept on the view so that the
                    // next bind of this recycled row cancels it first.
                    secKillView.setTag(R.id.secKill_tv, new CountDownTimer(endActivityTime, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Each tick writes the remaining time in the days-plus-HH:mm:ss form
                            // built by getMinuteSecond.
                            secKillView.setText(getMinuteSecond(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            //倒计时结束
                            if (onRefreshActivityPriceListener != null) {
                                // When the countdown ends, the host is asked to reload prices,
                                // then the countdown text is hidden.
                                onRefreshActivityPriceListener.updateActivityPrice();
                            }
                            secKillView.setVisibility(View.GONE);
                        }
                    }.start());
                }

        } else {
            helper.setVisible(R.id.secKill_time_ll,false);
        }
        // A positive activity price becomes the main price, and the list price with its unit is
        // shown struck through on the second line; otherwise that second line is cleared.
        if (item.getActivityPrice() > 0) {
            helper.setText(R.id.tv_price, "¥ "+item.getActivityPrice());
            TextView view = helper.getView(R.id.tv_price_activity);
            view.setText("¥ "+item.getFormatPrice()+"/"+item.getUnitName());
            //设置中划线
            view.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            helper.setText(R.id.tv_price_activity, "");
        }

        // The remark is hidden for a null, empty or whitespace-only format name, but its text is
        // still set afterwards.
        if (StringUtils.isTrimEmpty(item.getFormatName())) {
            helper.setVisible(R.id.tv_remark, false);
        } else {
            helper.setVisible(R.id.tv_remark, true);
        }
        helper.setText(R.id.tv_remark, item.getFormatName());

        helper.setText(R.id.tv_method, item.getMethodName());
        final SetCountView setCountView = (SetCountView) helper.getView(R.id.set_count);
        setCountView.setCount((int) item.getGoodsNumber());
        final LinearLayout chooseLayout = (LinearLayout) helper.getView(R.id.ll_choose);
        final ImageView chooseImage = (ImageView) helper.getView(R.id.iv_choose);

        List<ShoppingCartBean.ProductVosBean.PictureListBean> pictureList = item.getPictureList();
        String preImgPath = "";
        // The preview URL inserts "_preview" before the last dot of the first picture URL, e.g.
        // "p/a.jpg" becomes ApiUrl.IMG_HEAD + "p/a_preview.jpg". The URL must contain a dot,
        // because lastIndexOf returns -1 otherwise and substring throws. With no pictures the path
        // stays empty, and the load still gets the placeholder.
        if (pictureList != null && pictureList.size() > 0) {
            String son = pictureList.get(0).getPicUrl();

            String substring = son.substring(son.lastIndexOf("."));
            String substring1 = son.substring(0, son.lastIndexOf("."));
            String imgPath = substring1 + "_preview" + substring;
            preImgPath = ApiUrl.IMG_HEAD + imgPath;
        }
        if(mContext != null) {
            Glide.with(mContext).load(preImgPath)
                    .centerCrop()
                    .crossFade()
                    .placeholder(R.drawable.default_img)
                    .into((ImageView) helper.getView(R.id.iv_img));
        }
        // An isSelected of 1 shows the checked icon; any other value shows the unchecked one.
        if (item.getIsSelected() == 1) {
            chooseImage.setImageResource(R.mipmap.cart_choose);
        } else {
            chooseImage.setImageResource(R.mipmap.cart_unchoose);
        }

        //选择选项
        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> list = new ArrayList<>();
                list.add(v);
                EventProcessor.monitorListener(list, "cn/garlara/common/adapters/CartGoodsAdapter$3", "onClick",
                        "onClick(Landroid/view/View;)V");
                // The listener is handed the check icon view and the row's layout position at tap
                // time; the adapter does not change the icon itself.
                if (goodsCheckListener != null) {
                    goodsCheckListener.goodsCheck(chooseImage, helper.getLayoutPosition());
                }
            }
        });

        //修改数量
        setCountView.setOnCountChangeListener(new SetCountView.OnCountChangeListener() {
            @Override
            public void countChange(boolean isAdd) {
                // Plus and minus taps on the counter are only forwarded: the host receives the
                // position, the SetCountView and whether the tap was an increase.
                if (onCountChangeListener != null) {
                    onCountChangeListener.countChange(helper.getLayoutPosition(),setCountView , isAdd);
                }
            }
        });

        //输入数量
        setCountView.setOnInputNumListener(new SetCountView.OnInputNumListener() {
            @Override
            public void inputCount(boolean input) {
                // The boolean from the typed-input event is dropped; only the position and the
                // SetCountView are passed on.
                if (onInputNumListener != null) {
                    onInputNumListener.inputCount(helper.getLayoutPosition(),setCountView);
                }
            }
        });

    }


    public interface GoodsCheckListener{
        void goodsCheck(ImageView checkImg, int position);
    }

    public interface OnCountChangeListener{
        void countChange(int position, View view, boolean change);
    }

    public interface OnInputNumListener {
        void inputCount(int position,View view);
    }


    /**
     * Called when a flash-sale countdown finishes.
     */
    public interface OnRefreshActivityPriceListener {
        void updateActivityPrice();
    }
}
