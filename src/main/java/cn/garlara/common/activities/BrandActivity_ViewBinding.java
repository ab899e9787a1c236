/*
 * Butter Knife binding for the brand screen: the constructor finds the title bar, goods list,
 * pull-to-refresh frame and title divider by id and stores them on the activity, failing fast if a
 * view is absent or of the wrong class. unbind nulls all four fields and the target reference;
 * repeating it throws.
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

import in.srain.cube.views.ptr.PtrFrameLayout;

public class BrandActivity_ViewBinding<T extends BrandActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BrandActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.reGoods = Utils.findRequiredViewAsType(source, R.id.re_goods, "field 'reGoods'", RecyclerView.class);
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
    target.ivTitleLine = Utils.findRequiredViewAsType(source, R.id.iv_title_line, "field 'ivTitleLine'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The null target marks an earlier unbind, which is why a repeated call is rejected.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.reGoods = null;
    target.storeHousePtrFrame = null;
    target.ivTitleLine = null;

    this.target = null;
  }
}
