/*
 * Binds one group-buy goods entry per row: brand, name, label, group price, unit, market price,
 * image and a quantity stepper. The stepper's count is set from the item, and its add/subtract
 * events go to the single outer listener with the row's current position and the stepper view.
 * Images load through Glide, using the server image prefix joined to the item's picture path.
 */
package cn.garlara.common.adapters;

import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlara.common.api.beans.GroupsItemVo;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/*拼团-商品内容适配器*/
public class GroupGoodsItemAdapter extends BaseQuickAdapter<GroupsItemVo, BaseViewHolder> {
 /**
  * Null until set; stepper events are dropped while it is unset.
  */
 private OnCountChangeListener onCountChangeListener;

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }
    public GroupGoodsItemAdapter(@LayoutRes int layoutResId, @Nullable List<GroupsItemVo> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(final BaseViewHolder helper, GroupsItemVo item) {
        String imgUrl = "";
        // Blank brands clear the text so a recycled row does not show the previous brand;
        // otherwise the brand is wrapped, e.g. "[X]".
        if(StringUtils.isTrimEmpty(item.getGoodsBrand())){
            helper.setText(R.id.tv_goods_brand,"");//品牌[]
        }else {
            helper.setText(R.id.tv_goods_brand,"["+item.getGoodsBrand()+"]");//品牌[]
        }
        // Name and label are written only when non-blank; blank values leave whatever text the
        // view already had.
        if(!StringUtils.isTrimEmpty(item.getGoodsName())){
            helper.setText(R.id.tv_goods,item.getGoodsName());
        }
          if(!StringUtils.isTrimEmpty(item.getGoodsLabel())){
            helper.setText(R.id.tv_goods_lable,"("+item.getGoodsLabel()+")");
        }
        helper.setText(R.id.tv_price,""+"¥ "+item.getGroupPrice());
        // Any pack size other than 1 is written in front of the unit, e.g. 6 and unit pc give
        // "/6pc".
        if(item.getFormatNum()!=1){
            helper.setText(R.id.tv_unit,"/"+item.getFormatNum()+item.getUnitName());
        }else{
            helper.setText(R.id.tv_unit,"/"+item.getUnitName());
        }
        helper.setText(R.id.tv_remark,item.getFormatName());
        final SetCountView setCountView=helper.getView(R.id.set_count);
        setCountView.setCount(item.getGoodsNumber());
        //市场价
        TextView tv_market_price = helper.getView(R.id.tv_market_price);
        // Combines strike-through with anti-aliasing, because setFlags replaces the whole flag
        // set.
        tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tv_market_price.setText("市场价"+"¥"+item.getFormatPrice());
        // With no picture path the URL stays empty and only the placeholder image remains.
        if (!StringUtils.isTrimEmpty(item.getPicUrl())) {
            imgUrl = ApiUrl.IMG_HEAD + item.getPicUrl();
        }
        Glide.with(mContext)
                .load(imgUrl)
                .centerCrop()
                .crossFade()
                .placeholder(R.drawable.default_img)
                .into((ImageView) helper.getView(R.id.iv_img));
        // Position is taken when the event fires, so it matches the row's current place in the
        // list.
        setCountView.setOnCountChangeListener(new SetCountView.OnCountChangeListener() {
            @Override
            public void countChange(boolean isAdd) {
                if (onCountChangeListener != null) {
                    onCountChangeListener.countChange(helper.getLayoutPosition(), setCountView, isAdd);
                }

            }
        });
    }

    public interface OnCountChangeListener {
        void countChange(int position, View view, boolean isAdd);
    }
}
