/*
 * Wires the views of an order screen layout into an OrderFragment's fields and clears them again,
 * following ButterKnife's Unbinder contract. The constructor looks each view up by id in the given
 * root view, and unbind nulls the fields and drops the target, so each binding can be unbound only
 * once.
 */
package cn.garlara.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

public class OrderFragment_ViewBinding<T extends OrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public OrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.tabCategory = Utils.findRequiredViewAsType(source, R.id.tab_category, "field 'tabCategory'", TabLayout.class);
    target.vpOrders = Utils.findRequiredViewAsType(source, R.id.vp_orders, "field 'vpOrders'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind finds the target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.tabCategory = null;
    target.vpOrders = null;

    this.target = null;
  }
}
