/*
 * Binds one goods cell in the nested home-page grid: name, label, preview picture, prices, an
 * activity badge or logo, a sold-out mark and a quantity control. The price text size follows the
 * column count passed in by the group adapter. Quantity changes go, with the cell position, to the
 * listener set here, which must be set before the first change. Three child views are registered
 * so their clicks reach the group adapter's child-click listener.
 */
package cn.garlara.common.adapters;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlara.common.api.beans.GoodsCategory;
import cn.garlara.common.widgets.SetCountViewHome;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NewRecomendItem2Adapter extends BaseQuickAdapter<GoodsCategory,BaseViewHolder>{
    /**
     * Price view of the last bound cell, reassigned at the start of every bind.
     */
    TextView priceView;
    private OnCountChangeListener onCountChangeListener;
    /**
     * 2 selects the two-column text size; any other value gets the smaller price text.
     */
    int columnCount;
    public NewRecomendItem2Adapter(int layoutResId, @Nullable List<GoodsCategory> data,int columnCount) {
        super(layoutResId, data);
        this.columnCount = columnCount;
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, GoodsCategory item) {
        priceView = holder.getView(R.id.activity_price);
        holder.setText(R.id.tv_newRec_brandName,item.getGoodsName());
        holder.setText(R.id.tv_newRec_unitName,item.getGoodsLabel());
        final String url;
        if(item.getPicUrl()!=null){
            // The preview URL inserts "_preview" before the last dot, so "goods/a.jpg" becomes
            // IMG_HEAD + "goods/a_preview.jpg". A null picture gives an empty URL, which still
            // goes to Glide with the placeholder.
            String g_url = item.getPicUrl();
            String suffix = g_url.substring(g_url.lastIndexOf("."));
            String name = g_url.substring(0, g_url.lastIndexOf("."));
            url = ApiUrl.IMG_HEAD + name+"_preview"+ suffix;
        }else{
            url = "";
        }
        if(columnCount == 2){
            priceView.setTextSize(17);
        }else{
            priceView.setTextSize(15);
        }
        // A positive activity price shows the regular price struck through beside the activity
        // price; otherwise only the regular price is shown and the struck line is hidden.
        if(item.getActivityPrice() > 0){
            TextView formatPrice = holder.getView(R.id.format_price);
            formatPrice.setText("¥ " + item.getFormatPrice() + " /" + item.getUnitName());
            formatPrice.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG);
            priceView.setText("¥" + item.getActivityPrice() + " /" + item.getUnitName());
        }else {
            priceView.setText("¥" + item.getFormatPrice() + " /" + item.getUnitName());
            holder.setVisible(R.id.format_price,false);
        }
        // Reset first because holders are recycled; the checks below turn back on only what this
        // item needs.
        holder.setVisible(R.id.activity_rule,false);
        holder.setVisible(R.id.activity_sellout,false);
        holder.setVisible(R.id.activity_table,false);
        if(item.getActivityVo()!=null){
            // Rules map to text badges: 1 buy-and-gift, 2 direct reduction (which also shows the
            // struck price), 3 discount, and 4 to 6 offer.
            if(item.getActivityVo().getActivityRule()==1){
                holder.setText(R.id.activity_rule,"买赠").setVisible(R.id.activity_rule,true);
            }else if(item.getActivityVo().getActivityRule()==2){
                holder.setText(R.id.activity_rule,"直降").setVisible(R.id.activity_rule,true);
                holder.setVisible(R.id.format_price,true);
            }else if(item.getActivityVo().getActivityRule()==3){
                holder.setText(R.id.activity_rule,"折扣").setVisible(R.id.activity_rule,true);
            }else if(item.getActivityVo().getActivityRule()==4 || item.getActivityVo().getActivityRule()==5
                    || item.getActivityVo().getActivityRule() == 6){
                holder.setText(R.id.activity_rule,"优惠").setVisible(R.id.activity_rule,true);
            }
            // Type 20 replaces the rule badge with a flash-sale label, shows the struck price and
            // marks the cell sold out when no activity stock is left.
            if(item.getActivityVo().getActivityType()==20){
                holder.setText(R.id.activity_rule,"抢购").setVisible(R.id.activity_rule,true);
                holder.setVisible(R.id.format_price,true);
                if(item.getActivityVo().getLeftAty()==0){
                    holder.setVisible(R.id.activity_sellout,true);
                }
            }
            // A logo hides the text badge and shows the logo image in its place.
            if(!StringUtils.isEmpty(item.getActivityVo().getActivityLogo())){
                holder.setVisible(R.id.activity_rule,false);
                ImageView Acttable = holder.getView(R.id.activity_table);
                Acttable.setVisibility(View.VISIBLE);
                String actTableUrl = ApiUrl.IMG_HEAD + item.getActivityVo().getActivityLogo();
                Glide.with(mContext).load(actTableUrl).into(Acttable);
            }
            // Checked after the type-20 case, so either check can mark the cell sold out.
            if(item.getActivityVo().getActivitySellOut() == 1){
                holder.setVisible(R.id.activity_sellout,true);
            }
        }else{
            //活动库存
            holder.setVisible(R.id.activity_sellout,false);
        }
        
        Glide.with(mContext).load(url).crossFade().centerCrop().placeholder(R.drawable.default_img).into((ImageView) holder.getView(R.id.iv_goods));
        final SetCountViewHome view = holder.getView(R.id.set_count);
        view.setOnCountChangeListener(new SetCountViewHome.OnCountChangeListener() {
            @Override
            public void countChange(boolean isIncrease) {
                onCountChangeListener.countChange(holder.getLayoutPosition(),view,isIncrease);
            }
        });
        // The registered ids feed BaseQuickAdapter's child-click listener.
        holder.addOnClickListener(R.id.iv_goods);
        holder.addOnClickListener(R.id.present_home_ll);
        holder.addOnClickListener(R.id.detail_product_rl);
    }
    public interface OnCountChangeListener{
        void countChange(int position,SetCountViewHome view, boolean isIncrease);
    }
}
