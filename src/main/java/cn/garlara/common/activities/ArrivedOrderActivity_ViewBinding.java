/*
 * Binds the three view fields of ArrivedOrderActivity to views found by id inside a source view,
 * then clears them on unbind. Each lookup is required and typed, so a missing id or wrong view
 * type fails at bind time.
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

public class ArrivedOrderActivity_ViewBinding<T extends ArrivedOrderActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ArrivedOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.reOrders = Utils.findRequiredViewAsType(source, R.id.re_orders, "field 'reOrders'", RecyclerView.class);
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.reOrders = null;
    target.storeHousePtrFrame = null;

    // Dropping the target frees the activity and marks this binding as used up.
    this.target = null;
  }
}
