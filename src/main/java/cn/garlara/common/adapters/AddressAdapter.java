/*
 * Shows one area per row by writing the AreaInfo's name into tv_address.
 */
package cn.garlara.common.adapters;

import cn.garlara.common.api.beans.AreaInfo;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

// 显示地区名称的adapter
public class AddressAdapter extends BaseQuickAdapter<AreaInfo, BaseViewHolder> {
    /**
     * The list is handed to BaseQuickAdapter as it is; rows follow its order.
     */
    public AddressAdapter(int layoutResId, List<AreaInfo> goodsClassifyGraphicDetailList) {
        super(layoutResId, goodsClassifyGraphicDetailList);
    }
    @Override
    protected void convert(BaseViewHolder holder, AreaInfo rowsBeanSecond) {
        holder.setText(R.id.tv_address,rowsBeanSecond.getAreaName());
    }
}
