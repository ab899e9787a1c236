/*
 * Fills MapActivity's four annotated view fields from a root view and clears them on unbind. The
 * constructor looks up each id and casts it, failing when a view is missing or of another type,
 * and unbind sets each field to null so the activity no longer holds those views.
 */
package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;
import com.baidu.mapapi.map.MapView;

public class MapActivity_ViewBinding<T extends MapActivity> implements Unbinder {
  protected T activity;

  @UiThread
  public MapActivity_ViewBinding(T target, View source) {
    this.activity = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    target.llPosition = Utils.findRequiredViewAsType(source, R.id.ll_position, "field 'llPosition'", LinearLayout.class);
    target.llDelivery = Utils.findRequiredViewAsType(source, R.id.ll_delivery, "field 'llDelivery'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T activity = this.activity;
    // A second unbind throws, because the first one clears this.activity at its end.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");

    activity.baseTitle = null;
    activity.mapView = null;
    activity.llPosition = null;
    activity.llDelivery = null;

    this.activity = null;
  }
}
