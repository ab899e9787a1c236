/*
 * Shows each MineItem as a tip text in tv_tip next to an icon in iv_icon.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import cn.garlara.common.beans.MineItem;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FunctionItemAdapter extends BaseQuickAdapter<MineItem, BaseViewHolder> {

    public FunctionItemAdapter(@LayoutRes int layoutResId, @Nullable List<MineItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper,MineItem item) {
        helper.setText(R.id.tv_tip, item.getTip());
        // getImg is used as a drawable resource id, so it must name an existing image resource.
        helper.setImageResource(R.id.iv_icon,item.getImg());
    }
}
