/*
 * Binds ReviewStepActivity's baseTitle and businessStep fields from the base_title and
 * business_step ids and clears both on unbind.
 */
package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;
import cn.garlara.common.widgets.StepView;

import com.garlara.common.R;

public class ReviewStepActivity_ViewBinding<T extends ReviewStepActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ReviewStepActivity_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes the lookup throw and name the quoted field.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.businessStep = Utils.findRequiredViewAsType(source, R.id.business_step, "field 'businessStep'", StepView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind can run only once; a repeat call throws since target was set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.businessStep = null;

    this.target = null;
  }
}
