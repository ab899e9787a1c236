/*
 * Binds ArrivedRefundActivity's three view fields by id: the constructor finds each required view
 * in source and assigns it to the target. unbind nulls those fields and the stored target, after
 * which the binding can't be used again.
 */
package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ArrivedRefundActivity_ViewBinding<T extends ArrivedRefundActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ArrivedRefundActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.reOrders = Utils.findRequiredViewAsType(source, R.id.re_orders, "field 'reOrders'", RecyclerView.class);
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.reOrders = null;
    target.storeHousePtrFrame = null;

    this.target = null;
  }
}
