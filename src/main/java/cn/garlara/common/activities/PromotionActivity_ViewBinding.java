/*
 * Binds and unbinds PromotionActivity's single view field, baseTitle, found by the base_title id;
 * the lookup throws if that id is absent from the layout, and a second unbind throws because
 * target has already been cleared.
 */
package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

public class PromotionActivity_ViewBinding<T extends PromotionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PromotionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;

    this.target = null;
  }
}
