/*
 * ButterKnife binding that assigns a fragment's three bound fields from its inflated view and
 * later clears them. The constructor looks each id up in source and fails if a view is missing or
 * of another type; unbind nulls the fields and drops the target, so a second unbind throws
 * IllegalStateException.
 */
package cn.garlara.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CommonBusinessFragment_ViewBinding<T extends CommonBusinessFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommonBusinessFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.reSellers = Utils.findRequiredViewAsType(source, R.id.re_sellers, "field 'reSellers'", RecyclerView.class);
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target here means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.reSellers = null;
    target.storeHousePtrFrame = null;

    this.target = null;
  }
}
