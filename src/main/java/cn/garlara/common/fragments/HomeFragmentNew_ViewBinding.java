/*
 * Finds HomeFragmentNew's ten view fields in a source view by id and required type, and nulls them
 * again in unbind. A missing id or a widget of another class makes the lookup fail with an
 * exception built from the field's description string. The target reference is cleared at the end
 * of unbind, so a second unbind throws IllegalStateException.
 */
package cn.garlara.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.VerticalSwipeRefreshLayout;

import com.garlara.common.R;

public class HomeFragmentNew_ViewBinding<T extends HomeFragmentNew> implements Unbinder {
  protected T homeFragmentNew;

  @UiThread
  public HomeFragmentNew_ViewBinding(T homeFragmentNew, View source) {
    this.homeFragmentNew = homeFragmentNew;

    homeFragmentNew.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    homeFragmentNew.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    homeFragmentNew.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    // The field sellerList is bound to the view with id iv_left_head. That view must be a
    // LinearLayout, or the binding fails.
    homeFragmentNew.sellerList = Utils.findRequiredViewAsType(source, R.id.iv_left_head, "field 'sellerList'", LinearLayout.class);
    homeFragmentNew.llNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
    homeFragmentNew.vpImg = Utils.findRequiredViewAsType(source, R.id.vp_img, "field 'vpImg'", ViewPager.class);
    homeFragmentNew.flImg = Utils.findRequiredViewAsType(source, R.id.fl_img, "field 'flImg'", FrameLayout.class);
    homeFragmentNew.dotLayout = Utils.findRequiredViewAsType(source, R.id.dotLayout, "field 'dotLayout'", LinearLayout.class);
    homeFragmentNew.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // The layout must use VerticalSwipeRefreshLayout, or a subclass of it, for this id.
    homeFragmentNew.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", VerticalSwipeRefreshLayout.class);
  }

  @Override @CallSuper
  public void unbind() {
    T homeFragmentNew = this.homeFragmentNew;
    // Fails fast if unbind has already run.
    if (homeFragmentNew == null) throw new IllegalStateException("Bindings already cleared.");

    homeFragmentNew.rlSearch = null;
    homeFragmentNew.llHead = null;
    homeFragmentNew.llSearch = null;
    homeFragmentNew.sellerList = null;
    homeFragmentNew.llNotice = null;
    homeFragmentNew.vpImg = null;
    homeFragmentNew.flImg = null;
    homeFragmentNew.dotLayout = null;
    homeFragmentNew.recyclerView = null;
    homeFragmentNew.swiperefresh = null;

    // Clearing the reference marks these bindings as released.
    this.homeFragmentNew = null;
  }
}
