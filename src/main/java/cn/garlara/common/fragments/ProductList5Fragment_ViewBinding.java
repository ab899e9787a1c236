/*
 * Assigns nine views, found by id in the inflated root, to a ProductList5Fragment's fields and
 * nulls them again on unbind. Lookups run in declaration order, and a missing id or a mismatched
 * view type throws at that field, so the fields before it are already assigned. After unbind the
 * target is gone, and calling unbind again throws instead of silently doing nothing.
 */
package cn.garlara.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlara.common.R;

public class ProductList5Fragment_ViewBinding<T extends ProductList5Fragment> implements Unbinder {
  protected T target;

  @UiThread
  public ProductList5Fragment_ViewBinding(T target, View source) {
    this.target = target;

    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.leftBtn = Utils.findRequiredViewAsType(source, R.id.iv_left_head, "field 'leftBtn'", LinearLayout.class);
    target.tabSort = Utils.findRequiredViewAsType(source, R.id.tab_sort, "field 'tabSort'", TabLayout.class);
    target.reSort = Utils.findRequiredViewAsType(source, R.id.re_sort, "field 'reSort'", RecyclerView.class);
    target.reGoods = Utils.findRequiredViewAsType(source, R.id.re_goods, "field 'reGoods'", RecyclerView.class);
    // Here swiperefresh is typed as the support SwipeRefreshLayout, so the layout element under
    // this id must be that class or a subclass.
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.vpImg = Utils.findRequiredViewAsType(source, R.id.vp_img, "field 'vpImg'", ViewPager.class);
    target.flImg = Utils.findRequiredViewAsType(source, R.id.fl_img, "field 'flImg'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target marks a binding that was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llSearch = null;
    target.leftBtn = null;
    target.tabSort = null;
    target.reSort = null;
    target.reGoods = null;
    target.swiperefresh = null;
    target.rlContent = null;
    target.vpImg = null;
    target.flImg = null;

    this.target = null;
  }
}
