/*
 * Connects a MsgDetailActivity to its title bar and content list: the constructor looks up both by
 * id in the root view and assigns them to the activity's fields, and unbind sets them back to
 * null.
 */
package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

public class MsgDetailActivity_ViewBinding<T extends MsgDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MsgDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.reMsgContent = Utils.findRequiredViewAsType(source, R.id.re_msg_content, "field 'reMsgContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once, because the first call nulls target and any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.reMsgContent = null;

    this.target = null;
  }
}
