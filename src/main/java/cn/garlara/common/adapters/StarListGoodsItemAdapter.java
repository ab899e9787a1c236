/*
 * Binds one favourited goods row: an optional promotion banner, stock-out marking, brand, name,
 * label and alias texts, a product image, and either a nested list of units or a single counter.
 * Each bind builds a new GoodsUnitAdapter over the item's format list and the same ActivityVo.
 * Counter taps from the row's own SetCountView and from the nested unit rows pass a stock check,
 * then reach the one OnCountChangeListener with the row's position. Tapping the banner opens
 * PresentDetailActivity with the item's ActivityVo.
 */
package cn.garlara.common.adapters;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.garlara.common.activities.PresentDetailActivity;
import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnodor.agent.app.mobile.view.EventProcessor;

import java.util.ArrayList;
import java.util.List;

public class StarListGoodsItemAdapter extends BaseQuickAdapter<GoodsGroup.GoodsListBean, BaseViewHolder> {

    /**
     * Receives count changes from every row; while it is null, taps are dropped before the stock
     * check and its toast.
     */
    private OnCountChangeListener onCountChangeListener;
    private List<GoodsGroup.GoodsListBean> data;

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    public StarListGoodsItemAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsGroup.GoodsListBean> data) {
        super(layoutResId, data);
        this.data = data;
    }

    /**
     * Runs on every bind of a recycled row, which is why the banner, sell-out mark, stock-out mark
     * and alias have their visibility set on every path.
     */
    @Override
    protected void convert(final BaseViewHolder holder, final GoodsGroup.GoodsListBean bean) {
        // 规则1：买赠，2：直降（红色），3：折扣（红色），4,5,6：优惠，显示描述
        if (bean.getActivityVo() != null) {
            holder.setVisible(R.id.present_home_ll, true);
            if (bean.getActivityVo().getActivityRule() == 1) {
                holder.setText(R.id.activity_rule, "买赠");
                holder.setText(R.id.activity_desc, bean.getActivityVo().getActivityDesc());
            } else if (bean.getActivityVo().getActivityRule() == 2) {
                holder.setText(R.id.activity_rule, "直降");
                holder.setText(R.id.activity_desc, "截止:"+bean.getActivityVo().getEndTimeString());
                holder.setTextColor(R.id.activity_desc, mContext.getResources().getColor(R.color.colorRed));
            } else if (bean.getActivityVo().getActivityRule() == 3) {
                holder.setText(R.id.activity_rule, "折扣");
                // For example a value of 0.85 becomes 8.5 and shows as "8.5折特惠"; %.1f keeps one
                // decimal.
                double discount = bean.getActivityVo().getFormatMinusDiscount() * 10;
                holder.setText(R.id.activity_desc, String.format("%.1f", discount) + "折特惠");
                holder.setTextColor(R.id.activity_desc, mContext.getResources().getColor(R.color.colorRed));
            } else if (bean.getActivityVo().getActivityRule() == 4 ||
                    bean.getActivityVo().getActivityRule() == 5 ||
                    bean.getActivityVo().getActivityRule() == 6) {
                holder.setText(R.id.activity_rule, "优惠");
                holder.setText(R.id.activity_desc, bean.getActivityVo().getActivityDesc());
            }
//            抢购
            if (bean.getActivityVo().getActivityType() == 20) {
                // Checked after the rule chain, so activity type 20 overwrites whatever tag and
                // description the rule branch wrote.
                holder.setText(R.id.activity_rule, "抢购");
                holder.setText(R.id.activity_desc, bean.getActivityVo().getActivityDesc());
            }
            holder.setVisible(R.id.activity_sellout, bean.getActivityVo().getActivitySellOut() == 1);

            // A non-empty logo replaces the text tag with an image loaded from the image host;
            // otherwise the text tag comes back and the image view is removed from layout.
            if (!StringUtils.isEmpty(bean.getActivityVo().getActivityLogo())) {
                holder.setVisible(R.id.activity_rule, false);
                ImageView imageView = (ImageView) holder.getView(R.id.activity_table);
                imageView.setVisibility(View.VISIBLE);
                String filePath = ApiUrl.IMG_HEAD + bean.getActivityVo().getActivityLogo();
                Glide.with(mContext).load(filePath).into(imageView);
            } else {
                holder.setVisible(R.id.activity_rule, true);
                holder.getView(R.id.activity_table).setVisibility(View.GONE);
            }


            // A new listener is set on each bind, replacing the one left by the row's previous
            // item, and it captures this bean.
            holder.getView(R.id.present_home_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Object> list = new ArrayList<>();
                    list.add(v);
                    // Reports the click and its view to EventProcessor before navigating.
                    EventProcessor.monitorListener(list, "cn/garlara/common/adapters/StarListGoodsItemAdapter$1",
                            "onClick", "onClick(Landroid/view/View;)V");
                    Intent intent = new Intent(mContext, PresentDetailActivity.class);
//                    如果vo的类型是买赠 且 活动类型为买赠活动时,需要将商品id赋值
                    if (bean.getActivityVo().getActivityRule() == 1 && bean.getActivityVo().getActivityType() == 10) {
                        // The goods id is written before the ActivityVo is put into the intent, so
                        // the extra carries it.
                        bean.getActivityVo().setGoodsId(bean.getGoodsId());
                    }
                    intent.putExtra("activityVo", bean.getActivityVo());
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Without a promotion both the banner and the sell-out mark are hidden, so a recycled
            // row does not keep them.
            holder.setVisible(R.id.activity_sellout, false);
            holder.setVisible(R.id.present_home_ll, false);
        }


        // The view's first background is cached under the ll_content tag on first bind and
        // restored on every bind, undoing the gray background an earlier out-of-stock item may
        // have set on this recycled view.
        View content = holder.getView(R.id.ll_content);
        if (content.getTag(R.id.ll_content) == null) {
            content.setTag(R.id.ll_content, new Drawable[]{content.getBackground()});
        }
        content.setBackgroundDrawable(((Drawable[]) content.getTag(R.id.ll_content))[0]);
        // The stock-out mark starts hidden and shows when the quantity name is "缺货" or the stock
        // status name is anything but "正常".
        holder.setVisible(R.id.iv_stockout, false);
        if (bean.getFqtyName().equals("缺货")) {
            holder.setVisible(R.id.iv_stockout, true);
        }
//            缺货
        if (!bean.getStockStatusName().equals("正常")) {
            holder.setBackgroundRes(R.id.ll_content, cn.pedant.SweetAlert.R.color.gray_btn_bg_color);
            holder.setVisible(R.id.iv_stockout, true);
        }

        // Brand is wrapped in brackets, so "X" shows as "[X]"; a blank brand clears the text.
        if (!StringUtils.isTrimEmpty(bean.getGoodsBrand())) {
            holder.setText(R.id.tv_goods_brand, "[" + bean.getGoodsBrand() + "]");
        } else {
            holder.setText(R.id.tv_goods_brand, "");

        }

        // Name and label, the latter in parentheses, are written only when they have non-blank
        // text.
        if (!StringUtils.isTrimEmpty(bean.getGoodsName())) {
            holder.setText(R.id.tv_goods, bean.getGoodsName());
        }
        if (!StringUtils.isTrimEmpty(bean.getGoodsLabel())) {
            holder.setText(R.id.tv_goods_lable, "(" + bean.getGoodsLabel() + ")");
        }
        if (!StringUtils.isTrimEmpty(bean.getGoodsAs())) {
            holder.setVisible(R.id.tv_goods_as, true);
            holder.setText(R.id.tv_goods_as, bean.getGoodsAs());
        } else {
            holder.setVisible(R.id.tv_goods_as, false);
        }

        final SetCountView countView = holder.getView(R.id.set_count);
        final RecyclerView unitList = holder.getView(R.id.re_unit);
        // A fresh unit adapter is built on each bind from the item's format list, sharing the
        // ActivityVo used for the banner.
        final GoodsUnitAdapter unitAdapter = new GoodsUnitAdapter(R.layout.re_goods_unit_item, bean.getFormatList(), bean.getActivityVo());
        unitList.setLayoutManager(new LinearLayoutManager(mContext));
        unitList.setAdapter(unitAdapter);
        // With units present, the nested list replaces the single counter and the price row.
        if (bean.getFormatList().size() > 0) {
            unitList.setVisibility(View.VISIBLE);
            countView.setVisibility(View.GONE);
            holder.setVisible(R.id.rl_price, false);
        } else {
            unitList.setVisibility(View.GONE);
            countView.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.rl_price, true);
        }
//        如果起订价为0则不显示计数器
        if (bean.getFormatList().size() == 0 || bean.getFormatList().get(0).getFormatPrice() <= 0) {
            unitList.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            holder.setVisible(R.id.rl_price, false);
        }

        // Stays empty when there is no picture; Glide is still called, so the recycled ImageView
        // gets a new request with the default placeholder.
        String path = "";
        List<GoodsGroup.GoodsListBean.PictureListBean> pictureList = bean.getPictureList();

        // "_preview" is inserted before the last dot, so "img/a.jpg" becomes IMG_HEAD +
        // "img/a_preview.jpg".
        if (pictureList != null && pictureList.size() > 0) {
            String picUrl = pictureList.get(0).getPicUrl();
            String extension = picUrl.substring(picUrl.lastIndexOf("."));
            String fileName = picUrl.substring(0, picUrl.lastIndexOf("."));
            path = ApiUrl.IMG_HEAD + fileName + "_preview" + extension;
        }
        Glide.with(mContext)
                .load(path)
                .crossFade()
                .centerCrop()
                .placeholder(R.drawable.default_img)
                .into((ImageView) holder.getView(R.id.iv_goods));

        final ImageView pointView = holder.getView(R.id.iv_point);
        // Main-counter changes use unit position 0; any non-zero stock status shows a toast and
        // stops before the outer listener runs, and the layout position is read at tap time.
        countView.setOnCountChangeListener(new SetCountView.OnCountChangeListener() {
            @Override
            public void countChange(boolean b) {
                if (onCountChangeListener != null) {
                    if (bean.getStockStatus() != 0) {
                        ToastUtils.showShort("该商品暂时没有货了。。。");
                        return;
                    }
                    onCountChangeListener.countChange(holder.getLayoutPosition(), 0, countView, b, pointView);
                }
            }
        });

        // Unit-row changes get the same stock check and pass on the unit index reported by
        // GoodsUnitAdapter together with that row's own counter and point view.
        unitAdapter.setOnCountChangeListener(new GoodsUnitAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int unitPosition, SetCountView setCountView, boolean b, ImageView pointImageView) {
                if (onCountChangeListener != null) {
                    if ( bean.getStockStatus() != 0) {
                        ToastUtils.showShort("该商品暂时没有货了。。。");
                        return;
                    }
                    onCountChangeListener.countChange(holder.getLayoutPosition(), unitPosition, setCountView, b, pointImageView);

                }
            }
        });

        // The main counter mirrors the first unit's count when units exist.
        if (bean.getFormatList().size() > 0) {
            countView.setCount(bean.getFormatList().get(0).getCount());
        }

    }

    /**
     * goodsPosition is this adapter's row; unitPosition is 0 from the main counter or the index
     * from the nested list; b is forwarded from SetCountView unchanged.
     */
    public interface OnCountChangeListener {
        void countChange(int goodsPosition, int unitPosition, SetCountView setCountView, boolean b, ImageView pointView);
    }
}
