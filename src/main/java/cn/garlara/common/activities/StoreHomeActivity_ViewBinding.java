/*
 * Connects StoreHomeActivity's view fields to their layout views by id and later clears them. The
 * constructor resolves each id under source and casts it to the field's declared type, among them
 * a TabLayout, two RecyclerViews, a SwipeRefreshLayout, a ViewPager and a StarView. A view that is
 * absent or of another type makes findRequiredViewAsType throw, with the quoted field name in its
 * message. unbind nulls every field the constructor assigned, then target, and rejects a second
 * call.
 */
package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.StarView;

import com.garlara.common.R;

public class StoreHomeActivity_ViewBinding<T extends StoreHomeActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; the null check in unbind depends on that.
   */
  protected T target;

  @UiThread
  public StoreHomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup is required; the description string, such as "field 'llBack'", only serves the
    // error message when the id is missing or has the wrong type.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.rlSearchGoods = Utils.findRequiredViewAsType(source, R.id.rl_search_goods, "field 'rlSearchGoods'", RelativeLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tabSort = Utils.findRequiredViewAsType(source, R.id.tab_sort, "field 'tabSort'", TabLayout.class);
    target.reSort = Utils.findRequiredViewAsType(source, R.id.re_sort, "field 'reSort'", RecyclerView.class);
    target.reGoods = Utils.findRequiredViewAsType(source, R.id.re_goods, "field 'reGoods'", RecyclerView.class);
    target.tvTotalTip = Utils.findRequiredViewAsType(source, R.id.tv_total_tip, "field 'tvTotalTip'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.starview = Utils.findRequiredViewAsType(source, R.id.starview, "field 'starview'", StarView.class);
    target.swiperefresh = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'swiperefresh'", SwipeRefreshLayout.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    target.llGroup = Utils.findRequiredViewAsType(source, R.id.ll_group, "field 'llGroup'", LinearLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.rlSub = Utils.findRequiredViewAsType(source, R.id.rl_sub, "field 'rlSub'", RelativeLayout.class);
    target.vpImg = Utils.findRequiredViewAsType(source, R.id.vp_img, "field 'vpImg'", ViewPager.class);
    target.flImg = Utils.findRequiredViewAsType(source, R.id.fl_img, "field 'flImg'", FrameLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a repeated unbind, since the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears exactly the fields assigned in the constructor, so the activity keeps no references
    // to the bound views.
    target.llBack = null;
    target.ivSearch = null;
    target.tvSearch = null;
    target.rlSearchGoods = null;
    target.ivHead = null;
    target.tvName = null;
    target.tabSort = null;
    target.reSort = null;
    target.reGoods = null;
    target.tvTotalTip = null;
    target.tvTotal = null;
    target.starview = null;
    target.swiperefresh = null;
    target.tvGroup = null;
    target.llGroup = null;
    target.rlContent = null;
    target.rlSub = null;
    target.vpImg = null;
    target.flImg = null;

    // Cleared last, after the fields, which makes any later unbind hit the check above.
    this.target = null;
  }
}
