/*
 * Connects a MsgActivity to its views: the constructor finds the title bar, the message list and
 * the pull-to-refresh frame by id inside the given root view and stores each in the activity's
 * field, and unbind clears those fields again.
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

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MsgActivity_ViewBinding<T extends MsgActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MsgActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if no view has that id or the view is of a
    // different type.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.reMsgs = Utils.findRequiredViewAsType(source, R.id.re_msgs, "field 'reMsgs'", RecyclerView.class);
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.reMsgs = null;
    target.storeHousePtrFrame = null;

    this.target = null;
  }
}
