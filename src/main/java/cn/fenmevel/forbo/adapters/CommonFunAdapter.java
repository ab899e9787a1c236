/*
 * Binds function entries to rows that show each entry's tip text and background color resource,
 * with a "hot" marker only on the row at position 0.
 */
package cn.fenmevel.forbo.adapters;

import android.support.annotation.Nullable;

import cn.garlara.common.beans.FunctionBean;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CommonFunAdapter extends BaseQuickAdapter<FunctionBean, BaseViewHolder> {


    public CommonFunAdapter(int layoutResId, @Nullable List<FunctionBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionBean item) {

        // Both branches set the same text and background; only the hot badge differs. It is hidden
        // explicitly so that a recycled view last bound at position 0 does not keep the badge.
        if (helper.getLayoutPosition() == 0) {
            helper.setText(R.id.tv_tool, item.getTip());
            helper.setBackgroundRes(R.id.tools_bg, item.getColor());
            helper.setVisible(R.id.hot, true);
        } else {
            helper.setText(R.id.tv_tool, item.getTip());
            helper.setBackgroundRes(R.id.tools_bg, item.getColor());
            helper.setVisible(R.id.hot, false);
        }
    }
}
