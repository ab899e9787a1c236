/*
 * Binds the unit rows of a goods detail: price per unit, an optional struck-through original
 * price, a remark and a SetCountView counter. An optional ActivityVo narrows a type 20 activity to
 * its one format. Counter steps and manual input go to separate listeners with the row's layout
 * position read at event time.
 */
package cn.garlara.common.adapters;

import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.garlara.common.api.beans.ActivityVo;
import cn.garlara.common.beans.GoodsDetail;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UnitItemAdapter extends BaseQuickAdapter<GoodsDetail.DetailProductItem, BaseViewHolder> {

    private OnInputNumListener onInputNumListener;
    private OnCountChangeListener onCountChangeListener;
    /**
     * May be null; then no row is hidden because of an activity.
     */
    private ActivityVo activityVo;

    public UnitItemAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsDetail.DetailProductItem> data, ActivityVo activityVo) {
        super(layoutResId, data);
        this.activityVo = activityVo;
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    public void setOnInputNumListener(OnInputNumListener onInputNumListener) {
        this.onInputNumListener = onInputNumListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, GoodsDetail.DetailProductItem bean) {
        // For activity type 20 with an activity format id, rows of other formats hide their price
        // block and return before the counter and listeners are touched.
        if (activityVo != null && activityVo.getFormartIdActivity() != null) {
            if (activityVo.getActivityType() == 20 && !bean.getFormatId().equals(activityVo.getFormartIdActivity())) {
                holder.setVisible(R.id.format_price_rl, false);
                return;
            }
        }
        // Shown again here because a recycled row may have been hidden by the branch above.
        holder.setVisible(R.id.format_price_rl, true);
        holder.setText(R.id.tv_format, "￥" + bean.getFormatPrice() + "/" + bean.getUnitName());
        // With an activity price, e.g. format 10.0, activity 8.0 and unit "箱", the main text
        // becomes "￥8.0/箱" and the second view shows "￥10.0/箱" struck through; otherwise the
        // second view is cleared.
        if (bean.getActivityPrice() > 0) {
            holder.setText(R.id.tv_format, "￥" + bean.getActivityPrice() + "/" + bean.getUnitName());
            TextView singleActivityP = holder.getView(R.id.tv_single_activity_price);
            singleActivityP.setText("￥" + bean.getFormatPrice() + "/" + bean.getUnitName());
            singleActivityP.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.setText(R.id.tv_single_activity_price, "");
        }
        final SetCountView countView = (SetCountView) holder.getView(R.id.set_count);
        // Blacklisted items keep their layout space but hide the counter; other rows show it
        // again.
        if (bean.getIsShowBlacklist() == 1) {
            countView.setVisibility(View.INVISIBLE);
        } else {
            countView.setVisibility(View.VISIBLE);
        }
        countView.setCount(bean.getEditCount());
        if (!StringUtils.isTrimEmpty(bean.getFormatName())) {
            holder.setVisible(R.id.tv_remark, true);
            holder.setText(R.id.tv_remark, bean.getFormatName());
        } else {
            holder.setVisible(R.id.tv_remark, false);
        }
//        如果起订价为0则不显示计数器
        if (bean.getFormatPrice() <= 0) {
            // GONE here overrides the INVISIBLE or VISIBLE set above, and the whole price block is
            // hidden too.
            countView.setVisibility(View.GONE);
            holder.setVisible(R.id.format_price_rl, false);
        }

        // Manual input and step changes go to different listeners; both hand over this row's
        // counter view along with its position.
        countView.setOnInputNumListener(new SetCountView.OnInputNumListener() {
            @Override
            public void inputCount(boolean b) {
                if (onInputNumListener != null) {
                    onInputNumListener.inputCount(holder.getLayoutPosition(), countView);
                }
            }
        });


        countView.setOnCountChangeListener(new SetCountView.OnCountChangeListener() {
            @Override
            public void countChange(boolean b) {
                if (onCountChangeListener != null) {
                    onCountChangeListener.countChange(holder.getLayoutPosition(), b, countView);
                }
            }
        });
    }

    public interface OnInputNumListener {
        void inputCount(int position, SetCountView countView);
    }

    public interface OnCountChangeListener {
        void countChange(int position, boolean b, SetCountView countView);
    }
}
