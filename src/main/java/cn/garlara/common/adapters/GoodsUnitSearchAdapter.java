/*
 * Binds every format of a goods item, with no early return, into a search-result row. Each row
 * shows price, unit, an optional remark, any activity price and a quantity stepper. Stepper clicks
 * and typed quantities go to the outer listeners, each guarded against null, together with the
 * row's current layout position; the caller updates the count. Top and under-line visibility
 * depends on the position against the size of the list given to the constructor.
 */
package cn.garlara.common.adapters;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsUnitSearchAdapter extends BaseQuickAdapter<GoodsGroup.GoodsListBean.FormatListBean,BaseViewHolder> {
private OnCountChangeListener onCountChangeListener;
    private OnInputNumListener onInputNumListener;
    /**
     * Same list as the base adapter's; used only to find the last row for the separator lines.
     */
    private List<GoodsGroup.GoodsListBean.FormatListBean> data;
    public GoodsUnitSearchAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsGroup.GoodsListBean.FormatListBean> data) {
        super(layoutResId, data);
        this.data=data;
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }
    public void setOnInputNumListener(OnInputNumListener onInputNumListener) {
        this.onInputNumListener = onInputNumListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, GoodsGroup.GoodsListBean.FormatListBean item) {
        // Raw double concatenation, e.g. 8.0 prints as "¥ 8.0"; the single price below is fixed to
        // two decimals.
        helper.setText(R.id.tv_price,"¥ "+item.getFormatPrice());
        Log.d("format", ""+item.getFormatPrice());
        // A pack size above 1 shows the bag form, e.g. 12 and unit pc give "/袋(12pc)"; 1, 0 or
        // negative show the plain unit.
        if(item.getFormatNum()==1 ||item.getFormatNum()<=0){
            helper.setText(R.id.tv_unit,"/"+item.getUnitName());
        }else{
            helper.setText(R.id.tv_unit,"/袋("+item.getFormatNum()+item.getUnitName()+")");
        }
        if(!StringUtils.isTrimEmpty(item.getFormatName())){
            helper.setVisible(R.id.tv_remark,true);
            helper.setText(R.id.tv_remark,item.getFormatName());
        }else {
            helper.setVisible(R.id.tv_remark,false);
        }
        helper.setText(R.id.tv_single_price,"¥ "+String.format("%.2f",item.getFormatPrice()));
        helper.setText(R.id.tv_single_unit,"/"+item.getUnitName());
        // With a positive activity price the activity price fills the main slot and the regular
        // price is struck through beside it.
        if(item.getActivityPrice()>0.00){
            //判断是否为活动
            helper.setText(R.id.tv_single_price,"¥ "+String.format("%.2f",item.getActivityPrice()));
            helper.setText(R.id.tv_single_unit,"/"+item.getUnitName());
            TextView tv_single_activity_price = helper.getView(R.id.tv_single_activity_price);
            tv_single_activity_price.setText("¥ "+item.getFormatPrice()+"/"+item.getUnitName());
            helper.setVisible(R.id.tv_single_activity_price,true);
            // setFlags replaces every paint flag, leaving only strike-through set on this label.
            tv_single_activity_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
        }else{
            helper.setText(R.id.tv_single_price,"¥ "+String.format("%.2f",item.getFormatPrice()));
            helper.setText(R.id.tv_single_unit,"/"+item.getUnitName());
            helper.setVisible(R.id.tv_single_activity_price,false);
        }
        // Matches the pack-size test used for the unit text, so the per-unit block and the bag
        // form appear together.
        if(item.getFormatNum()!=1 &&item.getFormatNum()>0 ){
            helper.setVisible(R.id.iv_single,true);
            helper.setTextColor(R.id.tv_single_price, Color.parseColor("#8c8c8c"));
            helper.setVisible(R.id.ll_unit,true);
        }else{
            helper.setVisible(R.id.ll_unit,false);
            helper.setTextColor(R.id.tv_single_price, Color.parseColor("#FF3F34"));
            helper.setVisible(R.id.iv_single,false);
        }
        // First row shows both lines, the last only when it is not also first shows none, and
        // others show the under-line only; with a single row both lines stay visible.
        if(helper.getLayoutPosition()==0){
            helper.setVisible(R.id.iv_line,true);
            helper.setVisible(R.id.iv_under_line,true);
        }else if(helper.getLayoutPosition()==data.size()-1){
            helper.setVisible(R.id.iv_line,false);
            helper.setVisible(R.id.iv_under_line,false);
        }else {
            helper.setVisible(R.id.iv_line,false);
            helper.setVisible(R.id.iv_under_line,true);
        }

        final SetCountView setCountView=helper.getView(R.id.set_count);
        final ImageView ivPoint = helper.getView(R.id.iv_point);
        // INVISIBLE rather than GONE, so the row keeps its width when the stepper is hidden.
        if (item.getIsShowBlacklist() == 1) {//0正常，1隐藏
            setCountView.setVisibility(View.INVISIBLE);
        } else {
            setCountView.setVisibility(View.VISIBLE);
        }

        // Position is read when the event fires, not at bind time, so it stays correct after items
        // move or the holder is reused.
        setCountView.setOnCountChangeListener(new SetCountView.OnCountChangeListener() {
            @Override
            public void countChange(boolean isAdd) {
                if (onCountChangeListener != null) {

                    onCountChangeListener.countChange(helper.getLayoutPosition(), setCountView, isAdd,ivPoint);
                }

            }
        });
        setCountView.setOnInputNumListener(new SetCountView.OnInputNumListener() {
            @Override
            public void inputCount(boolean isAdd) {
                {
                    if (onInputNumListener != null) {
                        onInputNumListener.inputCount(helper.getLayoutPosition(), setCountView, isAdd);
                    }
                }
            }
        });
        // Sets the stored count last, overriding any count left from a previous row on this
        // recycled view.
        setCountView.setCount(item.getCount());
    }
    public interface OnCountChangeListener {
        void countChange(int position, SetCountView setCountView, boolean isAdd, ImageView point);
    }
    public interface OnInputNumListener {
        void inputCount(int position, SetCountView setCountViews, boolean isAdd);
    }
}
