/*
 * Fills every view field a ConfirmOrderActivity reads, including the title, address and contact
 * text, goods, present and full-reduction lists, coupon, remark and delivery controls, and total
 * and payment text. Each field is looked up by id under the given root view, and unbind sets all
 * of them back to null. The constructor must run on the UI thread before the activity touches
 * these fields. Each field named here must be assigned in both places, so a view added to the
 * constructor also needs its matching null assignment in unbind.
 */
package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

import org.angmarch.views.NiceSpinner;

public class ConfirmOrderActivity_ViewBinding<T extends ConfirmOrderActivity> implements Unbinder {
  protected T target;

  /**
   * Lookups run one by one in this order. If a required id is missing or its view has the wrong
   * type, the call throws at that point, and fields assigned before it keep their views.
   */
  @UiThread
  public ConfirmOrderActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    target.tvSendTime = Utils.findRequiredViewAsType(source, R.id.tv_send_time, "field 'tvSendTime'", TextView.class);
    target.llSendTime = Utils.findRequiredViewAsType(source, R.id.ll_send_time, "field 'llSendTime'", LinearLayout.class);
    target.reGoods = Utils.findRequiredViewAsType(source, R.id.re_goods, "field 'reGoods'", RecyclerView.class);
    target.tvSub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tvSub'", TextView.class);
    target.tvPay = Utils.findRequiredViewAsType(source, R.id.tv_pay, "field 'tvPay'", TextView.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvLess = Utils.findRequiredViewAsType(source, R.id.tv_less, "field 'tvLess'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.llCoupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
    target.llRemark = Utils.findRequiredViewAsType(source, R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
    // The field name and the id differ here: selectAddress is filled from select_address_layout as
    // a RelativeLayout.
    target.selectAddress = Utils.findRequiredViewAsType(source, R.id.select_address_layout, "field 'selectAddress'", RelativeLayout.class);
    // isHide is a LinearLayout filled from the id isHide_select_address.
    target.isHide = Utils.findRequiredViewAsType(source, R.id.isHide_select_address, "field 'isHide'", LinearLayout.class);
    target.recyclerPresent = Utils.findRequiredViewAsType(source, R.id.re_present, "field 'recyclerPresent'", RecyclerView.class);
    // findRequiredView has no type argument, so bgView is held as a plain View with no cast.
    target.bgView = Utils.findRequiredView(source, R.id.shopcar_bg_view, "field 'bgView'");
    // Despite the re prefix in its name, rePresentLayout is a LinearLayout, bound to
    // ll_present_layout.
    target.rePresentLayout = Utils.findRequiredViewAsType(source, R.id.ll_present_layout, "field 'rePresentLayout'", LinearLayout.class);
    target.direction = Utils.findRequiredViewAsType(source, R.id.present_direction_img, "field 'direction'", ImageView.class);
    target.allNum = Utils.findRequiredViewAsType(source, R.id.present_allNum, "field 'allNum'", TextView.class);
    target.activityTotal = Utils.findRequiredViewAsType(source, R.id.tv_activity_total, "field 'activityTotal'", TextView.class);
    // The tv_remark field is filled from the id tv_need, not from a tv_remark id.
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_need, "field 'tv_remark'", TextView.class);
    target.deliveryWayLl = Utils.findRequiredViewAsType(source, R.id.delivery_way_ll, "field 'deliveryWayLl'", LinearLayout.class);
    // autoDelivery and manualDelivery are two separate ImageViews, one for each delivery choice
    // id.
    target.autoDelivery = Utils.findRequiredViewAsType(source, R.id.iv_delivery_auto_choose, "field 'autoDelivery'", ImageView.class);
    target.manualDelivery = Utils.findRequiredViewAsType(source, R.id.iv_delivery_manual_choose, "field 'manualDelivery'", ImageView.class);
    target.delivery_free_ll = Utils.findRequiredViewAsType(source, R.id.delivery_free_ll, "field 'delivery_free_ll'", LinearLayout.class);
    target.delivery_free = Utils.findRequiredViewAsType(source, R.id.delivery_free, "field 'delivery_free'", TextView.class);
    // The manual delivery choice uses a NiceSpinner from the org.angmarch library, so the cast
    // here needs that library's class.
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner_manual_choose, "field 'spinner'", NiceSpinner.class);
    target.reFullReduction = Utils.findRequiredViewAsType(source, R.id.re_full_reduction, "field 'reFullReduction'", RecyclerView.class);
    target.orderDeductDes = Utils.findRequiredViewAsType(source, R.id.order_deduct_des, "field 'orderDeductDes'", TextView.class);
    target.orderDeductSum = Utils.findRequiredViewAsType(source, R.id.order_deduct_sum, "field 'orderDeductSum'", TextView.class);
    target.fullReduLl = Utils.findRequiredViewAsType(source, R.id.full_redu_ll, "field 'fullReduLl'", LinearLayout.class);
    // full_direction, an ImageView, sits next to fullReduLl, just as direction sits next to
    // rePresentLayout for the present list.
    target.full_direction = Utils.findRequiredViewAsType(source, R.id.full_direction_img, "field 'full_direction'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // If target is null, unbind has already cleared everything, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here, so the activity keeps no references to
    // its views once unbinding is done.
    target.baseTitle = null;
    target.tvAddress = null;
    target.tvName = null;
    target.tvPhone = null;
    target.llInfo = null;
    target.tvSendTime = null;
    target.llSendTime = null;
    target.reGoods = null;
    target.tvSub = null;
    target.tvPay = null;
    target.ivLine = null;
    target.tvTotal = null;
    target.tvLess = null;
    target.llBottom = null;
    target.tvTip = null;
    target.tvCoupon = null;
    target.llCoupon = null;
    target.llRemark = null;
    target.selectAddress = null;
    target.isHide = null;
    target.recyclerPresent = null;
    target.bgView = null;
    target.rePresentLayout = null;
    target.direction = null;
    target.allNum = null;
    target.activityTotal = null;
    target.tv_remark = null;
    target.deliveryWayLl = null;
    target.autoDelivery = null;
    target.manualDelivery = null;
    target.delivery_free_ll = null;
    target.delivery_free = null;
    target.spinner = null;
    target.reFullReduction = null;
    target.orderDeductDes = null;
    target.orderDeductSum = null;
    target.fullReduLl = null;
    target.full_direction = null;

    // Dropping target last is what makes the null check above reject any later unbind call.
    this.target = null;
  }
}
