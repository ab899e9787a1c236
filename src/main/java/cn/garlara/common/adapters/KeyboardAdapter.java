/*
 * Binds the number labels of a custom keyboard and shows a right divider on every key except every
 * third one.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 自定义键盘按钮
 */

public class KeyboardAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public KeyboardAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        // Uses a 1-based count: positions 2, 5 and 8 (counts 3, 6, 9) hide the divider. Every
        // other key shows it again, which reused rows need.
        int count = holder.getLayoutPosition() + 1;
        if (count % 3 == 0) {
            holder.setVisible(R.id.iv_right_line, false);
        } else {
            holder.setVisible(R.id.iv_right_line, true);
        }
        holder.setText(R.id.tv_number, s);
    }
}
