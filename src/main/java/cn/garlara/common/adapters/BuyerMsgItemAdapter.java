/*
 * Binds each PlatformReply as a message row: its suggestion text, its creation time formatted as a
 * date, and a nested vertical list of its replies shown through ReplyItemAdapter.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.garlara.common.api.beans.PlatformReply;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息列表的 Adapter
 */

public class BuyerMsgItemAdapter extends BaseQuickAdapter<PlatformReply,BaseViewHolder> {
    public BuyerMsgItemAdapter(@LayoutRes int layoutResId, @Nullable List<PlatformReply> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlatformReply item) {
        helper.setText(R.id.tv_msg,item.getSuggestionContent());
    // getCreateTime is read as epoch milliseconds and formatted in the device's default time zone,
    // with two spaces between the date and the time.
    helper.setText(R.id.tv_time,new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date(item.getCreateTime())));

        // The nested list gets a new adapter and layout manager on every bind, replacing whatever
        // a recycled row held before.
        RecyclerView reRecyclerView =  helper.getView(R.id.re_reply);
        ReplyItemAdapter replyItemAdapter = new ReplyItemAdapter(R.layout.re_reply_item,item.getSuggestionReplies());
        LinearLayoutManager reManager = new LinearLayoutManager(mContext);
        reRecyclerView.setLayoutManager(reManager);
        reRecyclerView.setAdapter(replyItemAdapter);
    }
}
