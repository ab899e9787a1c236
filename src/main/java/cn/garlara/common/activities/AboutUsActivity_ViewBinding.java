/*
 * Looks up the four views of AboutUsActivity by id and assigns them to its fields, then clears
 * them again on unbind.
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

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AboutUsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the message
    // names the field.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.goWeb = Utils.findRequiredViewAsType(source, R.id.tv_about_us, "field 'goWeb'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.ivLine = null;
    target.tvCompany = null;
    target.goWeb = null;

    this.target = null;
  }
}
