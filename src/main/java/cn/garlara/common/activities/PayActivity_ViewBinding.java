package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

public class PayActivity_ViewBinding<T extends PayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.ivAlipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'ivAlipay'", ImageView.class);
    target.ivWxpay = Utils.findRequiredViewAsType(source, R.id.iv_wxpay, "field 'ivWxpay'", ImageView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.llWxpay = Utils.findRequiredViewAsType(source, R.id.ll_wxpay, "field 'llWxpay'", LinearLayout.class);
    target.llAlipay = Utils.findRequiredViewAsType(source, R.id.ll_alipay, "field 'llAlipay'", LinearLayout.class);
    target.llUnderLine = Utils.findRequiredViewAsType(source, R.id.ll_under_line, "field 'llUnderLine'", LinearLayout.class);
    target.ivUnderLine = Utils.findRequiredViewAsType(source, R.id.iv_under_line, "field 'ivUnderLine'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.needMoney = Utils.findRequiredViewAsType(source, R.id.need_money, "field 'needMoney'", TextView.class);
    target.blanceMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_balance_money, "field 'blanceMoneyTv'", TextView.class);
    target.llBalance = Utils.findRequiredViewAsType(source, R.id.ll_balance, "field 'llBalance'", LinearLayout.class);
    target.ivBalance = Utils.findRequiredViewAsType(source, R.id.iv_balance, "field 'ivBalance'", ImageView.class);
    target.lockMoneyTv = Utils.findRequiredViewAsType(source, R.id.tv_lock_money, "field 'lockMoneyTv'", TextView.class);
    target.llOtherPayPirce = Utils.findRequiredViewAsType(source, R.id.other_pay_price, "field 'llOtherPayPirce'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.ivAlipay = null;
    target.ivWxpay = null;
    target.tvTotal = null;
    target.tvPay = null;
    target.llWxpay = null;
    target.llAlipay = null;
    target.llUnderLine = null;
    target.ivUnderLine = null;
    target.tvTime = null;
    target.needMoney = null;
    target.blanceMoneyTv = null;
    target.llBalance = null;
    target.ivBalance = null;
    target.lockMoneyTv = null;
    target.llOtherPayPirce = null;

    this.target = null;
  }
}
