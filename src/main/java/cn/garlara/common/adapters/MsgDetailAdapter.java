/*
 * Shows each message string as the text of one row.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MsgDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The layout passed in must contain tv_msg, the only view convert sets.
     */
    public MsgDetailAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_msg, item);
    }
}
