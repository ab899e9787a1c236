/*
 * Binds one group-buy group per row and picks one of four states from its status and the parsed
 * start and end times. A successful group shows the success seal. Before the start, a countdown
 * runs to the start. Between start and end, a countdown runs to the end and the join button is
 * shown. After the end, the failure seal is shown. Every countdown reports its end to one shared
 * listener, and taps on the join button go through the base adapter's child-click handling.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.garlara.common.api.beans.GroupsVo;
import cn.iwgang.countdownview.CountdownView;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GroupItemAdapter extends BaseQuickAdapter<GroupsVo, BaseViewHolder> {
    /**
     * Shared by every row's countdown; the caller decides what to do when one finishes, for
     * example refreshing the list.
     */
    private CountdownView.OnCountdownEndListener onCountdownEndListener;

    public void setOnCountdownEndListener(CountdownView.OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    public GroupItemAdapter(@LayoutRes int layoutResId, @Nullable List<GroupsVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupsVo item) {
        // All binding sits in one try, so a time that fails to parse skips the countdown, the
        // image, the end listener and the click registration for that row.
        try {
            helper.setText(R.id.tv_join, "已有" + item.getJoinNum() + "人参团");
            helper.setText(R.id.tv_group_name, item.getGroupTitle());
            helper.setText(R.id.tv_min_amt, "起购价¥ " + item.getBuyerAmt());
            helper.setText(R.id.tv_lave_money, "还差" + item.getLaveAmt() + "团成");
            CountdownView countdownView = helper.getView(R.id.count_down);
            String imgPath = "";
            if (!StringUtils.isTrimEmpty(item.getGroupLogo())) {
                imgPath = ApiUrl.IMG_HEAD + item.getGroupLogo();
            }
            LogUtils.e(imgPath);
            // Times are read as local time on the device, e.g. "2020-01-01 10:00:00".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long beginTime = simpleDateFormat.parse(item.getBeginTime()).getTime();
            long etTime = simpleDateFormat.parse(item.getEndTime()).getTime();
            long now = new Date().getTime();
            // Status 1 wins over the times, so a successful group shows its seal even while its
            // time window is still open.
            if (item.getStatus() == 1) {
                //已成功
                helper.setVisible(R.id.ll_go, false);
                helper.setVisible(R.id.ll_count_down, false);
                helper.setVisible(R.id.iv_status, true);
                helper.setImageResource(R.id.iv_status, R.mipmap.icon_seal_succese);
            } else {
                // Counts down the milliseconds left, e.g. a start at 10:00 seen at 09:30 gives
                // 1,800,000.
                if (now < beginTime) {
                    //距离开始还有。
                    helper.setVisible(R.id.ll_go, false);
                    helper.setVisible(R.id.ll_count_down, true);
                    helper.setVisible(R.id.iv_status, false);
                    helper.setText(R.id.tv_time_tip, "距离开始还有");
                    countdownView.start(beginTime - now);
                } else {
                    // The start is inclusive and the end exclusive; at exactly the end time the
                    // row falls to the ended state.
                    if (now >= beginTime && now < etTime) {
                        //距离结束仅剩
                        helper.setVisible(R.id.ll_count_down, true);
                        helper.setVisible(R.id.iv_status, false);
                        helper.setText(R.id.tv_time_tip, "距离结束仅剩");
                        helper.setVisible(R.id.ll_go, true);
                        countdownView.start(etTime - now);
                    } else {
                        //已结束
                        helper.setVisible(R.id.ll_go, false);
                        helper.setVisible(R.id.ll_count_down, false);
                        helper.setVisible(R.id.iv_status, true);
                        helper.setImageResource(R.id.iv_status, R.mipmap.icon_seal_fail);
                    }
                }
            }
            // Set after the state branches, so a recycled countdown always ends up with the shared
            // listener.
            countdownView.setOnCountdownEndListener(onCountdownEndListener);
            Glide.with(mContext).load(imgPath)
                    .placeholder(R.drawable.default_img)
                    .crossFade()
                    .into((ImageView) helper.getView(R.id.iv_img));
            // Registers ll_go for the adapter's child-click callback; the listener attached to the
            // adapter receives the position.
            helper.addOnClickListener(R.id.ll_go);
        } catch (ParseException e) {
            // Rows whose times fail to parse keep their text fields but stay otherwise unbound.
            e.printStackTrace();
        }
    }

}
