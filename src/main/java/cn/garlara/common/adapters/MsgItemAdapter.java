/*
 * Binds message list rows with title, content and creation time, and marks unread messages with a
 * flag.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;

import cn.garlara.common.api.beans.MsgBean;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MsgItemAdapter extends BaseQuickAdapter<MsgBean, BaseViewHolder> {

    public MsgItemAdapter(@LayoutRes int layoutResId, @Nullable List<MsgBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MsgBean item) {
        holder.setText(R.id.tv_title,item.getMsgName());
        holder.setText(R.id.tv_msg,item.getMsgContent());
        holder.setText(R.id.tv_date,item.getCreateTime());

        // Only isRead 1 counts as read; any other value shows the flag. INVISIBLE keeps the flag's
        // space, so the row layout does not shift between states.
        if (item.getIsRead()==1){
            holder.getView(R.id.notice_unRead_flag).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.notice_unRead_flag).setVisibility(View.VISIBLE);
        }

    }
}
