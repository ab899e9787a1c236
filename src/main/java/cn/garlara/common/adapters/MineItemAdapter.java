/*
 * Binds the mine menu rows with a tip text and an icon resource, and hides the divider on the last
 * row only.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import cn.garlara.common.beans.MineItem;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MineItemAdapter extends BaseQuickAdapter<MineItem, BaseViewHolder> {

    private List<MineItem> data;

    public MineItemAdapter(@LayoutRes int layoutResId, @Nullable List<MineItem> data) {
        super(layoutResId, data);
        this.data = data;
    }


    @Override
    protected void convert(BaseViewHolder holder, MineItem mineItem) {
        holder.setText(R.id.tv_tip, mineItem.getTip());
        holder.setImageResource(R.id.iv_img, mineItem.getImg());

        // The last row is data.size() - 1, so 5 items hide the line at position 4. The else branch
        // restores the line on reused rows.
        if (data.size() - 1 == holder.getLayoutPosition()) {
            holder.setVisible(R.id.iv_line, false);
        } else {
            holder.setVisible(R.id.iv_line, true);
        }
    }
}
