/*
 * Fills one search-result goods row: the activity badge, the stock and blacklist look, the text
 * fields, a preview image, and a nested list of formats. The nested list gets a new
 * GoodsUnitSearchAdapter on every bind. Count taps come from two places: the row's own
 * SetCountView and each format row of the nested adapter. Both kinds are passed to this adapter's
 * listeners with the row's layout position, after the same stock and blacklist checks. With no
 * listener set, a tap does nothing and shows no toast either.
 */
package cn.garlara.common.adapters;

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

public class SearchListItemAdapter extends BaseQuickAdapter<GoodsGroup.GoodsListBean, BaseViewHolder> {
        /**
         * Receives typed-in quantity events. The field is package-visible, while the count
         * listener is private.
         */
        OnInputNumListener onInputNumListener;
    private List<GoodsGroup.GoodsListBean> data;
    /**
     * Receives plus and minus events from both the row counter and the nested format counters.
     */
    private OnCountChangeListener onCountChangeListener;
    public SearchListItemAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsGroup.GoodsListBean> data) {
        super(layoutResId, data);
        this.data = data;
    }
    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }
    public void setOnInputNumListener(OnInputNumListener onInputNumListener){
        this.onInputNumListener=onInputNumListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsGroup.GoodsListBean bean) {
        // Activity views are shown here. Views recycled from a row with an activity have the
        // badge and the sell-out mark hidden in the else branch.
        if (bean.getActivityVo() != null) {
            helper.setVisible(R.id.present_home_ll, true);
            // The rule code picks the label text. Rule 1 and rules 4 to 6 show the server's
            // description. Rules 2 and 3 build their own red description text.
            if (bean.getActivityVo().getActivityRule() == 1) {
                helper.setText(R.id.activity_rule, "买赠");
                helper.setText(R.id.activity_desc, bean.getActivityVo().getActivityDesc());
            } else if (bean.getActivityVo().getActivityRule() == 2) {
                helper.setText(R.id.activity_rule, "直降");
                helper.setText(R.id.activity_desc, "截止:"+bean.getActivityVo().getEndTimeString());
                helper.setTextColor(R.id.activity_desc,mContext.getResources().getColor(R.color.colorRed));
            }else if (bean.getActivityVo().getActivityRule() == 3) {
                helper.setText(R.id.activity_rule, "折扣");
                // The discount is scaled by ten and printed with one decimal. For example, 0.85
                // becomes "8.5" and then takes the fixed suffix.
                helper.setText(R.id.activity_desc,String.format("%.1f", bean.getActivityVo().getFormatMinusDiscount()*10.0)+"折特惠");
                helper.setTextColor(R.id.activity_desc,mContext.getResources().getColor(R.color.colorRed));
            }else if (bean.getActivityVo().getActivityRule() == 4||bean.getActivityVo().getActivityRule() == 5||bean.getActivityVo().getActivityRule() == 6) {
                helper.setText(R.id.activity_rule, "优惠");
                helper.setText(R.id.activity_desc, bean.getActivityVo().getActivityDesc());
            }
            // This runs after the rule branches, so type 20 overwrites whatever label and
            // description they set.
            if(bean.getActivityVo().getActivityType()==20){
                helper.setText(R.id.activity_rule, "抢购");
                helper.setText(R.id.activity_desc, bean.getActivityVo().getActivityDesc());
            }
            if (bean.getActivityVo().getActivitySellOut() == 1) {
                helper.setVisible(R.id.activity_sellout, true);
            } else {
                helper.setVisible(R.id.activity_sellout, false);
            }

            // A non-blank logo path replaces the text label with an image loaded from IMG_HEAD
            // plus that path. A blank path brings the text label back and removes the image view
            // from layout.
            if (!StringUtils.isEmpty(bean.getActivityVo().getActivityLogo())) {
                helper.setVisible(R.id.activity_rule, false);
                ImageView activityView = helper.getView(R.id.activity_table);
                activityView.setVisibility(View.VISIBLE);
                String logoUrl = ApiUrl.IMG_HEAD + bean.getActivityVo().getActivityLogo();
                Glide.with(mContext).load(logoUrl).into(activityView);
            } else {
                helper.setVisible(R.id.activity_rule, true);
                helper.getView(R.id.activity_table).setVisibility(View.GONE);
            }
            helper.getView(R.id.present_home_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Object> list = new ArrayList<>();
                    list.add(v);
                    EventProcessor.monitorListener(list, "cn/garlara/common/adapters/SearchListItemAdapter$1",
                            "onClick", "onClick(Landroid/view/View;)V");
                    // The bean is captured by the click handler, so the activity sent is the one
                    // bound last to this row, not the one at click time.
                    Intent intent = new Intent(mContext, PresentDetailActivity.class);
                    // Only for rule 1 with type 10 is the goods id copied onto the activity object
                    // before it goes into the intent. This changes the bean's own activity object.
                    if(bean.getActivityVo().getActivityRule()==1&&bean.getActivityVo().getActivityType()==10)
                        bean.getActivityVo().setGoodsId(bean.getGoodsId());
                    intent.putExtra("activityVo", bean.getActivityVo());
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Rows without an activity hide both the activity block and the sell-out mark. A
            // recycled view may still show them from an earlier row.
            helper.setVisible(R.id.activity_sellout, false);
            helper.setVisible(R.id.present_home_ll, false);
        }
        //缺货处理
        if (!bean.getStockStatusName().equals("正常")) {
            // A status name other than the fixed normal label greys the row and shows the stocking
            // icon. Otherwise the row is white and the icon is hidden.
            helper.setBackgroundRes(R.id.ll_content, cn.pedant.SweetAlert.R.color.gray_btn_bg_color);
            helper.setVisible(R.id.iv_stockout, true);
            helper.setImageResource(R.id.iv_stockout, R.mipmap.stocking);
        }else{
            helper.setBackgroundRes(R.id.ll_content, R.color.colorWhite);
            helper.setVisible(R.id.iv_stockout, false);
            helper.setImageResource(R.id.iv_stockout, R.mipmap.stocking);
        }
        // Only rows in normal status are checked for shortage. A matching quantity name shows the
        // short-stock icon in the same image view.
        if (bean.getStockStatusName().equals("正常")) {
            if (bean.getFqtyName().equals("缺货")) {
                helper.setVisible(R.id.iv_stockout, true);
                helper.setImageResource(R.id.iv_stockout, R.mipmap.stockshort);
            } else {
                helper.setVisible(R.id.iv_stockout, false);
                helper.setImageResource(R.id.iv_stockout, R.mipmap.stockshort);
            }
        }
        //黑名单处理
        if (bean.getIsShowBlacklist() == 1) {
            // This runs after both stock checks, so a blacklisted row always ends grey with no
            // stock icon, whatever its stock state.
            helper.setBackgroundRes(R.id.ll_content, cn.pedant.SweetAlert.R.color.gray_btn_bg_color);
            helper.setVisible(R.id.iv_stockout, false);
        }
        if (!StringUtils.isTrimEmpty(bean.getGoodsBrand())) {
            helper.setText(R.id.tv_goods_brand, "[" + bean.getGoodsBrand() + "]");
        } else {
            helper.setText(R.id.tv_goods_brand, "");
        }

        if (!StringUtils.isTrimEmpty(bean.getGoodsName())) {
            helper.setText(R.id.tv_goods, bean.getGoodsName());
        } else {
            helper.setText(R.id.tv_goods, "");
        }

        if (!StringUtils.isTrimEmpty(bean.getGoodsLabel())) {
            helper.setText(R.id.tv_goods_lable, "(" + bean.getGoodsLabel() + ")");
        } else {
            helper.setText(R.id.tv_goods_lable, "");
        }

        if (!StringUtils.isTrimEmpty(bean.getGoodsAs())) {
            helper.setVisible(R.id.tv_goods_as, true);
            helper.setText(R.id.tv_goods_as, bean.getGoodsAs());
        } else {
            helper.setVisible(R.id.tv_goods_as, false);
        }
        if (!StringUtils.isTrimEmpty(bean.getGoodsDesc())) {
            helper.setVisible(R.id.tv_goods_desc, true);
            helper.setText(R.id.tv_goods_desc, bean.getGoodsDesc());
        } else {
            helper.setVisible(R.id.tv_goods_desc, false);
        }

        final SetCountView countView = helper.getView(R.id.set_count);
        RecyclerView unitRecycler = helper.getView(R.id.re_unit);
        // Each format gets the row's blacklist flag before the nested adapter is built, so the
        // format rows can read it themselves.
        for (int i = 0; i < bean.getFormatList().size(); i++) {
            bean.getFormatList().get(i).setIsShowBlacklist(bean.getIsShowBlacklist());
        }
        // A new adapter and layout manager are set on each bind, so no format state carries over
        // from a recycled row.
        GoodsUnitSearchAdapter unitAdapter = new GoodsUnitSearchAdapter(R.layout.re_goods_unit_item, bean.getFormatList());
        unitRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        unitRecycler.setAdapter(unitAdapter);

        // Price and counters are hidden when there are no formats or the first format has no
        // positive price, and shown again otherwise.
        if(bean.getFormatList().size()==0|| bean.getFormatList().get(0).getFormatPrice()<=0){
            unitRecycler.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            helper.setVisible(R.id.rl_price,false);
        } else {
            unitRecycler.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.rl_price,true);
        }


        List<GoodsGroup.GoodsListBean.PictureListBean> pictureList = bean.getPictureList();
        String imgUrl = "";
        // The preview name is built by putting "_preview" before the last dot. For example,
        // "img/a.jpg" becomes IMG_HEAD + "img/a_preview.jpg". With no pictures the URL stays empty
        // and only the placeholder applies.
        if (pictureList != null && pictureList.size() > 0) {
            String picUrl = pictureList.get(0).getPicUrl();
            String suffix = picUrl.substring(picUrl.lastIndexOf("."));
            String prefix = picUrl.substring(0, picUrl.lastIndexOf("."));
            imgUrl = ApiUrl.IMG_HEAD + prefix + "_preview" + suffix;
        }

        Glide.with(mContext).load(imgUrl).crossFade().centerCrop().placeholder(R.drawable.default_img).into((ImageView) helper.getView(R.id.iv_goods));
        final ImageView pointView = helper.getView(R.id.iv_point);


        // The row's own counter reports format index 0. The layout position is read when the tap
        // happens, not when the row is bound.
        countView.setOnCountChangeListener(new SetCountView.OnCountChangeListener() {
            @Override
            public void countChange(boolean add) {
                if (onCountChangeListener != null) {
                    // A non-zero stock status stops the event with a toast. The blacklist check
                    // stops it silently. Both checks run only when a listener is set.
                    if (bean.getStockStatus() != 0) {
                        ToastUtils.showShort("该商品暂时没有货了。。。");
                        return;
                    }
                    if (bean.getIsShowBlacklist() == 1) {
                        return;
                    }
                    onCountChangeListener.countChange(helper.getLayoutPosition(), 0, countView, add, pointView);
                }
            }
        });


        countView.setOnInputNumListener(new SetCountView.OnInputNumListener() {
            @Override
            public void inputCount(boolean sub) {
               if (onInputNumListener != null) {
                    if (bean.getStockStatus() != 0) {
                        ToastUtils.showShort("该商品暂时没有货了。。。");
                        return;
                    }
                    if (bean.getIsShowBlacklist() == 1) {
                        return;
                    }
                 onInputNumListener.inputCount(helper.getLayoutPosition(), 0, countView, sub);
                }
            }
        });
        // Format rows pass on their own index as itemPosition, together with their own counter and
        // point view.
        unitAdapter.setOnCountChangeListener(new GoodsUnitSearchAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int position, SetCountView view, boolean add, ImageView pointView) {
                if (onCountChangeListener != null) {
                    if (bean.getStockStatus() != 0) {
                        ToastUtils.showShort("该商品暂时没有货了。。。");
                        return;
                    }
                    if (bean.getIsShowBlacklist() == 1) {
                        return;
                    }
                    onCountChangeListener.countChange(helper.getLayoutPosition(), position, view, add, pointView);
                }
            }
        });
        // This is the same guard order as the row counter, but it passes the format row's index
        // and its counter view.
        unitAdapter.setOnInputNumListener(new GoodsUnitSearchAdapter.OnInputNumListener() {
            @Override
            public void inputCount(int position, SetCountView view, boolean add) {
                if (onInputNumListener != null) {
                    if (bean.getStockStatus() != 0) {
                        ToastUtils.showShort("该商品暂时没有货了。。。");
                        return;
                    }
                    if (bean.getIsShowBlacklist() == 1) {
                        return;
                    }
                    onInputNumListener.inputCount(helper.getLayoutPosition(), position, view, add);
                }
            }
        });

        if (bean.getIsCollect() == 1) {
            helper.setImageResource(R.id.iv_star, R.mipmap.icon_star);
            helper.setText(R.id.tv_star, "已收藏");
        } else {
            helper.setImageResource(R.id.iv_star, R.mipmap.icon_unstar);
            helper.setText(R.id.tv_star, "收藏");
        }
        // These ids are registered with BaseQuickAdapter's child-click mechanism, so the host's
        // item-child-click listener handles favourite and image taps.
        helper.addOnClickListener(R.id.ll_star);
        helper.addOnClickListener(R.id.iv_goods);
        // The row counter is seeded from the first format's count. With no formats it keeps
        // whatever value the recycled view had.
        if (bean.getFormatList().size() > 0) {
            countView.setCount(bean.getFormatList().get(0).getCount());
        }
    }

    /**
     * groupPosition is this adapter's layout position. itemPosition is the format index, and it is
     * 0 when the row's own counter fires.
     */
    public interface OnCountChangeListener {
        void countChange(int groupPosition, int itemPosition, SetCountView view, boolean add, ImageView pointView);
    }  public interface OnInputNumListener {  //输入数量
        /**
         * It carries the same positions as the count callback. The flag is passed through from
         * whichever counter raised it.
         */
        void inputCount(int groupPosition, int itemPosition, SetCountView view, boolean add);
    }
}
