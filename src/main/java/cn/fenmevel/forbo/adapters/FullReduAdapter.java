/*
 * Binds order deduction activities to rows that show the activity title, the deducted amount and
 * the activity description.
 */
package cn.fenmevel.forbo.adapters;

import android.support.annotation.Nullable;

import cn.garlara.common.api.beans.presentBean;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FullReduAdapter extends BaseQuickAdapter<presentBean.ActivityOrderDeductVo, BaseViewHolder> {


    public FullReduAdapter(int layoutResId, @Nullable List<presentBean.ActivityOrderDeductVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, presentBean.ActivityOrderDeductVo item) {
        helper.setText(R.id.full_redu_title, item.getActivityTitle());
        // The amount is joined after a minus sign as plain text, so an amount of 5 shows as "-5".
        helper.setText(R.id.full_redu_price, "-" + item.getSpdzyzhActivityAmount());
        helper.setText(R.id.full_redu_detail, item.getActivityDesc());
    }
}
