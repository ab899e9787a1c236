package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlara.common.R;

public class WebLoadReportActivity_ViewBinding<T extends WebLoadReportActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebLoadReportActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.progressBar_webView = Utils.findRequiredViewAsType(source, R.id.progressBar_webView, "field 'progressBar_webView'", ProgressBar.class);
    target.mProgressImage = Utils.findRequiredViewAsType(source, R.id.loading_dialog_view, "field 'mProgressImage'", ImageView.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.webview_load_view, "field 'mRelativeLayout'", RelativeLayout.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", Button.class);
    target.selectSystemLl = Utils.findRequiredViewAsType(source, R.id.top_select, "field 'selectSystemLl'", LinearLayout.class);
    target.selectSystemRl = Utils.findRequiredViewAsType(source, R.id.top_select_rl, "field 'selectSystemRl'", RelativeLayout.class);
    target.systemName = Utils.findRequiredViewAsType(source, R.id.system_name, "field 'systemName'", TextView.class);
    target.systemBack = Utils.findRequiredViewAsType(source, R.id.system_back, "field 'systemBack'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressBar_webView = null;
    target.mProgressImage = null;
    target.mRelativeLayout = null;
    target.location = null;
    target.selectSystemLl = null;
    target.selectSystemRl = null;
    target.systemName = null;
    target.systemBack = null;

    this.target = null;
  }
}
