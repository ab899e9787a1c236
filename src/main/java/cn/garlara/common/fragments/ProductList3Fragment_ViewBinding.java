/*
 * Binds nineteen views from the given root into a ProductList3Fragment and clears them on unbind.
 * The views include tab and recycler views, an image pager and several linear layouts, text views
 * and an image view. Each lookup by id must find a view of the stated type, or construction stops
 * with an exception at that field. unbind nulls the same nineteen fields in the same order and
 * then drops the target.
 */
package cn.garlara.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlara.common.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class ProductList3Fragment_ViewBinding<T extends ProductList3Fragment> implements Unbinder {
  /**
   * Holds the fragment while it is bound and is null after unbind, which is the state the guard in
   * unbind checks.
   */
  protected T target;

  @UiThread
  public ProductList3Fragment_ViewBinding(T target, View source) {
    this.target = target;

    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    // iv_left_head is cast to LinearLayout, so the element with that id must be a LinearLayout or
    // one of its subclasses.
    target.leftBtn = Utils.findRequiredViewAsType(source, R.id.iv_left_head, "field 'leftBtn'", LinearLayout.class);
    target.tabSort = Utils.findRequiredViewAsType(source, R.id.tab_sort, "field 'tabSort'", TabLayout.class);
    target.reSort = Utils.findRequiredViewAsType(source, R.id.re_sort, "field 'reSort'", RecyclerView.class);
    target.reGoods = Utils.findRequiredViewAsType(source, R.id.re_goods, "field 'reGoods'", RecyclerView.class);
    // swiperefresh is looked up as the SmartRefresh RefreshLayout interface, not
    // SwipeRefreshLayout, so the layout must hold a view implementing that interface under this
    // id.
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", RefreshLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.vpImg = Utils.findRequiredViewAsType(source, R.id.vp_img, "field 'vpImg'", ViewPager.class);
    target.flImg = Utils.findRequiredViewAsType(source, R.id.fl_img, "field 'flImg'", FrameLayout.class);
    target.dotLayout = Utils.findRequiredViewAsType(source, R.id.dotLayout, "field 'dotLayout'", LinearLayout.class);
    target.checkCategory = Utils.findRequiredViewAsType(source, R.id.check_category_iv, "field 'checkCategory'", ImageView.class);
    target.alterInfoTv = Utils.findRequiredViewAsType(source, R.id.category_alter_tv, "field 'alterInfoTv'", TextView.class);
    target.filtrate_ll = Utils.findRequiredViewAsType(source, R.id.filtrate_ll, "field 'filtrate_ll'", LinearLayout.class);
    target.promotion_ll = Utils.findRequiredViewAsType(source, R.id.promotion_ll, "field 'promotion_ll'", LinearLayout.class);
    target.sort_ll = Utils.findRequiredViewAsType(source, R.id.sort_ll, "field 'sort_ll'", LinearLayout.class);
    target.promotion_tv = Utils.findRequiredViewAsType(source, R.id.promotion_tv, "field 'promotion_tv'", TextView.class);
    target.filtrate_ll_parent = Utils.findRequiredViewAsType(source, R.id.filtrate_ll_parent, "field 'filtrate_ll_parent'", LinearLayout.class);
    target.filtrate_tv = Utils.findRequiredViewAsType(source, R.id.filtrate_tv, "field 'filtrate_tv'", TextView.class);
    target.sort_tv = Utils.findRequiredViewAsType(source, R.id.sort_tv, "field 'sort_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time lands here, because the target was cleared at the end of the
    // first call.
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
    target.dotLayout = null;
    target.checkCategory = null;
    target.alterInfoTv = null;
    target.filtrate_ll = null;
    target.promotion_ll = null;
    target.sort_ll = null;
    target.promotion_tv = null;
    target.filtrate_ll_parent = null;
    target.filtrate_tv = null;
    target.sort_tv = null;

    // The target is dropped last, after every field is cleared, so this object no longer keeps the
    // fragment reachable.
    this.target = null;
  }
}
