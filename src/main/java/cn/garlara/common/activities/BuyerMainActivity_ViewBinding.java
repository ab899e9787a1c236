/*
 * Butter Knife binding for the buyer main screen, linking the content frame and the bottom tab
 * layout by id to the activity's fields. unbind nulls both and clears the target; a second call
 * throws.
 */
package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.CommonTabLayout;

import com.garlara.common.R;

public class BuyerMainActivity_ViewBinding<T extends BuyerMainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BuyerMainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.mainTab = Utils.findRequiredViewAsType(source, R.id.main_tab, "field 'mainTab'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.flContent = null;
    target.mainTab = null;

    this.target = null;
  }
}
