/*
 * Connects a MyCouponListActivity to its title bar, coupon RecyclerView and pull-to-refresh frame:
 * the constructor finds each by id in the root view and writes it into the activity's field, and
 * unbind clears them.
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

public class MyCouponListActivity_ViewBinding<T extends MyCouponListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyCouponListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view, or one of another type, makes the lookup throw with the quoted field named
    // in the message.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.reMyCoupons = Utils.findRequiredViewAsType(source, R.id.re_my_coupons, "field 'reMyCoupons'", RecyclerView.class);
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.reMyCoupons = null;
    target.storeHousePtrFrame = null;

    this.target = null;
  }
}
