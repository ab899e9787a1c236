/*
 * Binds one format of a goods item per row. Rows with a non-positive price are collapsed early,
 * and so are rows for other formats while a type-20 activity names a format id. The remaining rows
 * show price, unit, an optional remark, any activity price and a quantity stepper. Stepper clicks
 * and typed input are not handled here; they are forwarded to the two outer listeners with the
 * row's current layout position, so the caller owns the count update. Separator lines depend on
 * the row's position against the size of the list given to the constructor.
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

import cn.garlara.common.api.beans.ActivityVo;
import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsUnitAdapterNew extends BaseQuickAdapter<GoodsGroup.GoodsListBean.FormatListBean,BaseViewHolder> {
private OnCountChangeListener onCountChangeListener;
    private OnInputNumListener onInputNumListener;
    /**
     * The list handed to the base adapter, kept here only for its size when deciding which row is
     * last.
     */
    private List<GoodsGroup.GoodsListBean.FormatListBean> data;
    /**
     * May be null; when it is type 20 and carries a format id, it limits which formats are shown.
     */
    private ActivityVo activityVo;
    public GoodsUnitAdapterNew(@LayoutRes int layoutResId, @Nullable List<GoodsGroup.GoodsListBean.FormatListBean> data,ActivityVo activityVo) {
        super(layoutResId, data);
        this.data=data;
        this.activityVo=activityVo;
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }
    public void setOnInputNumListener(OnInputNumListener onInputNumListener) {
        this.onInputNumListener = onInputNumListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, GoodsGroup.GoodsListBean.FormatListBean item) {
        // Collapsed rows return before any other binding, so the rest of the recycled row keeps
        // what an earlier bind left.
        if(item.getFormatPrice()<=0){
            helper.setVisible(R.id.re_unit, false);
            helper.setVisible(R.id.iv_under_line,false);

            return;
        }
        // Only activity type 20 with a non-null format id filters rows; any other activity, or
        // none, shows every priced format.
        if(activityVo!=null && activityVo.getFormartIdActivity()!=null && activityVo.getActivityType() == 20) {
            if(!item.getFormatId().equals(activityVo.getFormartIdActivity())){
                helper.setVisible(R.id.re_unit, false);
                helper.setVisible(R.id.iv_under_line,false);
                return;
            }
        }

        // Re-shown explicitly because this recycled holder may have been collapsed by one of the
        // early returns above.
        helper.setVisible(R.id.re_unit, true);
        helper.setText(R.id.tv_price,"¥ "+item.getFormatPrice());
      Log.d("format", ""+item.getFormatPrice());
        // A pack size of 1 or less shows the plain unit; larger sizes use the bag form, e.g.
        // formatNum 6 and unit name pc give "/袋(6pc)".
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
        // Unlike tv_price, which prints the raw double (12.5 gives "¥ 12.5"), this uses two
        // decimals (12.5 gives "¥ 12.50").
        helper.setText(R.id.tv_single_price,"¥ "+String.format("%.2f",item.getFormatPrice()));
        helper.setText(R.id.tv_single_unit,"/"+item.getUnitName());
        // A positive activity price takes the main price slot, and the regular format price moves
        // to a struck-through label.
        if(item.getActivityPrice()>0.00){
            //判断是否为活动
            helper.setText(R.id.tv_single_price,"¥ "+String.format("%.2f",item.getActivityPrice()));
            helper.setText(R.id.tv_single_unit,"/"+item.getUnitName());
            TextView tv_single_activity_price = helper.getView(R.id.tv_single_activity_price);
            tv_single_activity_price.setText("¥ "+item.getFormatPrice()+"/"+item.getUnitName());
            // setFlags replaces the paint's whole flag set, so only the strike-through flag
            // remains.
            tv_single_activity_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
            helper.setVisible(R.id.tv_single_activity_price,true);
        }else{
            helper.setText(R.id.tv_single_price,"¥ "+String.format("%.2f",item.getFormatPrice()));
            helper.setText(R.id.tv_single_unit,"/"+item.getUnitName());
            helper.setVisible(R.id.tv_single_activity_price,false);
        }
        // Uses the same pack-size test as the unit text above, so the per-unit block appears
        // exactly when the bag form is shown.
        if(item.getFormatNum()!=1 &&item.getFormatNum()>0 ){
            helper.setVisible(R.id.iv_single,true);
            helper.setTextColor(R.id.tv_single_price, Color.parseColor("#8c8c8c"));
            helper.setVisible(R.id.ll_unit,true);
        }else{
            helper.setVisible(R.id.ll_unit,false);
            helper.setTextColor(R.id.tv_single_price, Color.parseColor("#FF3F34"));
            helper.setVisible(R.id.iv_single,false);
        }
        // Row 0 shows the top line and the under-line, the last row shows neither, and middle rows
        // show only the under-line; a single row takes the first branch, so the check below hides
        // its under-line.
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
        if(data.size()==1){
            helper.setVisible(R.id.iv_under_line,false);
        }

        final SetCountView setCountView=helper.getView(R.id.set_count);
        // INVISIBLE keeps the stepper's space, so hiding it does not shift the row layout.
        if (item.getIsShowBlacklist() == 1) {//0正常，1隐藏
            setCountView.setVisibility(View.INVISIBLE);
        } else {
            setCountView.setVisibility(View.VISIBLE);
        }

        final ImageView ivPoint = helper.getView(R.id.iv_point);
        // Listeners are reattached on every bind and read getLayoutPosition when the event fires,
        // so a recycled or moved row reports its current position.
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
                    onInputNumListener.inputCount(helper.getLayoutPosition(), setCountView, isAdd);
                }
            }
        });
        // Restores the stepper to this item's stored count, because the view may still show a
        // count from another row.
        setCountView.setCount(item.getCount());
    }
    /**
     * Stepper click callback; point is the row's iv_point image, passed along to the caller.
     */
    public interface OnCountChangeListener {
        void countChange(int position, SetCountView setCountView, boolean isAdd, ImageView point);
    }
    public interface OnInputNumListener {
        void inputCount(int position, SetCountView setCountViews, boolean isAdd);
    }
}
