/*
 * Fills the three view fields of a CategoryGoodsFragment2 from the root view (the list, the filter
 * view and the refresh frame), and unbind clears them. Each lookup fails at once if the id is
 * absent or the view has the wrong type, with the field named in the message.
 */
package cn.garlara.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.FiltrateView;

import com.garlara.common.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CategoryGoodsFragment2_ViewBinding<T extends CategoryGoodsFragment2> implements Unbinder {
  protected T target;

  @UiThread
  public CategoryGoodsFragment2_ViewBinding(T target, View source) {
    this.target = target;

    target.reSellers = Utils.findRequiredViewAsType(source, R.id.re_sellers, "field 'reSellers'", RecyclerView.class);
    target.filtrateView = Utils.findRequiredViewAsType(source, R.id.filtrateView, "field 'filtrateView'", FiltrateView.class);
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws IllegalStateException, because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reSellers = null;
    target.filtrateView = null;
    target.storeHousePtrFrame = null;

    this.target = null;
  }
}
