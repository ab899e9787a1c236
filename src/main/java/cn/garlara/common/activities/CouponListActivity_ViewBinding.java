/*
 * Looks up the title bar, coupon RecyclerView and PtrFrameLayout under the root view by id and
 * writes them into a CouponListActivity's bound fields; unbind clears them. CouponListActivity
 * calls ButterKnife.bind in initView, and ButterKnife uses this class to do the binding.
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

public class CouponListActivity_ViewBinding<T extends CouponListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CouponListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.reCoupons = Utils.findRequiredViewAsType(source, R.id.re_coupons, "field 'reCoupons'", RecyclerView.class);
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target shows the bindings were already cleared, so a second unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.reCoupons = null;
    target.storeHousePtrFrame = null;

    this.target = null;
  }
}
