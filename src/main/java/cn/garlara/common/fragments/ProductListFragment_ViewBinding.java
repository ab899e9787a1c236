/*
 * Fills ProductListFragment's expandable list and plain list fields from the inflated root view
 * and clears them on unbind. Each lookup throws if its id is missing or the view has another type,
 * and a second unbind throws because the target is already null.
 */
package cn.garlara.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlara.common.R;

public class ProductListFragment_ViewBinding<T extends ProductListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ProductListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.exListView = Utils.findRequiredViewAsType(source, R.id.product_exListView, "field 'exListView'", ExpandableListView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.product_item_listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.exListView = null;
    target.listView = null;

    this.target = null;
  }
}
