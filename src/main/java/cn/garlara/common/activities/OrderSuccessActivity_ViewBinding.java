/*
 * Wires the order-success screen's title bar, result image, result text and back label from an
 * inflated view into the activity's fields, and clears them again on unbind so the activity no
 * longer holds those views.
 */
package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

public class OrderSuccessActivity_ViewBinding<T extends OrderSuccessActivity> implements Unbinder {
  protected T target;

  @UiThread
  public OrderSuccessActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from source or the view
    // has another type.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.ivResult = Utils.findRequiredViewAsType(source, R.id.iv_result, "field 'ivResult'", ImageView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'tvResult'", TextView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.ivResult = null;
    target.tvResult = null;
    target.tvBack = null;

    this.target = null;
  }
}
