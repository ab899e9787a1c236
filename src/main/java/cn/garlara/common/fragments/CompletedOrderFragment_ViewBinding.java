/*
 * ButterKnife binding for CompletedOrderFragment: the constructor fills reOrders and
 * storeHousePtrFrame from the inflated view, failing if either id is missing or has the wrong
 * type. unbind nulls both fields and the target, and a second call throws IllegalStateException.
 */
package cn.garlara.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlara.common.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CompletedOrderFragment_ViewBinding<T extends CompletedOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CompletedOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.reOrders = Utils.findRequiredViewAsType(source, R.id.re_orders, "field 'reOrders'", RecyclerView.class);
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reOrders = null;
    target.storeHousePtrFrame = null;

    this.target = null;
  }
}
