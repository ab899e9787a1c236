package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.iwgang.countdownview.CountdownView;

import com.garlara.common.R;

public class GroupDetailActivity_ViewBinding<T extends GroupDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.countDown = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'countDown'", CountdownView.class);
    target.tvLave = Utils.findRequiredViewAsType(source, R.id.tv_lave, "field 'tvLave'", TextView.class);
    target.tvFill = Utils.findRequiredViewAsType(source, R.id.tv_fill, "field 'tvFill'", TextView.class);
    target.tvJoin = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'tvJoin'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvMinAmt = Utils.findRequiredViewAsType(source, R.id.tv_min_amt, "field 'tvMinAmt'", TextView.class);
    target.reGoods = Utils.findRequiredViewAsType(source, R.id.re_goods, "field 'reGoods'", RecyclerView.class);
    target.llCountDown = Utils.findRequiredViewAsType(source, R.id.ll_count_down, "field 'llCountDown'", LinearLayout.class);
    target.llBuy = Utils.findRequiredViewAsType(source, R.id.ll_buy, "field 'llBuy'", RelativeLayout.class);
    target.tvTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_time_tip, "field 'tvTimeTip'", TextView.class);
    target.tvNowPrice = Utils.findRequiredViewAsType(source, R.id.tv_now_price, "field 'tvNowPrice'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.ivChart = Utils.findRequiredViewAsType(source, R.id.iv_chart, "field 'ivChart'", ImageView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvGroupName = null;
    target.ivImg = null;
    target.countDown = null;
    target.tvLave = null;
    target.tvFill = null;
    target.tvJoin = null;
    target.tvBalance = null;
    target.tvMinAmt = null;
    target.reGoods = null;
    target.llCountDown = null;
    target.llBuy = null;
    target.tvTimeTip = null;
    target.tvNowPrice = null;
    target.tvPrice = null;
    target.ivChart = null;
    target.tvBuy = null;

    this.target = null;
  }
}
