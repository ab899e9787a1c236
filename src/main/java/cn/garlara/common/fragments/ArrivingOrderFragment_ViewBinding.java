/*
 * Looks up the fragment's three views by id in the given root and stores them in its
 * package-visible fields; unbind clears them again. Each lookup fails at once if the id is missing
 * or the view has another type, naming the field in its message.
 */
package cn.garlara.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlara.common.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ArrivingOrderFragment_ViewBinding<T extends ArrivingOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ArrivingOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.reOrders = Utils.findRequiredViewAsType(source, R.id.re_orders, "field 'reOrders'", RecyclerView.class);
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because the last step clears target, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reOrders = null;
    target.storeHousePtrFrame = null;
    target.tvNotice = null;

    this.target = null;
  }
}
