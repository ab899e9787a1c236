/*
 * Renders platform reply entries as a list row with the message text and its creation time.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import cn.garlara.common.api.beans.PlatformReply;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReplyItemAdapter extends BaseQuickAdapter<PlatformReply.SuggestionRepliesBean,BaseViewHolder> {
    public ReplyItemAdapter(@LayoutRes int layoutResId, @Nullable List<PlatformReply.SuggestionRepliesBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlatformReply.SuggestionRepliesBean item) {
        helper.setText(R.id.tv_msg, item.getContent());
        // The pattern puts two spaces between date and time, and the formatter uses the device's
        // default time zone, so one timestamp can print differently on different devices.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
        // createTime is treated as milliseconds since the epoch, which is what java.util.Date
        // expects.
        long time = item.getCreateTime();
        helper.setText(R.id.tv_time, sdf.format(new Date(time)));
    }
}
