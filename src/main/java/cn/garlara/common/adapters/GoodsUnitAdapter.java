/*
 * Binds one unit format row inside a product's nested list: price, unit label, remark, activity
 * price, separator lines and a count control. The constructor keeps the format list and the
 * product's activity. The activity limits which formats are shown, and the list size decides how
 * separators are drawn. Count changes and typed counts from the row's SetCountView are forwarded
 * with the row's layout position to the listeners set through the setters. Events are dropped
 * while a listener is null.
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

public class GoodsUnitAdapter extends BaseQuickAdapter<GoodsGroup.GoodsListBean.FormatListBean, BaseViewHolder> {
    private OnCountChangeListener onCountChangeListener;
    private OnInputNumListener onInputNumListener;
    /**
     * The same list given to the constructor. It is read only to find the last index when drawing
     * separators.
     */
    private List<GoodsGroup.GoodsListBean.FormatListBean> data;
    private ActivityVo activityVo;

    public GoodsUnitAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsGroup.GoodsListBean.FormatListBean> data, ActivityVo activityVo) {
        super(layoutResId, data);
        this.data = data;
        this.activityVo = activityVo;

    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    public void setOnInputNumListener(OnInputNumListener onInputNumListener) {
        this.onInputNumListener = onInputNumListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsGroup.GoodsListBean.FormatListBean bean) {
        // Formats with a price of zero or less are hidden and get no count wiring. A recycled
        // holder hidden this way is made visible again once a shown format is bound to it.
        if (bean.getFormatPrice() <= 0) {
            helper.setVisible(R.id.re_unit, false);
            return;
        }
        //活动类型为20时只显示参与活动的规格
        if (activityVo != null && activityVo.getFormartIdActivity() != null && activityVo.getActivityType() == 20) {
            if (!bean.getFormatId().equals(activityVo.getFormartIdActivity())) {

                helper.setVisible(R.id.re_unit, false);
                return;
            }

        }

        helper.setVisible(R.id.re_unit, true);
        // This price is shown as its raw double text. The single price below is formatted to two
        // decimals, so 12.5 shows as "12.5" here and "12.50" there.
        helper.setText(R.id.tv_price, "\u00a5 " + bean.getFormatPrice());
        Log.d("format", bean.getFormatPrice() + "");
        // A format number of 1 or less means a single unit, shown as "/" plus the unit name. For
        // example, 6 with unit name U shows "/" plus a fixed word and "(6U)".
        if (bean.getFormatNum() == 1 || bean.getFormatNum() <= 0) {
            helper.setText(R.id.tv_unit, "/" + bean.getUnitName());
        } else {
            helper.setText(R.id.tv_unit, "/\u888b(" + bean.getFormatNum() + bean.getUnitName() + ")");
        }
        if (!StringUtils.isTrimEmpty(bean.getFormatName())) {
            helper.setVisible(R.id.tv_remark, true);
            helper.setText(R.id.tv_remark, bean.getFormatName());
        } else {
            helper.setVisible(R.id.tv_remark, false);
        }

        helper.setText(R.id.tv_single_price, "\u00a5 " + String.format("%.2f", bean.getFormatPrice()));
        helper.setText(R.id.tv_single_unit, "/" + bean.getUnitName());
        // A positive activity price becomes the main price, and the original price is struck
        // through and shown. The strike-through flag is not reset in the else branch. Only
        // visibility is turned off there.
        if (bean.getActivityPrice() > 0) {
            helper.setText(R.id.tv_single_price, "\u00a5 " + String.format("%.2f", bean.getActivityPrice()));
            helper.setText(R.id.tv_single_unit, "/" + bean.getUnitName());
            TextView tv_activity_price = helper.getView(R.id.tv_single_activity_price);
            tv_activity_price.setText("\u00a5 " + bean.getFormatPrice() + "/" + bean.getUnitName());
            tv_activity_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            helper.setVisible(R.id.tv_single_activity_price, true);
        } else {
            helper.setText(R.id.tv_single_price, "\u00a5 " + String.format("%.2f", bean.getFormatPrice()));
            helper.setText(R.id.tv_single_unit, "/" + bean.getUnitName());
            helper.setVisible(R.id.tv_single_activity_price, false);
        }


        // Single units hide the pack row and show the single price in #FF3F34. Packs show the pack
        // icon and the pack row, with the single price in #8c8c8c.
        if (bean.getFormatNum() == 1 || bean.getFormatNum() <= 0) {
            helper.setVisible(R.id.ll_unit, false);
            helper.setTextColor(R.id.tv_single_price, Color.parseColor("#FF3F34"));

            helper.setVisible(R.id.iv_single, false);
        } else {
            helper.setVisible(R.id.iv_single, true);
            helper.setTextColor(R.id.tv_single_price, Color.parseColor("#8c8c8c"));
            helper.setVisible(R.id.ll_unit, true);

        }
        // With three formats, position 0 shows both lines, 1 shows only the under line, and 2
        // shows neither. A single format takes the first branch, because position 0 is checked
        // first.
        if (helper.getLayoutPosition() == 0) {
            helper.setVisible(R.id.iv_line, true);
            helper.setVisible(R.id.iv_under_line, true);


        } else if (helper.getLayoutPosition() == data.size() - 1) {
            helper.setVisible(R.id.iv_line, false);
            helper.setVisible(R.id.iv_under_line, false);


        } else {
            helper.setVisible(R.id.iv_line, false);
            helper.setVisible(R.id.iv_under_line, true);

        }
        final SetCountView countView = helper.getView(R.id.set_count);
        // INVISIBLE hides the count control but keeps its space, so the row layout does not shift
        // for blacklisted formats.
        if(bean.getIsShowBlacklist() == 1){
            countView.setVisibility(View.INVISIBLE);
        }else {
            countView.setVisibility(View.VISIBLE);
        }
        final ImageView view = helper.getView(R.id.iv_point);
        // The listeners are replaced on every bind, so a recycled holder reports for its current
        // format. The position is read when the event fires.
        countView.setOnCountChangeListener(new SetCountView.OnCountChangeListener() {
            @Override
            public void countChange(boolean isIncrease) {
                if (onCountChangeListener != null) {
                    onCountChangeListener.countChange(helper.getLayoutPosition(), countView, isIncrease, view);
                }
            }
        });
        countView.setOnInputNumListener(new SetCountView.OnInputNumListener() {
            @Override
            public void inputCount(boolean isIncrease) {
                if (onInputNumListener != null) {
                    // The isIncrease value from the control is not passed on. Only the position
                    // and the count view reach the listener.
                    onInputNumListener.inputCount(helper.getLayoutPosition(), countView);
                }
            }
        });
        // The count is set after both listeners are attached.
        countView.setCount(bean.getCount());
    }


    public interface OnCountChangeListener {
        void countChange(int position, SetCountView countView, boolean isAdd, ImageView view);
    }

    public interface OnInputNumListener {
        void inputCount(int position, SetCountView countView);
    }
}
