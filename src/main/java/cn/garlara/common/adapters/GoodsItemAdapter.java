/*
 * Binds one product row of a nested goods list. It resets recycled state, fills the brand, name,
 * label and alias text, derives the price and unit text from the first format, and chooses between
 * a single quantity stepper and a per-format list backed by a new GoodsUnitSearchAdapter. Stepper
 * and per-format count events are checked against the item's stock status and then passed to this
 * adapter's listeners along with the row's layout position. ll_star and iv_goods clicks go through
 * the base adapter's child-click mechanism. GoodsGroupAdapter creates one instance per group row
 * and wires up all the listeners.
 */
package cn.garlara.common.adapters;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 商品
 */
public class GoodsItemAdapter extends BaseQuickAdapter<GoodsGroup.GoodsListBean, BaseViewHolder> {
    private OnCountChangeListener onCountChangeListener;
    private OnInputNumListener onInputNumListener;

    public GoodsItemAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsGroup.GoodsListBean> data) {
        super(layoutResId, data);
    }

    /**
     * 外部接口回调
     *
     * @param onCountChangeListener 加减号或者输入事件回调
     */
    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    public void setOnInputNumListener(OnInputNumListener onInputNumListener) {
        this.onInputNumListener = onInputNumListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodsGroup.GoodsListBean item) {
        // Fqty and stock status names must not be null or this throws. The stock-out badge and the
        // layout's own background are restored first, so a recycled row does not keep them.
        View ll_content = helper.getView(R.id.ll_content);
        // The tag is stored only on the view's first bind, while it still has its inflated
        // background; a later capture could save the gray instead.
        if (ll_content.getTag(R.id.ll_content) == null) {
            ll_content.setTag(R.id.ll_content, new Drawable[]{ll_content.getBackground()});
        }
        ll_content.setBackgroundDrawable(((Drawable[]) ll_content.getTag(R.id.ll_content))[0]);
        helper.setVisible(R.id.iv_stockout, false);
        // The first literal must match exactly to show the badge. Any stock status other than the
        // second literal both greys the row and shows the badge.
        if (item.getFqtyName().equals("缺货")) {
            helper.setVisible(R.id.iv_stockout, true);
        }
        if (!item.getStockStatusName().equals("正常")) {
            helper.setBackgroundRes(R.id.ll_content, cn.pedant.SweetAlert.R.color.gray_btn_bg_color);
            helper.setVisible(R.id.iv_stockout, true);
        }
        // An empty brand is set to "" so a recycled row's old brand is cleared; name and label are
        // cleared the same way.
        if (!StringUtils.isTrimEmpty(item.getGoodsBrand())) {
            helper.setText(R.id.tv_goods_brand, item.getGoodsBrand());
        } else {
            helper.setText(R.id.tv_goods_brand, "");
        }
        if (!StringUtils.isTrimEmpty(item.getGoodsName())) {
            helper.setText(R.id.tv_goods, item.getGoodsName());
        } else {
            helper.setText(R.id.tv_goods, "");
        }
        if (!StringUtils.isTrimEmpty(item.getGoodsLabel())) {
            helper.setText(R.id.tv_goods_lable, "[" + item.getGoodsLabel() + "]");
        } else {
            helper.setText(R.id.tv_goods_lable, "");
        }
        // A blank alias hides its view instead of blanking the text, so the view takes no space.
        if (!StringUtils.isTrimEmpty(item.getGoodsAs())) {
            helper.setVisible(R.id.tv_goods_as, true);
            helper.setText(R.id.tv_goods_as, item.getGoodsAs());
        } else {
            helper.setVisible(R.id.tv_goods_as, false);
        }
        // getFormatList must not be null. Only the first format feeds these fields; an empty list
        // leaves them as they were, and rl_price is hidden further down.
        if (item.getFormatList().size() > 0) {
            GoodsGroup.GoodsListBean.FormatListBean formatListBean = item.getFormatList().get(0);
            helper.setText(R.id.tv_goods_price, "¥ " + formatListBean.getFormatPrice());
            helper.setText(R.id.tv_single_price, "¥ " + String.format("%.2f", formatListBean.getUnitPrice()));
            helper.setText(R.id.tv_unit, "/" + formatListBean.getUnitName());
            // The pack style applies to counts above 1. For example, a format count of 5 shows
            // iv_single and ll_unit with grey single-price text, while 1, 0 or a negative count
            // hides them and uses red.
            if (formatListBean.getFormatNum() != 1 && formatListBean.getFormatNum() > 0) {
                helper.setVisible(R.id.iv_single, true);
                helper.setTextColor(R.id.tv_single_price, Color.parseColor("#8c8c8c"));
                helper.setVisible(R.id.ll_unit, true);
            } else {
                helper.setVisible(R.id.iv_single, false);
                helper.setTextColor(R.id.tv_single_price, Color.parseColor("#FF3F34"));
                helper.setVisible(R.id.ll_unit, false);
            }
            // Only a count of exactly 1 takes the plain form. A count of 5 with unit "kg" gives
            // "/袋(5kg)", and a count of 0 also takes the bag form.
            if (formatListBean.getFormatNum() != 1) {
                helper.setText(R.id.tv_goods_unit, "/袋(" + formatListBean.getFormatNum() + formatListBean.getUnitName() + ")");
            } else {
                helper.setText(R.id.tv_goods_unit, "/" + formatListBean.getUnitName());
            }
            if (!StringUtils.isTrimEmpty(formatListBean.getFormatName())) {
                helper.setText(R.id.tv_remark, formatListBean.getFormatName());
            } else {
                helper.setText(R.id.tv_remark, "");
            }
            //是否有活动价格，有的话显示
            if (formatListBean.getActivityPrice() > 0) {
                helper.setText(R.id.tv_single_price, "¥ " + String.format("%.2f", formatListBean.getActivityPrice()));
                helper.setText(R.id.tv_unit, "/" + formatListBean.getUnitName());
                helper.setVisible(R.id.tv_single_activity_price, true);
                TextView tv_single_activity_price = helper.getView(R.id.tv_single_activity_price);
                tv_single_activity_price.setText("¥ " + formatListBean.getFormatPrice() + "/" + formatListBean.getUnitName());
                tv_single_activity_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
            } else {
                // %.2f always prints two decimals, so 12.5 becomes "¥ 12.50", while the
                // struck-through text above uses the plain double format.
                helper.setText(R.id.tv_single_price, "¥ " + String.format("%.2f", formatListBean.getFormatPrice()));
                helper.setText(R.id.tv_unit, "/" + formatListBean.getUnitName());
                helper.setVisible(R.id.tv_single_activity_price, false);
            }
        }
        // Only the value 1 counts as collected; any other value shows the empty star.
        if (item.getIsCollect() == 1) {
            helper.setImageResource(R.id.iv_star, R.mipmap.icon_star);
            helper.setText(R.id.tv_star, "已收藏");
        } else {
            helper.setImageResource(R.id.iv_star, R.mipmap.icon_unstar);
            helper.setText(R.id.tv_star, "收藏");
        }
        // These ids reach the OnItemChildClickListener that GoodsGroupAdapter installs, together
        // with this row's position.
        helper.addOnClickListener(R.id.ll_star);
        helper.addOnClickListener(R.id.iv_goods);
        //初始化setCountview ，当规格只有一种的时候显示setCountview
        final SetCountView setCountView = helper.getView(R.id.set_count);
        //初始化规格的recyclerview，当规格大于一种的时候显示规格recyclerview
        RecyclerView re_unit = helper.getView(R.id.re_unit);
        // A new unit adapter is built on every bind over the same format list, so it always
        // matches the bound item.
        GoodsUnitSearchAdapter unitAdapter = new GoodsUnitSearchAdapter(R.layout.re_goods_unit_item, item.getFormatList());
        re_unit.setLayoutManager(new LinearLayoutManager(mContext));
        re_unit.setAdapter(unitAdapter);

        // With more than one format, the per-format list replaces the single stepper and rl_price.
        // The check below must run after this one because it can hide all three.
        if (item.getFormatList().size() > 1) {
            re_unit.setVisibility(View.VISIBLE);
            setCountView.setVisibility(View.GONE);
            helper.setVisible(R.id.rl_price, false);
        } else {
            re_unit.setVisibility(View.GONE);
            setCountView.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.rl_price, true);
        }
        // When there are no formats, or the first price is 0 or less, no purchase controls are
        // shown, whatever the format count.
        if (item.getFormatList().size() == 0 || item.getFormatList().get(0).getFormatPrice() <= 0) {
            re_unit.setVisibility(View.GONE);
            setCountView.setVisibility(View.GONE);
            helper.setVisible(R.id.rl_price, false);
        }
        //初始化商品图片
        List<GoodsGroup.GoodsListBean.PictureListBean> pictureList = item.getPictureList();
        // Stays empty when the item has no pictures.
        String imgUrl = "";
        if (pictureList != null && pictureList.size() > 0) {
            String picUrl = pictureList.get(0).getPicUrl();
            // picUrl must contain a '.', or substring gets -1 and throws. For example, "a/b.jpg"
            // gives starName "a/b" and endName ".jpg", so imgUrl becomes IMG_HEAD +
            // "a/b_preview.jpg".
            String endName = picUrl.substring(picUrl.lastIndexOf("."));
            String starName = picUrl.substring(0, picUrl.lastIndexOf("."));
            imgUrl = ApiUrl.IMG_HEAD + starName + "_preview" + endName;
        }
        Glide.with(mContext).load(imgUrl).crossFade().centerCrop().placeholder(R.drawable.default_img).into((ImageView) helper.getView(R.id.iv_goods));
        //监听加减号事件
        final ImageView tv_point = helper.getView(R.id.iv_point);
        // The single stepper always reports unitPosition 0. A stock status of 0 passes the event
        // on; any other status shows a toast instead. With no listener set, nothing happens, not
        // even the toast.
        setCountView.setOnCountChangeListener(new SetCountView.OnCountChangeListener() {
            @Override
            public void countChange(boolean isAdd) {
                if (onCountChangeListener != null) {
                    if (item.getStockStatus() == 0) {
                        onCountChangeListener.countChange(helper.getLayoutPosition(), 0, setCountView, isAdd, tv_point);
                    } else {
                        ToastUtils.showShort("该商品暂时没有货了。。。");
                    }
                }
            }
        });
        //监听单位规格加减号事件
        unitAdapter.setOnCountChangeListener(new GoodsUnitSearchAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int pos, SetCountView unitCountView, boolean isAdd, ImageView point) {
                if (onCountChangeListener != null) {
                    if (item.getStockStatus() == 0) {
                        onCountChangeListener.countChange(helper.getLayoutPosition(), pos, unitCountView, isAdd, point);
                    } else {
                        ToastUtils.showShort("该商品暂时没有货了。。。");
                    }
                }
            }
        });
        //监听单位规格输入事件
        unitAdapter.setOnInputNumListener(new GoodsUnitSearchAdapter.OnInputNumListener() {
            @Override
            public void inputCount(int pos, SetCountView unitCountView, boolean hasFocus) {
                if (onInputNumListener != null) {
                    onInputNumListener.inputCount(helper.getLayoutPosition(), pos, unitCountView, hasFocus);
                }
            }
        });
        // The stepper starts at the first format's count. With no formats it keeps whatever it
        // showed before, but it is hidden above.
        if (item.getFormatList().size() > 0) {
            setCountView.setCount(item.getFormatList().get(0).getCount());
        }
    }

    /**
     * itemPosition is this row's layout position inside its group, read when the event fires.
     */
    public interface OnCountChangeListener {
        void countChange(int itemPosition, int unitPosition, View view, boolean isAdd, ImageView tv_point);
    } //加减点击事件

    public interface OnInputNumListener {
        void inputCount(int itemPosition, int unitPosition, View unitCountView, boolean hasFocus);
    } //键盘输入事件
}
