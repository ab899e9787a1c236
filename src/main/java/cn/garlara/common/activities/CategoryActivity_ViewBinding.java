/*
 * Connects CategoryActivity's view fields to the views in its layout and later disconnects them.
 * The constructor finds each id under the source view and assigns it to the matching field;
 * ButterKnife's findRequiredViewAsType throws, naming the quoted field, when a view is missing or
 * of the wrong type. unbind nulls the same five fields and then the target reference.
 */
package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlara.common.R;

public class CategoryActivity_ViewBinding<T extends CategoryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CategoryActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    target.tabCategory = Utils.findRequiredViewAsType(source, R.id.tab_category, "field 'tabCategory'", TabLayout.class);
    target.vpSellers = Utils.findRequiredViewAsType(source, R.id.vp_sellers, "field 'vpSellers'", ViewPager.class);
    target.tvCategore = Utils.findRequiredViewAsType(source, R.id.tv_categore, "field 'tvCategore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBack = null;
    target.llSearch = null;
    target.tabCategory = null;
    target.vpSellers = null;
    target.tvCategore = null;

    this.target = null;
  }
}
