/*
 * Attaches the login screen's views to a LoginFragment. The constructor looks up eight views by id
 * under the given root view and stores each one in the matching field of the fragment. unbind
 * later sets those fields back to null and drops the fragment reference. The constructor must run
 * on the UI thread before the fields are read, and unbind can succeed only once per instance.
 */
package cn.garlara.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlara.common.R;

import org.angmarch.views.NiceSpinner;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  /**
   * Holds the fragment whose fields get filled in; it is null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public LoginFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field in its message, if the id is missing from the layout or
    // the view is not of the requested type.
    target.etId = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'etId'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    target.tvForget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'tvForget'", TextView.class);
    target.tvAccountApply = Utils.findRequiredViewAsType(source, R.id.tv_account_application, "field 'tvAccountApply'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.custom_spinner, "field 'spinner'", NiceSpinner.class);
    target.select_custom_ll = Utils.findRequiredViewAsType(source, R.id.select_custom_ll, "field 'select_custom_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second call fails loudly rather
    // than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etId = null;
    target.etPwd = null;
    target.tvLogin = null;
    target.llMain = null;
    target.tvForget = null;
    target.tvAccountApply = null;
    target.spinner = null;
    target.select_custom_ll = null;

    // Dropping the reference lets the fragment be collected even while this binder object is still
    // reachable.
    this.target = null;
  }
}
