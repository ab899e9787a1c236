/*
 * Fills tv_address with each AreaInfo's area name. No checked state and no click target is handled
 * here.
 */
package cn.garlara.common.adapters;

import cn.garlara.common.api.beans.AreaInfo;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 名称适配器
 *
 */
public class FiltrateNameAdapter extends BaseQuickAdapter<AreaInfo, BaseViewHolder> {

    public FiltrateNameAdapter(int layoutResId, List<AreaInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaInfo item) {
        // The name is passed as is, so any blank value shows as blank text.
        helper.setText(R.id.tv_address,item.getAreaName());
    }
}
