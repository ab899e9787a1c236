/*
 * Connects ChangePwdActivity's six view fields to the views in its layout and later disconnects
 * them. The constructor finds each id under the source view and assigns it to the matching field;
 * ButterKnife's findRequiredViewAsType throws, naming the quoted field, when a view is missing or
 * of the wrong type. unbind nulls the same six fields and then the target reference.
 */
package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

public class ChangePwdActivity_ViewBinding<T extends ChangePwdActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChangePwdActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
    target.etConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_confirm_pwd, "field 'etConfirmPwd'", EditText.class);
    target.tvChange = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tvChange'", TextView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is cleared at the end, a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.etPwd = null;
    target.etNewPwd = null;
    target.etConfirmPwd = null;
    target.tvChange = null;
    target.llMain = null;

    this.target = null;
  }
}
