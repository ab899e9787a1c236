/*
 * Finds HomeFragment's seventeen view fields in a source view by id and required type, and nulls
 * each of them in unbind. A lookup fails with an exception built from its description string when
 * the view is missing or has another class. The fields cover lists, a pull-to-refresh frame, a
 * scroll view, a banner, a ViewPager with its dot row, and several header layouts. The target
 * reference is cleared last, so a second unbind throws IllegalStateException.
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
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.ObservableScrollView;

import com.garlara.common.R;
import com.youth.banner.Banner;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class HomeFragment_ViewBinding<T extends HomeFragment> implements Unbinder {
  protected T homeFragment;

  @UiThread
  public HomeFragment_ViewBinding(T homeFragment, View source) {
    this.homeFragment = homeFragment;

    // The description string passed with each lookup names the field in the exception message if
    // that view cannot be bound.
    homeFragment.reCommonFun = Utils.findRequiredViewAsType(source, R.id.re_common_function, "field 'reCommonFun'", RecyclerView.class);
    homeFragment.tvChosen = Utils.findRequiredViewAsType(source, R.id.tv_chosen, "field 'tvChosen'", TextView.class);
    homeFragment.reTypes = Utils.findRequiredViewAsType(source, R.id.re_types, "field 'reTypes'", RecyclerView.class);
    homeFragment.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
    // This id comes from org.angmarch.views.R rather than the app's own R class, so the layout
    // must give the scroll view that id. The view must also be an ObservableScrollView.
    homeFragment.scrollView = Utils.findRequiredViewAsType(source, org.angmarch.views.R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
    homeFragment.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    homeFragment.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    homeFragment.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    homeFragment.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    homeFragment.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // chickenGoup is bound to the view with id saying_tv_title, which must be a TextView.
    homeFragment.chickenGoup = Utils.findRequiredViewAsType(source, R.id.saying_tv_title, "field 'chickenGoup'", TextView.class);
    // sellerList is bound to the view with id iv_left_head, which must be a LinearLayout.
    homeFragment.sellerList = Utils.findRequiredViewAsType(source, R.id.iv_left_head, "field 'sellerList'", LinearLayout.class);
    homeFragment.llNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
    homeFragment.vpImg = Utils.findRequiredViewAsType(source, R.id.vp_img, "field 'vpImg'", ViewPager.class);
    homeFragment.flImg = Utils.findRequiredViewAsType(source, R.id.fl_img, "field 'flImg'", FrameLayout.class);
    homeFragment.dotLayout = Utils.findRequiredViewAsType(source, R.id.dotLayout, "field 'dotLayout'", LinearLayout.class);
    homeFragment.listViewNewGoods = Utils.findRequiredViewAsType(source, R.id.listView_newGoods_recommend, "field 'listViewNewGoods'", RecyclerView.class);
  }

  @Override @CallSuper
  public void unbind() {
    T homeFragment = this.homeFragment;
    // Fails fast if unbind has already run.
    if (homeFragment == null) throw new IllegalStateException("Bindings already cleared.");

    homeFragment.reCommonFun = null;
    homeFragment.tvChosen = null;
    homeFragment.reTypes = null;
    homeFragment.storeHousePtrFrame = null;
    homeFragment.scrollView = null;
    homeFragment.rlTitle = null;
    homeFragment.rlSearch = null;
    homeFragment.llHead = null;
    homeFragment.llSearch = null;
    homeFragment.banner = null;
    homeFragment.chickenGoup = null;
    homeFragment.sellerList = null;
    homeFragment.llNotice = null;
    homeFragment.vpImg = null;
    homeFragment.flImg = null;
    homeFragment.dotLayout = null;
    homeFragment.listViewNewGoods = null;

    // Clearing the reference marks these bindings as released.
    this.homeFragment = null;
  }
}
