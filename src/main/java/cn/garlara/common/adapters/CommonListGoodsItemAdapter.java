/*
 * Binds one goods row of a nested list. It first fills the activity banner, which has a label or
 * logo, a sold-out mark and a tap that opens the activity detail screen. It then sets the
 * stock-out badge and grey background, the brand, name and label texts, the unit list or counter,
 * the image and the favourite state. Count changes come from the row's own SetCountView or from
 * the nested GoodsUnitAdapter, and both are forwarded to the single OnCountChangeListener as the
 * row position plus a unit index. Star and image taps and the long press on the goods area are
 * only registered as child events here, so an enclosing adapter must set BaseQuickAdapter's child
 * listeners to receive them.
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

/**
 * 商品适配器
 */

public class CommonListGoodsItemAdapter extends BaseQuickAdapter<GoodsGroup.GoodsListBean, BaseViewHolder> {
    private List<GoodsGroup.GoodsListBean> data;
    /**
     * This field is read each time a count event fires, so it can be set before or after rows are
     * bound. While it is null, count changes are dropped and no stock toast is shown either.
     */
    private OnCountChangeListener onCountChangeListener;
    
    public CommonListGoodsItemAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsGroup.GoodsListBean> data) {
        super(layoutResId, data);
        this.data = data;
    }
    
    /**
     * 数量变化监听
     *
     * @param onCountChangeListener
     */
    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }
    
    @Override
    protected void convert(final BaseViewHolder helper, final GoodsGroup.GoodsListBean goods) {
        
        // Views set inside a branch are reset in the opposite branch, so a recycled row does not
        // keep what an earlier row left (for example activity_sellout inside this block).
        if (goods.getActivityVo() != null) {
            helper.setVisible(R.id.present_home_ll, true);
            // The activity rule picks the label text. Rules 2 and 3 also turn the description red,
            // while rules 1 and 4 to 6 leave its colour as the view had it, and any other value
            // sets neither text.
            if (goods.getActivityVo().getActivityRule() == 1) {//买赠
                helper.setText(R.id.activity_rule, "买赠");
                helper.setText(R.id.activity_desc, goods.getActivityVo().getActivityDesc());
            } else if (goods.getActivityVo().getActivityRule() == 2) {//直降
                helper.setText(R.id.activity_rule, "直降");
                helper.setText(R.id.activity_desc, "截止:" + goods.getActivityVo().getEndTimeString());
                helper.setTextColor(R.id.activity_desc, mContext.getResources().getColor(R.color.colorRed));
            } else if (goods.getActivityVo().getActivityRule() == 3) {//折扣
                helper.setText(R.id.activity_rule, "折扣");
                // The discount is scaled by 10 and printed with one decimal in the default locale,
                // so 0.85 becomes 8.5 and the description reads "8.5折特惠".
                helper.setText(R.id.activity_desc, String.format("%.1f", (goods.getActivityVo().getFormatMinusDiscount() * 10)) + "折特惠");
                helper.setTextColor(R.id.activity_desc, mContext.getResources().getColor(R.color.colorRed));
            } else if (goods.getActivityVo().getActivityRule() == 4 || goods.getActivityVo().getActivityRule() == 5 || goods.getActivityVo().getActivityRule() == 6) {//优惠
                helper.setText(R.id.activity_rule, "优惠");
                helper.setText(R.id.activity_desc, goods.getActivityVo().getActivityDesc());
            }
            
            // This check runs after the rule branch, so activity type 20 overwrites whatever label
            // and description the rule set.
            if (goods.getActivityVo().getActivityType() == 20) { // 抢购活动
                helper.setText(R.id.activity_rule, "抢购");
                helper.setText(R.id.activity_desc, goods.getActivityVo().getActivityDesc());
            }
            
            if (goods.getActivityVo().getActivitySellOut() == 1) {  // 已售罄标志
                helper.setVisible(R.id.activity_sellout, true);
            } else {
                helper.setVisible(R.id.activity_sellout, false);
            }
            
            // When a logo path exists, the image replaces the text label, and its URL is
            // ApiUrl.IMG_HEAD followed directly by the path. Without a logo, the label shows and
            // the image view is collapsed with GONE.
            if (!StringUtils.isEmpty(goods.getActivityVo().getActivityLogo())) {
                helper.setVisible(R.id.activity_rule, false);
                ImageView activityImage = helper.getView(R.id.activity_table);
                activityImage.setVisibility(View.VISIBLE);
                String url = ApiUrl.IMG_HEAD + goods.getActivityVo().getActivityLogo();
                Glide.with(mContext).load(url).into(activityImage);
            } else {
                helper.setVisible(R.id.activity_rule, true);
                helper.getView(R.id.activity_table).setVisibility(View.GONE);
            }
            
            // The click listener is replaced on every bind, so the closure always refers to the
            // goods now shown in this row.
            helper.getView(R.id.present_home_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击事件上报监控
                    List<Object> list = new ArrayList<>();
                    list.add(v);
                    // Before it navigates, the tap is reported to EventProcessor with the clicked
                    // view and fixed class and method identifier strings.
                    EventProcessor.monitorListener(list, "cn/garlara/common/adapters/CommonListGoodsItemAdapter$1",
                            "onClick", "onClick(Landroid/view/View;)V");
                    Intent intent = new Intent(mContext, PresentDetailActivity.class);
                    // Only rule 1 with activity type 10 copies the goods id into the activity
                    // object. setGoodsId changes that bean itself, so the id stays on it after the
                    // screen opens.
                    if (goods.getActivityVo().getActivityRule() == 1) {
                        if (goods.getActivityVo().getActivityType() == 10)
                            goods.getActivityVo().setGoodsId(goods.getGoodsId());
                    }
                    // The activity object travels to PresentDetailActivity as the "activityVo"
                    // extra, which requires a Serializable or Parcelable type.
                    intent.putExtra("activityVo", goods.getActivityVo());
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Without an activity, both the banner and the sold-out mark are hidden, so a recycled
            // row does not show the previous goods' activity.
            helper.setVisible(R.id.activity_sellout, false);
            helper.setVisible(R.id.present_home_ll, false);
        }
        // The stock-out badge and the layout's own background are restored first, so a recycled
        // row does not keep them.
        View ll_content = helper.getView(R.id.ll_content);
        // On the first bind, the layout's original background is saved in a tag. It is wrapped in
        // an array so the tag is non-null even when the background itself is null, which keeps a
        // later bind from re-saving the grey colour set below.
        if (ll_content.getTag(R.id.ll_content) == null) {
            ll_content.setTag(R.id.ll_content, new Drawable[]{ll_content.getBackground()});
        }
        // The saved original background goes back on before the status check, so only rows whose
        // status is not normal end up grey.
        ll_content.setBackgroundDrawable(((Drawable[]) ll_content.getTag(R.id.ll_content))[0]);
        helper.setVisible(R.id.iv_stockout, false);
        //缺货商品显示缺货标志
        if (goods.getFqtyName().equals("缺货")) {
            helper.setVisible(R.id.iv_stockout, true);
        }
        //商品状态非正常时置灰并显示缺货标志
        if (!goods.getStockStatusName().equals("正常")) {
            helper.setBackgroundRes(R.id.ll_content, cn.pedant.SweetAlert.R.color.gray_btn_bg_color);
            helper.setVisible(R.id.iv_stockout, true);
        }
        // A blank or whitespace-only brand clears the text, and a non-blank one is wrapped in
        // brackets, so "X" shows as "[X]". The label below is wrapped in parentheses the same way.
        if (!StringUtils.isTrimEmpty(goods.getGoodsBrand()))
            helper.setText(R.id.tv_goods_brand, "[" + goods.getGoodsBrand() + "]");
        else
            helper.setText(R.id.tv_goods_brand, "");
        if (!StringUtils.isTrimEmpty(goods.getGoodsName()))
            helper.setText(R.id.tv_goods, goods.getGoodsName());
        else
            helper.setText(R.id.tv_goods, "");
        if (!StringUtils.isTrimEmpty(goods.getGoodsLabel()))
            helper.setText(R.id.tv_goods_lable, "(" + goods.getGoodsLabel() + ")");
        else
            helper.setText(R.id.tv_goods_lable, "");
        // Unlike the other texts, the spec line is hidden rather than blanked when it is empty.
        if (!StringUtils.isTrimEmpty(goods.getGoodsAs())) {
            helper.setVisible(R.id.tv_goods_as, true);
            helper.setText(R.id.tv_goods_as, goods.getGoodsAs());
        } else
            helper.setVisible(R.id.tv_goods_as, false);
        
        final SetCountView countView = helper.getView(R.id.set_count);
        RecyclerView reUnit = helper.getView(R.id.re_unit);
        // A new unit adapter and layout manager are created on every bind, with one nested row per
        // format entry. The unit adapter also receives this goods' activity object.
        GoodsUnitAdapter goodsUnitAdapter = new GoodsUnitAdapter(R.layout.re_goods_unit_item, goods.getFormatList(), goods.getActivityVo());
        reUnit.setLayoutManager(new LinearLayoutManager(mContext));
        reUnit.setAdapter(goodsUnitAdapter);
        if (goods.getFormatList().size() > 0) {
            reUnit.setVisibility(View.VISIBLE);
            countView.setVisibility(View.GONE);
            helper.setVisible(R.id.rl_price, false);
        } else {
            reUnit.setVisibility(View.GONE);
            countView.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.rl_price, true);
        }
        
        //没有规格或首个规格价格不大于0时隐藏规格、数量和价格
        if (goods.getFormatList().size() == 0 || goods.getFormatList().get(0).getFormatPrice() <= 0) {
            reUnit.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            helper.setVisible(R.id.rl_price, false);
        }
        //展示图片
        List<GoodsGroup.GoodsListBean.PictureListBean> picList = goods.getPictureList();
        // With no pictures, the URL stays empty, and the view keeps the default placeholder set in
        // the Glide call.
        String imgUrl = "";
        if (picList != null && picList.size() > 0) {
            String img = picList.get(0).getPicUrl();
            // The preview name is built by inserting "_preview" before the last dot, so "a/b.jpg"
            // becomes IMG_HEAD + "a/b_preview.jpg".
            String type = img.substring(img.lastIndexOf("."));
            img = img.substring(0, img.lastIndexOf("."));
            imgUrl = ApiUrl.IMG_HEAD + img + "_preview" + type;
        }
        Glide.with(mContext)
                .load(imgUrl)
                .crossFade()
                .centerCrop()
                .placeholder(R.drawable.default_img)
                .into((ImageView) helper.getView(R.id.iv_goods));
        
        // The point image is passed along to the listener together with the counter that fired.
        final ImageView pointView = helper.getView(R.id.iv_point);
        countView.setOnCountChangeListener(new SetCountView.OnCountChangeListener() {
            @Override
            public void countChange(boolean increase) {
                if (onCountChangeListener != null) {
                    // Count changes are forwarded only when the stock status is 0; any other
                    // status shows a toast instead. The direct counter always reports unit index
                    // 0, and the layout position is read when the event fires, not at bind time.
                    if (goods.getStockStatus() == 0)
                        onCountChangeListener.countChange(helper.getLayoutPosition(), 0, countView, increase, pointView);
                    else {
                        ToastUtils.showShort("该商品暂时没有货了。。。");
                    }
                }
            }
        });
        
        goodsUnitAdapter.setOnCountChangeListener(new GoodsUnitAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int position, SetCountView countView, boolean increase, ImageView imageView) {
                if (onCountChangeListener != null) {
                    // The nested unit adapter supplies its own unit position, count view and
                    // image, and the same stock status gate applies.
                    if (goods.getStockStatus() == 0)
                        onCountChangeListener.countChange(helper.getLayoutPosition(), position, countView, increase, imageView);
                    else {
                        ToastUtils.showShort("该商品暂时没有货了。。。");
                    }
                }
            }
        });
        // An isCollect value of 1 shows the filled star with "已收藏". Any other value shows the
        // empty star with "收藏".
        if (goods.getIsCollect() == 1) {
            helper.setImageResource(R.id.iv_star, R.mipmap.icon_star);
            helper.setText(R.id.tv_star, "已收藏");
        } else {
            helper.setImageResource(R.id.iv_star, R.mipmap.icon_unstar);
            helper.setText(R.id.tv_star, "收藏");
        }
        
        // These ids raise BaseQuickAdapter child click and long-click callbacks.
        // CommonListGroupAdapter listens for exactly these three ids.
        helper.addOnClickListener(R.id.ll_star);
        helper.addOnLongClickListener(R.id.ll_goods);
        helper.addOnClickListener(R.id.iv_goods);
        // The counter starts from the first format's count. With no formats, the counter keeps
        // whatever count the recycled view last had.
        if (goods.getFormatList().size() > 0) {
            countView.setCount(goods.getFormatList().get(0).getCount());
        }
        
    }
    
    /**
     * pos is the goods row's layout position and unitPos is the format index, which is 0 for the
     * row's own counter. countView and pointView are the views that raised the change.
     */
    public interface OnCountChangeListener {
        void countChange(int pos, int unitPos, SetCountView countView, boolean isIncrease, ImageView pointView);
    }
}
