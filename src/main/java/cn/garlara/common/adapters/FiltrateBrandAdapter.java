/*
 * Binds each filterInfo to one row: its name goes into brand_name, and its check flag picks
 * between a green text colour on a checked background and black text on the plain background.
 * brand_name is registered as a child-click target, so the adapter's item-child-click listener
 * receives taps on it.
 */
package cn.garlara.common.adapters;

import cn.garlara.common.beans.filterInfo;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 品牌适配器
 *
 */
public class FiltrateBrandAdapter extends BaseQuickAdapter<filterInfo, BaseViewHolder> {

    public FiltrateBrandAdapter(int layoutResId, List<filterInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final filterInfo item) {
        helper.setText(R.id.brand_name, item.getName());
        helper.addOnClickListener(R.id.brand_name);
        // convert only reads isCheck, so whoever handles the click must flip the flag and refresh
        // the row before the new colours appear.
        if (item.isCheck()) {
            helper.setTextColor(R.id.brand_name, mContext.getResources().getColor(R.color.colorGreen));
            helper.setBackgroundRes(R.id.brand_name, R.drawable.filt_item_check_bg);
        } else {
            helper.setTextColor(R.id.brand_name, mContext.getResources().getColor(R.color.textBlackColor));
            helper.setBackgroundRes(R.id.brand_name, R.drawable.filt_item_bg);
        }
    }
}
