/*
 * Shows each AreaInfo's area name in tv_address. Nothing else is bound and no click target is
 * registered.
 */
package cn.garlara.common.adapters;

import cn.garlara.common.api.beans.AreaInfo;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 标签适配器
 *
 */
public class FiltrateLabelAdapter extends BaseQuickAdapter<AreaInfo, BaseViewHolder> {

    public FiltrateLabelAdapter(int layoutResId, List<AreaInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaInfo item) {
        // The layout must contain tv_address; the item's getAreaName supplies the text directly.
        helper.setText(R.id.tv_address, item.getAreaName());
    }

}
