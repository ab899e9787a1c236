/*
 * Binds one product row in a list: purchase counts, stock, purchase limit, activity tag,
 * stock-state overlay, names, favourite star, preview picture and a nested list of unit formats.
 * Each bind builds a new nested unit adapter over the product's format list and the product's
 * activity object. That adapter's count and input events are routed up through this adapter's
 * listeners, with the outer row position added in front of the inner one. Star, picture and detail
 * clicks forward only the row position to listeners set through the setters, and those handlers
 * call their listeners directly, so these must be set before rows can be clicked. The activity
 * area opens PresentDetailActivity on its own.
 */
package cn.garlara.common.adapters;

import android.content.Context;
import android.content.Intent;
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

/**
 * Each row item is a GoodsListBean. mContext and the convert callback come from BaseQuickAdapter,
 * which calls convert once per bind of a recycled holder.
 */
public class GoodsItemAdapterNew extends BaseQuickAdapter<GoodsGroup.GoodsListBean, BaseViewHolder> {
    private OnCountChangeListener onCountChangeListener;
    private OnMyImgClickListener onMyImgClickListener;
    private OnInputNumListener onInputNumListener;
    private OnStarClickListener onStarClickListener;
    private OnDetailProductClickListener OnDetailProductClickListener;

    public GoodsItemAdapterNew(@LayoutRes int layoutResId, @Nullable List<GoodsGroup.GoodsListBean> data) {
        super(layoutResId, data);
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    //添加一个监听器并初始化
    public void setOnDetailProductClickListenr(OnDetailProductClickListener onDetailProductClickListener) {
        OnDetailProductClickListener = onDetailProductClickListener;
    }

    public void setOnInputNumListener(OnInputNumListener onInputNumListener) {
        this.onInputNumListener = onInputNumListener;
    }

    public void setOnMyImgClickListener(OnMyImgClickListener onMyImgClickListener) {
        this.onMyImgClickListener = onMyImgClickListener;

    }

    public void setOnStarClickListener(OnStarClickListener onStarClickListener) {
        this.onStarClickListener = onStarClickListener;
    }


    @Override
    protected void convert(BaseViewHolder helper, final GoodsGroup.GoodsListBean bean) {
        // Both getters returning an empty string hides the whole purchase row. If only one is
        // empty, that half still shows, with 0 as its number.
        String pushasing_string = bean.getMonthNumberString();
        String last_pushasing_string = bean.getLastMonthNumberString();
        if ("".equals(pushasing_string) && "".equals(last_pushasing_string)) {
            helper.setVisible(R.id.purchase_number_ll, false);
        } else {
            helper.setVisible(R.id.purchase_number_ll, true);
            // Each half gets a fixed label prefix. With values "" and "12", the text is the first
            // label plus 0, seven spaces, then the second label plus 12.
            pushasing_string = "".equals(bean.getMonthNumberString()) ? "\u672c\u6708:0" : "\u672c\u6708:" + bean.getMonthNumberString();
            last_pushasing_string = "".equals(bean.getLastMonthNumberString()) ? "\u4e0a\u6708:0" : "\u4e0a\u6708:" + bean.getLastMonthNumberString();
            helper.setText(R.id.purchase_number, pushasing_string + "       " + last_pushasing_string);
        }

        // Null, not an empty string, hides the stock row here. An empty value still shows the row
        // with just its label.
        if(bean.getFqtyNumberString()==null){
            helper.setVisible(R.id.fqty_ll, false);
        }else{
            helper.setVisible(R.id.fqty_ll, true);
            helper.setText(R.id.fqty_tv, "\u5e93\u5b58:"+bean.getFqtyNumberString());
        }

        //限购
        if (bean.getIsLimit() == 0) {
            helper.setVisible(R.id.limit_ll, false);
        } else {
            helper.setVisible(R.id.limit_ll, true);
            helper.setText(R.id.limit_tv, "\u9650\u8d2d:" + bean.getLimitNumberString());
        }

        //当有活动时活动适配
        if (bean.getActivityVo() != null) {
            helper.setVisible(R.id.present_home_ll, true);
            // Rules 1 to 6 each set a fixed tag text, a description and a description color. Any
            // other rule value leaves those two views as this block found them.
            if (bean.getActivityVo().getActivityRule() == 1) {
                helper.setText(R.id.activity_rule, "\u4e70\u8d60");
                helper.setText(R.id.activity_desc, bean.getActivityVo().getActivityDesc());
                helper.setTextColor(R.id.activity_desc, mContext.getResources().getColor(R.color.colorRed));
            } else if (bean.getActivityVo().getActivityRule() == 2) {
                helper.setText(R.id.activity_rule, "\u76f4\u964d");
                helper.setText(R.id.activity_desc, "\u622a\u6b62:" + bean.getActivityVo().getEndTimeString());
                helper.setTextColor(R.id.activity_desc, mContext.getResources().getColor(R.color.colorRed));
            } else if (bean.getActivityVo().getActivityRule() == 3) {
                helper.setText(R.id.activity_rule, "\u6298\u6263");
                // The discount is scaled by ten and given one decimal place. For example, 0.85
                // becomes "8.5", followed by a fixed suffix.
                helper.setText(R.id.activity_desc, String.format("%.1f", bean.getActivityVo().getFormatMinusDiscount() * 10) + "\u6298\u7279\u60e0");
                helper.setTextColor(R.id.activity_desc, mContext.getResources().getColor(R.color.colorRed));
            } else if (bean.getActivityVo().getActivityRule() == 4 || bean.getActivityVo().getActivityRule() == 5
                    || bean.getActivityVo().getActivityRule() == 6) {
                helper.setText(R.id.activity_rule, "\u4f18\u60e0");
                helper.setText(R.id.activity_desc, bean.getActivityVo().getActivityDesc());
                helper.setTextColor(R.id.activity_desc, mContext.getResources().getColor(R.color.colorRed));
            }

            // This runs after the rule chain, so activity type 20 overrides the tag and
            // description set above. It also forces the stock row visible with the activity's
            // remaining quantity, replacing what the stock block set earlier.
            if (bean.getActivityVo().getActivityType() == 20) {
                helper.setText(R.id.activity_rule, "\u62a2\u8d2d");
                helper.setText(R.id.activity_desc, bean.getActivityVo().getActivityDesc());
                helper.setTextColor(R.id.activity_desc, mContext.getResources().getColor(R.color.colorRed));
                helper.setVisible(R.id.fqty_ll, true);
                helper.setText(R.id.fqty_tv,"\u5e93\u5b58:"+bean.getActivityVo().getLeftAty());
                // A remaining quantity of exactly 0 shows the sell-out mark.
                if (bean.getActivityVo().getLeftAty() == 0) {
                    helper.setVisible(R.id.activity_sellout, true);
                } else {
                    helper.setVisible(R.id.activity_sellout, false);
                }
            } else {
                helper.setVisible(R.id.activity_sellout, false);
            }

            // This runs last, so a sell-out flag of 1 shows the mark even when the type-20 check
            // hid it. Other flag values keep the earlier choice.
            if (bean.getActivityVo().getActivitySellOut() == 1) {
                helper.setVisible(R.id.activity_sellout, true);
            }

            // A logo replaces the text tag. When there is no logo, the text tag is shown and the
            // logo view is hidden.
            if (!StringUtils.isEmpty(bean.getActivityVo().getActivityLogo())) {
                helper.setVisible(R.id.activity_rule, false);
                ImageView activityImg = helper.getView(R.id.activity_table);
                activityImg.setVisibility(View.VISIBLE);
                String logo_url = ApiUrl.IMG_HEAD + bean.getActivityVo().getActivityLogo();
                Glide.with(mContext).load(logo_url).into(activityImg);
            } else {
                helper.setVisible(R.id.activity_rule, true);
                helper.getView(R.id.activity_table).setVisibility(View.GONE);
            }
            // The final bean is captured, so the click always opens the activity of the product
            // bound here.
            helper.getView(R.id.present_home_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<Object> list = new ArrayList<>();
                    list.add(view);
                    // Every click handler in this adapter first passes a one-element list holding
                    // the clicked view, together with a class name and method descriptor string,
                    // to EventProcessor.monitorListener, and only then does its own work.
                    EventProcessor.monitorListener(list, "cn/garlara/common/adapters/GoodsItemAdapterNew$1",
                            "onClick", "onClick(Landroid/view/View;)V");
                    Intent intent = new Intent(mContext, PresentDetailActivity.class);
                    // Only rule 1 combined with type 10 copies the product's goods id into the
                    // activity object before it is put into the intent. That object is changed in
                    // place and stays changed after the click.
                    if (bean.getActivityVo().getActivityRule() == 1
                            && bean.getActivityVo().getActivityType() == 10) {
                        bean.getActivityVo().setGoodsId(bean.getGoodsId());
                    }
                    intent.putExtra("activityVo", bean.getActivityVo());
                    mContext.startActivity(intent);

                }
            });
        } else {
            // Without an activity, the sell-out mark is hidden as well, so a recycled holder does
            // not keep one from a previous product.
            helper.setVisible(R.id.present_home_ll, false);
            helper.setVisible(R.id.activity_sellout, false);
        }


        //根据库存状态名称显示异常状态
        if (!bean.getStockStatusName().equals("\u6b63\u5e38")) {
            helper.setBackgroundRes(R.id.ll_content, cn.pedant.SweetAlert.R.color.gray_btn_bg_color);
            helper.setVisible(R.id.iv_stockout, true);
            helper.setImageResource(R.id.iv_stockout, R.mipmap.stocking);

        } else {
            helper.setBackgroundRes(R.id.ll_content, R.color.colorWhite);
            helper.setVisible(R.id.iv_stockout, false);
            helper.setImageResource(R.id.iv_stockout, R.mipmap.stocking);

        }
        // This runs only for rows whose status matches the fixed string. An fqtyName equal to a
        // second fixed string shows the short-stock overlay instead.
        if (bean.getStockStatusName().equals("\u6b63\u5e38")) {
            if (bean.getFqtyName().equals("\u7f3a\u8d27")) {
                helper.setVisible(R.id.iv_stockout, true);
                helper.setImageResource(R.id.iv_stockout, R.mipmap.stockshort);
            } else {
                helper.setVisible(R.id.iv_stockout, false);
                helper.setImageResource(R.id.iv_stockout, R.mipmap.stockshort);
            }
        }
        // This runs after both stock checks, so a blacklist flag of 1 greys the row and hides any
        // overlay they chose.
        if (bean.getIsShowBlacklist() == 1) {
            helper.setBackgroundRes(R.id.ll_content, cn.pedant.SweetAlert.R.color.gray_btn_bg_color);
            helper.setVisible(R.id.iv_stockout, false);
        }

        // isTrimEmpty treats whitespace-only text as empty. The text fields are cleared rather
        // than skipped, so a reused holder never shows the previous product's text.
        if (!StringUtils.isTrimEmpty(bean.getGoodsBrand())) {
            helper.setText(R.id.tv_goods_brand, bean.getGoodsBrand());
        } else {
            helper.setText(R.id.tv_goods_brand, "");

        }

        if (!StringUtils.isTrimEmpty(bean.getGoodsName())) {
            helper.setText(R.id.tv_goods, bean.getGoodsName());
        } else {
            helper.setText(R.id.tv_goods, "");
        }
        if (!StringUtils.isTrimEmpty(bean.getGoodsLabel())) {
            // The label is wrapped in square brackets. For example, "new" is shown as "[new]".
            helper.setText(R.id.tv_goods_lable, "[" + bean.getGoodsLabel() + "]");
        } else {
            helper.setText(R.id.tv_goods_lable, "");
        }
        if (!StringUtils.isTrimEmpty(bean.getGoodsAs())) {
            helper.setVisible(R.id.tv_goods_as, true);
            helper.setText(R.id.tv_goods_as, bean.getGoodsAs());
        } else {
            helper.setVisible(R.id.tv_goods_as, false);

        }


        helper.getView(R.id.iv_star).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                EventProcessor.monitorListener(list, "cn/garlara/common/adapters/GoodsItemAdapterNew$2", "onClick",
                        "onClick(Landroid/view/View;)V");
                // The position is read when the click happens, not at bind time, so rows shifted
                // after binding still report their current index.
                onStarClickListener.starClickListener(helper.getLayoutPosition());
            }
        });
        // Only an isCollect value of 1 shows the filled star and its label. Every other value
        // shows the outline star.
        if (bean.getIsCollect() == 1) {
            helper.setImageResource(R.id.iv_star, R.mipmap.icon_star);
            helper.setText(R.id.tv_star, "\u5df2\u6536\u85cf");
        } else {
            helper.setImageResource(R.id.iv_star, R.mipmap.icon_unstar);
            helper.setText(R.id.tv_star, "\u6536\u85cf");
        }
        final SetCountView countView = helper.getView(R.id.set_count);
        RecyclerView recyclerView = helper.getView(R.id.re_unit);

        // Turning nested scrolling off keeps the inner format list from scrolling on its own
        // inside the outer list.
        recyclerView.setNestedScrollingEnabled(false);


        // The row's blacklist flag is copied onto each format bean, so the unit adapter can read
        // it per format. These beans are changed in place.
        for (int i = 0; i < bean.getFormatList().size(); i++) {
            bean.getFormatList().get(i).setIsShowBlacklist(bean.getIsShowBlacklist());
        }

        //把活动数据模型传递给规格适配器
        final GoodsUnitAdapterNew unitAdapter = new GoodsUnitAdapterNew(R.layout.re_goods_unit_item, bean.getFormatList(), bean.getActivityVo());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(unitAdapter);
        // A non-empty format list shows the unit list and hides the row-level count view and price
        // row, because each format brings its own count control.
        if (bean.getFormatList().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.GONE);
            helper.setVisible(R.id.rl_price, false);
        } else {
            recyclerView.setVisibility(View.GONE);
            countView.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.rl_price, true);
        }
        // This check runs after the branch above. An empty list therefore ends with the unit list,
        // count view and price row all hidden.
        if (bean.getFormatList().size() == 0) {
            recyclerView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            helper.setVisible(R.id.rl_price, false);
        }
        helper.getView(R.id.iv_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                EventProcessor.monitorListener(list, "cn/garlara/common/adapters/GoodsItemAdapterNew$3", "onClick",
                        "onClick(Landroid/view/View;)V");
                onMyImgClickListener.myImgClickListener(helper.getLayoutPosition());
            }
        });
        try {
            helper.getView(R.id.detail_product_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    List<Object> list = new ArrayList<>();
                    list.add(view);
                    EventProcessor.monitorListener(list, "cn/garlara/common/adapters/GoodsItemAdapterNew$4",
                            "onClick", "onClick(Landroid/view/View;)V");
                    // Forwards the row position read at click time to the detail listener.
                    OnDetailProductClickListener.detailProductClickListener(helper.getLayoutPosition());
                }
            });
        }catch (Exception e){

        }
        String img_url = "";
        //取出商品模型的图片集合
        List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeen = bean.getPictureList();
        if (pictureListBeen != null && pictureListBeen.size() > 0) {
            // Only the first picture is used. "_preview" is placed before the last dot, so
            // "p/a.jpg" becomes IMG_HEAD + "p/a_preview.jpg".
            String url = pictureListBeen.get(0).getPicUrl();
            //后缀
            String name_last = url.substring(url.lastIndexOf("."));
            //头部
            String name_first = url.substring(0, url.lastIndexOf("."));
            String s = ApiUrl.IMG_HEAD + name_first + "_preview" + name_last;
            img_url = s;

        }

        if (mContext != null) {
            // Glide shows the default image while loading and centre-crops the result into the
            // product picture view.
            Glide.with(mContext).load(img_url).crossFade().centerCrop().placeholder(R.drawable.default_img)
                    .into((ImageView) helper.getView(R.id.iv_goods));
        }
        final ImageView view = helper.getView(R.id.iv_point);
        // Row-level count changes pass 0 as the inner position. A stock status other than 0 shows
        // a toast and stops. A blacklist flag of 1 stops silently. Nothing happens when no
        // listener is set.
        countView.setOnCountChangeListener(new SetCountView.OnCountChangeListener() {
            @Override
            public void countChange(boolean isIncrease) {
                if (onCountChangeListener != null) {
                    if (bean.getStockStatus() != 0) {
                        ToastUtils.showShort("\u8be5\u5546\u54c1\u6682\u65f6\u6ca1\u6709\u8d27\u4e86\u3002\u3002\u3002");
                        return;
                    }
                    if (bean.getIsShowBlacklist() == 1) {
                        return;
                    }

                    onCountChangeListener.countChange(helper.getLayoutPosition(), 0, countView, isIncrease, view);
                }
            }
        });
        // Format-level count changes use the same guards and pass the format's own position as the
        // second argument.
        unitAdapter.setOnCountChangeListener(new GoodsUnitAdapterNew.OnCountChangeListener() {
            @Override
            public void countChange(int position, SetCountView countView, boolean isIncrease, ImageView iv_point) {
                if (onCountChangeListener != null) {
                    if (bean.getStockStatus() != 0) {
                        ToastUtils.showShort("\u8be5\u5546\u54c1\u6682\u65f6\u6ca1\u6709\u8d27\u4e86\u3002\u3002\u3002");
                        return;
                    }
                    if (bean.getIsShowBlacklist() == 1) {
                        return;
                    }
                    onCountChangeListener.countChange(helper.getLayoutPosition(), position, countView, isIncrease, iv_point);
                }
            }

        });
        // Typed-in counts use the same stock and blacklist guards, but stop silently without a
        // toast.
        unitAdapter.setOnInputNumListener(new GoodsUnitAdapterNew.OnInputNumListener() {
            @Override
            public void inputCount(int position, SetCountView countView, boolean isInCrease) {
                if (onInputNumListener != null) {
                    if (bean.getStockStatus() != 0) {
                        return;
                    }
                    if (bean.getIsShowBlacklist() == 1) {
                        return;
                    }
                    onInputNumListener.inputCount(helper.getLayoutPosition(), position, countView, isInCrease);

                }
            }
        });
        if (bean.getFormatList().size() > 0) {
            // Runs only for a non-empty list, when the row count view is hidden. It makes that
            // view hold the first format's count.
            countView.setCount(bean.getFormatList().get(0).getCount());
        }


    }


    /**
     * position is the outer product row. positionBottom is the format row inside it, or 0 for the
     * row-level count view.
     */
    public interface OnCountChangeListener {
        void countChange(int position, int positionBottom, View countView, boolean isAdd, ImageView view);
    }

    public interface OnInputNumListener {
        void inputCount(int position, int positionBottom, View countView, boolean isIncrease);
    }

    public interface OnMyImgClickListener {
        void myImgClickListener(int position);
    }

    public interface OnStarClickListener {
        void starClickListener(int position);
    }

    public interface OnDetailProductClickListener {
        void detailProductClickListener(int position);
    }


}
