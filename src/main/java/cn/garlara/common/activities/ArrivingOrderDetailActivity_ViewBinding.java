/*
 * Butter Knife binding for the order detail screen: the constructor looks up the title, divider
 * line and goods list by id and assigns them to the activity, failing if a view is missing or of
 * the wrong type. unbind nulls those fields and the target, so calling it twice throws.
 */
package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

public class ArrivingOrderDetailActivity_ViewBinding<T extends ArrivingOrderDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ArrivingOrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
    target.reGoods = Utils.findRequiredViewAsType(source, R.id.re_goods, "field 'reGoods'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.ivLine = null;
    target.reGoods = null;

    this.target = null;
  }
}
