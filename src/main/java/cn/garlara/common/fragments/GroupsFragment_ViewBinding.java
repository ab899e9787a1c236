/*
 * Finds GroupsFragment's list, pull-to-refresh frame and title bar by id and type, and nulls them
 * in unbind. Each lookup fails with an exception built from its description string if the id is
 * missing or the widget class differs. unbind can run only once, because the target reference is
 * cleared at the end.
 */
package cn.garlara.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class GroupsFragment_ViewBinding<T extends GroupsFragment> implements Unbinder {
  protected T groupsFragment;

  @UiThread
  public GroupsFragment_ViewBinding(T groupsFragment, View source) {
    this.groupsFragment = groupsFragment;

    groupsFragment.reGroups = Utils.findRequiredViewAsType(source, R.id.re_groups, "field 'reGroups'", RecyclerView.class);
    groupsFragment.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
    groupsFragment.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
  }

  @Override @CallSuper
  public void unbind() {
    T groupsFragment = this.groupsFragment;
    // Guards against a second unbind after the target has been cleared.
    if (groupsFragment == null) throw new IllegalStateException("Bindings already cleared.");

    groupsFragment.reGroups = null;
    groupsFragment.storeHousePtrFrame = null;
    groupsFragment.baseTitle = null;

    this.groupsFragment = null;
  }
}
