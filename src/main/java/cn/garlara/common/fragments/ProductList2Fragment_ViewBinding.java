/*
 * Looks up nine views by id inside the given root view and stores them in a ProductList2Fragment's
 * fields, then clears them on unbind. The constructor is meant for the UI thread and stops with an
 * exception at the first id that is missing or holds a view of another type, leaving the fields
 * before it already set. unbind reverses each assignment and forgets the target, so a bound
 * instance can be unbound exactly once.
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

public class ProductList2Fragment_ViewBinding<T extends ProductList2Fragment> implements Unbinder {
  protected T target;

  @UiThread
  public ProductList2Fragment_ViewBinding(T target, View source) {
    this.target = target;

    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    // The id iv_left_head is cast to LinearLayout, so the element with that id must be a
    // LinearLayout or one of its subclasses for the lookup to pass.
    target.leftBtn = Utils.findRequiredViewAsType(source, R.id.iv_left_head, "field 'leftBtn'", LinearLayout.class);
    target.tabSort = Utils.findRequiredViewAsType(source, R.id.tab_sort, "field 'tabSort'", TabLayout.class);
    target.reSort = Utils.findRequiredViewAsType(source, R.id.re_sort, "field 'reSort'", RecyclerView.class);
    target.reGoods = Utils.findRequiredViewAsType(source, R.id.re_goods, "field 'reGoods'", RecyclerView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.vpImg = Utils.findRequiredViewAsType(source, R.id.vp_img, "field 'vpImg'", ViewPager.class);
    target.flImg = Utils.findRequiredViewAsType(source, R.id.fl_img, "field 'flImg'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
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
