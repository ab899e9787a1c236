/*
 * Butter Knife binding for the balance payment screen: the constructor finds the title, balance
 * text, amount text and pay button by id and assigns them to the activity's fields, throwing if
 * any is missing or mistyped. unbind clears the four fields and drops the target; a second unbind
 * throws IllegalStateException.
 */
package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

public class BalancePayActivity_ViewBinding<T extends BalancePayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BalancePayActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.tvBalanceMoney = Utils.findRequiredViewAsType(source, R.id.tv_balance_money, "field 'tvBalanceMoney'", TextView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tvPayMoney'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.tvBalanceMoney = null;
    target.tvPayMoney = null;
    target.tvPay = null;

    this.target = null;
  }
}
