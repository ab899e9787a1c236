/*
 * Looks up the base_title view under the root view and stores it in a CommondListActivity's
 * baseTitle field; unbind sets that field back to null.
 */
package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

public class CommondListActivity_ViewBinding<T extends CommondListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommondListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;

    this.target = null;
  }
}
