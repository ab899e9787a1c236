/*
 * Connects SetActivity's view fields to the views in its layout and later releases them. The
 * constructor looks up each id under source and assigns it, cast to the declared widget type, to
 * the matching field of target; a missing or wrong-typed view makes findRequiredViewAsType throw,
 * naming the field in its message. unbind nulls the same fields so the activity no longer holds
 * the views, then drops target.
 */
package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

import org.angmarch.views.NiceSpinner;

public class SetActivity_ViewBinding<T extends SetActivity> implements Unbinder {
  /**
   * Set in the constructor and cleared at the end of unbind; null marks a binding already
   * released.
   */
  protected T target;

  @UiThread
  public SetActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.cacheTv = Utils.findRequiredViewAsType(source, R.id.cache_tv, "field 'cacheTv'", TextView.class);
    target.cacheBtn = Utils.findRequiredViewAsType(source, R.id.cache_btn, "field 'cacheBtn'", Button.class);
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
    target.homeLineSpinner = Utils.findRequiredViewAsType(source, R.id.home_line_spinner, "field 'homeLineSpinner'", NiceSpinner.class);
    target.product_spinner = Utils.findRequiredViewAsType(source, R.id.product_spinner, "field 'product_spinner'", NiceSpinner.class);
    target.version_tv = Utils.findRequiredViewAsType(source, R.id.version_info, "field 'version_tv'", TextView.class);
    target.log_btn = Utils.findRequiredViewAsType(source, R.id.log_btn, "field 'log_btn'", Button.class);
    target.log_num = Utils.findRequiredViewAsType(source, R.id.log_num, "field 'log_num'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast here, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cacheTv = null;
    target.cacheBtn = null;
    target.baseTitle = null;
    target.ivLine = null;
    target.homeLineSpinner = null;
    target.product_spinner = null;
    target.version_tv = null;
    target.log_btn = null;
    target.log_num = null;

    this.target = null;
  }
}
