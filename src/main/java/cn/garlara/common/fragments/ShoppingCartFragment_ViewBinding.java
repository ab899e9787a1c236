/*
 * ButterKnife view binder for ShoppingCartFragment: the constructor resolves 21 views from the
 * source view by resource id and assigns them straight into the fragment's fields, and unbind sets
 * the same fields back to null and clears the target. A binder holds its target only between
 * construction and unbind, and calling unbind twice throws IllegalStateException. The constructor
 * is marked for the UI thread and expects the layout holding these ids to be inflated into source
 * already.
 */
package cn.garlara.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ShoppingCartFragment_ViewBinding<T extends ShoppingCartFragment> implements Unbinder {
  /**
   * Kept so unbind can reach the fragment; null once unbind has run.
   */
  protected T target;

  @UiThread
  public ShoppingCartFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException naming the field if the id is absent from
    // source or the view cannot be cast to the stated class, so a layout change that drops or
    // retypes one of these ids fails here, at binding time.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.reShoppingCart = Utils.findRequiredViewAsType(source, R.id.re_shopping_cart, "field 'reShoppingCart'", RecyclerView.class);
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
    target.ivChoose = Utils.findRequiredViewAsType(source, R.id.iv_choose, "field 'ivChoose'", ImageView.class);
    target.llChoose = Utils.findRequiredViewAsType(source, R.id.ll_choose, "field 'llChoose'", LinearLayout.class);
    target.llChooseAll = Utils.findRequiredViewAsType(source, R.id.ll_choose_all, "field 'llChooseAll'", LinearLayout.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    // Field names do not always match the ids: recyclerPresent reads re_present, rePresentLayout
    // reads ll_present_layout, and direction reads present_direction_img.
    target.recyclerPresent = Utils.findRequiredViewAsType(source, R.id.re_present, "field 'recyclerPresent'", RecyclerView.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.bgView = Utils.findRequiredView(source, R.id.shopcar_bg_view, "field 'bgView'");
    target.rePresentLayout = Utils.findRequiredViewAsType(source, R.id.ll_present_layout, "field 'rePresentLayout'", LinearLayout.class);
    target.direction = Utils.findRequiredViewAsType(source, R.id.present_direction_img, "field 'direction'", ImageView.class);
    target.full_direction = Utils.findRequiredViewAsType(source, R.id.full_direction_img, "field 'full_direction'", ImageView.class);
    target.allNum = Utils.findRequiredViewAsType(source, R.id.present_allNum, "field 'allNum'", TextView.class);
    target.delivery_free_ll = Utils.findRequiredViewAsType(source, R.id.delivery_free_ll, "field 'delivery_free_ll'", LinearLayout.class);
    target.delivery_free = Utils.findRequiredViewAsType(source, R.id.delivery_free, "field 'delivery_free'", TextView.class);
    target.reFullReduction = Utils.findRequiredViewAsType(source, R.id.re_full_reduction, "field 'reFullReduction'", RecyclerView.class);
    target.orderDeductDes = Utils.findRequiredViewAsType(source, R.id.order_deduct_des, "field 'orderDeductDes'", TextView.class);
    target.orderDeductSum = Utils.findRequiredViewAsType(source, R.id.order_deduct_sum, "field 'orderDeductSum'", TextView.class);
    target.fullReduLl = Utils.findRequiredViewAsType(source, R.id.full_redu_ll, "field 'fullReduLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target reference is the only marker of whether bindings are still live, so this check is
    // what rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field set in the constructor, one for one, so the fragment keeps no references
    // to the old view hierarchy; a field added to the constructor needs a matching line here.
    target.baseTitle = null;
    target.reShoppingCart = null;
    target.storeHousePtrFrame = null;
    target.ivChoose = null;
    target.llChoose = null;
    target.llChooseAll = null;
    target.tvAccount = null;
    target.tvMoney = null;
    target.tvTotal = null;
    target.recyclerPresent = null;
    target.bgView = null;
    target.rePresentLayout = null;
    target.direction = null;
    target.full_direction = null;
    target.allNum = null;
    target.delivery_free_ll = null;
    target.delivery_free = null;
    target.reFullReduction = null;
    target.orderDeductDes = null;
    target.orderDeductSum = null;
    target.fullReduLl = null;

    // Cleared last so the check above trips on any later call.
    this.target = null;
  }
}
