/*
 * Fills the five @BindView fields of a MapShowActivity by looking up their ids in a root view, and
 * sets them back to null when unbind is called.
 */
package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;
import com.baidu.mapapi.map.MapView;

public class MapShowActivity_ViewBinding<T extends MapShowActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MapShowActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or has the wrong view
    // type, so a layout change that drops one of these views fails at bind time.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    target.reDetails = Utils.findRequiredViewAsType(source, R.id.re_delivery_details, "field 'reDetails'", RecyclerView.class);
    target.describe_tv = Utils.findRequiredViewAsType(source, R.id.describe_route_tv, "field 'describe_tv'", TextView.class);
    target.ll_delivery_layout = Utils.findRequiredViewAsType(source, R.id.ll_delivery_layout, "field 'll_delivery_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A binding can be cleared only once. Because target is set to null at the end, a second call
    // to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.mMapView = null;
    target.reDetails = null;
    target.describe_tv = null;
    target.ll_delivery_layout = null;

    this.target = null;
  }
}
