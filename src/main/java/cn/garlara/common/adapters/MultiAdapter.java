/*
 * Multi-type adapter for the home list that maps item type 1 to the banner layout; convert sets no
 * views.
 */
package cn.garlara.common.adapters;

import cn.garlara.common.beans.HomeEntity;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 首页 多itemAdapter
 *
 */

public class MultiAdapter extends BaseMultiItemQuickAdapter<HomeEntity, BaseViewHolder> {

    public MultiAdapter(List<HomeEntity> data) {
        super(data);
        // HomeEntity.getItemType picks the layout, and type 1 is the only type registered here.
        addItemType(1, R.layout.re_banner_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeEntity item) {
        item.getItemType();

    }
}
