/*
 * Binds six views of a promotion layout into a PromotionFragmentNew: a goods recycler, a
 * pull-to-refresh frame, an image pager with its frame and dot layout, and a FiltrateView. Lookups
 * go by id in the inflated root and throw on a missing or mistyped view. unbind nulls the six
 * fields and the target, so a second call throws.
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

import cn.garlara.common.widgets.FiltrateView;

import com.garlara.common.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PromotionFragmentNew_ViewBinding<T extends PromotionFragmentNew> implements Unbinder {
  protected T target;

  @UiThread
  public PromotionFragmentNew_ViewBinding(T target, View source) {
    this.target = target;

    target.reGoods = Utils.findRequiredViewAsType(source, R.id.re_goods, "field 'reGoods'", RecyclerView.class);
    // The pull-to-refresh container is the PtrFrameLayout type from the cube ptr library, so the
    // layout must use that class or a subclass under this id.
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
    target.vpImg = Utils.findRequiredViewAsType(source, R.id.vp_img, "field 'vpImg'", ViewPager.class);
    target.flImg = Utils.findRequiredViewAsType(source, R.id.fl_img, "field 'flImg'", FrameLayout.class);
    target.dotLayout = Utils.findRequiredViewAsType(source, R.id.dotLayout, "field 'dotLayout'", LinearLayout.class);
    target.filtrateView = Utils.findRequiredViewAsType(source, R.id.filtrateView, "field 'filtrateView'", FiltrateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A target already cleared by an earlier unbind is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.reGoods = null;
    target.storeHousePtrFrame = null;
    target.vpImg = null;
    target.flImg = null;
    target.dotLayout = null;
    target.filtrateView = null;

    this.target = null;
  }
}
