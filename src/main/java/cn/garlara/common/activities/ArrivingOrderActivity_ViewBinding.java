/*
 * Connects ArrivingOrderActivity's @BindView fields to views. The constructor finds each required
 * view by its id in source and casts it to the field's type, and unbind sets those fields and the
 * stored target back to null.
 */
package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ArrivingOrderActivity_ViewBinding<T extends ArrivingOrderActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ArrivingOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.reOrders = Utils.findRequiredViewAsType(source, R.id.re_orders, "field 'reOrders'", RecyclerView.class);
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.tvNotice = null;
    target.llInfo = null;
    target.reOrders = null;
    target.storeHousePtrFrame = null;

    this.target = null;
  }
}
