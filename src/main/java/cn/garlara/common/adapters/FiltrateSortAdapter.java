/*
 * Lists sortInfo options by name in sort_name_tv and marks the checked option only by text colour.
 */
package cn.garlara.common.adapters;

import android.support.annotation.Nullable;

import cn.garlara.common.beans.sortInfo;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 排序适配器
 *
 */
public class FiltrateSortAdapter extends BaseQuickAdapter<sortInfo, BaseViewHolder> {

    public FiltrateSortAdapter(int layoutResId, @Nullable List<sortInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final sortInfo item) {
        helper.setText(R.id.sort_name_tv, item.getName());
        // Unlike the brand and category filters, no background is swapped and no child click is
        // registered. Checked uses headCollege and unchecked uses textBlackColor, and both
        // branches reset the colour for recycled rows.
        if (item.isCheck()) {
            helper.setTextColor(R.id.sort_name_tv,mContext.getResources().getColor(R.color.headCollege));
        } else {
            helper.setTextColor(R.id.sort_name_tv,mContext.getResources().getColor(R.color.textBlackColor));
        }
    }

}
