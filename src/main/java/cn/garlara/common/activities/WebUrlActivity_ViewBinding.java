/*
 * Connects WebUrlActivity's three view fields to views in a layout and disconnects them again. The
 * constructor finds each view by id in source and stores it in the target's field; unbind sets
 * those fields back to null and forgets the target, so the activity no longer holds the views.
 */
package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

public class WebUrlActivity_ViewBinding<T extends WebUrlActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebUrlActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type; the
    // quoted field name is used in that error message.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.progressBar_webView = Utils.findRequiredViewAsType(source, R.id.progressBar_webView, "field 'progressBar_webView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.mWebView = null;
    target.progressBar_webView = null;

    // Dropping the reference marks this binder as used, which the null check above relies on.
    this.target = null;
  }
}
