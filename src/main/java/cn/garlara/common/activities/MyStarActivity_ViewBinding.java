/*
 * Connects a MyStarActivity to five views: the title bar, the goods RecyclerView, the
 * pull-to-refresh frame, a title line image and a FiltrateView. The constructor looks up each one
 * by id in the root view and assigns it to the activity's field. unbind sets every field back to
 * null and then drops the target.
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
import cn.garlara.common.widgets.FiltrateView;

import com.garlara.common.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyStarActivity_ViewBinding<T extends MyStarActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyStarActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if no view has that id or the view is not of the requested class.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.reGoods = Utils.findRequiredViewAsType(source, R.id.re_goods, "field 'reGoods'", RecyclerView.class);
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
    target.ivTitleLine = Utils.findRequiredViewAsType(source, R.id.iv_title_line, "field 'ivTitleLine'", ImageView.class);
    target.filtrateView = Utils.findRequiredViewAsType(source, R.id.filtrateView, "field 'filtrateView'", FiltrateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target at its end, so any second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.reGoods = null;
    target.storeHousePtrFrame = null;
    target.ivTitleLine = null;
    target.filtrateView = null;

    this.target = null;
  }
}
