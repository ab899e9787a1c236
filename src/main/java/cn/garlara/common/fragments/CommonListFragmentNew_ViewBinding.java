/*
 * ButterKnife binding for a list fragment that fills five view fields from the inflated layout:
 * the goods list, the pull-to-refresh frame, an image pager with its frame, and a dot row.
 * findRequiredViewAsType fails when an id is absent or the view has the wrong type. unbind
 * reverses this by nulling each field and then the target.
 */
package cn.garlara.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlara.common.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CommonListFragmentNew_ViewBinding<T extends CommonListFragmentNew> implements Unbinder {
  protected T target;

  @UiThread
  public CommonListFragmentNew_ViewBinding(T target, View source) {
    this.target = target;

    target.reGoods = Utils.findRequiredViewAsType(source, R.id.re_goods, "field 'reGoods'", RecyclerView.class);
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
    target.vpImg = Utils.findRequiredViewAsType(source, R.id.vp_img, "field 'vpImg'", ViewPager.class);
    target.flImg = Utils.findRequiredViewAsType(source, R.id.fl_img, "field 'flImg'", FrameLayout.class);
    target.dotLayout = Utils.findRequiredViewAsType(source, R.id.dotLayout, "field 'dotLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reGoods = null;
    target.storeHousePtrFrame = null;
    target.vpImg = null;
    target.flImg = null;
    target.dotLayout = null;

    // Clearing the target releases the fragment and marks this binding as spent, so the check
    // above fires on any later call.
    this.target = null;
  }
}
