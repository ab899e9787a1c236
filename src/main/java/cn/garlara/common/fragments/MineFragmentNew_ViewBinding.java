/*
 * Attaches the views of the newer "mine" page to a MineFragmentNew. The views include a
 * pull-to-refresh container, order-status entries, balance, coupon and red-envelope entries, and
 * two recycler lists. The constructor looks up 25 views by id under the root view and assigns each
 * to a field of the fragment. unbind sets the same 25 fields to null and drops the fragment. The
 * constructor must run on the UI thread, and unbind succeeds only once per instance.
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

import com.garlara.common.R;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MineFragmentNew_ViewBinding<T extends MineFragmentNew> implements Unbinder {
  /**
   * Fragment receiving the views; null after unbind, which makes a second unbind throw.
   */
  protected T target;

  @UiThread
  public MineFragmentNew_ViewBinding(T target, View source) {
    this.target = target;

    // The pull-to-refresh frame is bound first. Like every other lookup here, it throws an
    // exception naming the field if the id is absent or the view is not of the expected type.
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.llNotice = Utils.findRequiredViewAsType(source, R.id.ll_notice, "field 'llNotice'", LinearLayout.class);
    // Each order-status entry is bound as an icon plus a clickable row: waiting payment, arriving,
    // all orders and already refunded.
    target.ivWatingPay = Utils.findRequiredViewAsType(source, R.id.iv_wating_pay, "field 'ivWatingPay'", ImageView.class);
    target.llWaitingPay = Utils.findRequiredViewAsType(source, R.id.ll_waiting_pay, "field 'llWaitingPay'", LinearLayout.class);
    target.ivArriving = Utils.findRequiredViewAsType(source, R.id.iv_arriving, "field 'ivArriving'", ImageView.class);
    target.llArriving = Utils.findRequiredViewAsType(source, R.id.ll_arriving, "field 'llArriving'", LinearLayout.class);
    target.llAllOrder = Utils.findRequiredViewAsType(source, R.id.ll_all_order, "field 'llAllOrder'", LinearLayout.class);
    target.lvArriving = Utils.findRequiredViewAsType(source, R.id.iv_all_order, "field 'lvArriving'", ImageView.class);
    target.llAlreadyRefund = Utils.findRequiredViewAsType(source, R.id.ll_already_refund, "field 'llAlreadyRefund'", LinearLayout.class);
    target.AlreadyRefund = Utils.findRequiredViewAsType(source, R.id.iv_already_refund, "field 'AlreadyRefund'", ImageView.class);
    // Balance, coupon and red-envelope entries each pair a text value with the row that contains
    // it.
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.llBalance = Utils.findRequiredViewAsType(source, R.id.ll_balance, "field 'llBalance'", LinearLayout.class);
    target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
    target.llCoupon = Utils.findRequiredViewAsType(source, R.id.ll_coupon, "field 'llCoupon'", LinearLayout.class);
    target.tvRedEnvelope = Utils.findRequiredViewAsType(source, R.id.tv_red_envelope, "field 'tvRedEnvelope'", TextView.class);
    target.llRedEnvelope = Utils.findRequiredViewAsType(source, R.id.ll_red_envelope, "field 'llRedEnvelope'", LinearLayout.class);
    // Two separate RecyclerViews are bound: one for the function list and one for the report list
    // under report_ll.
    target.reFunction = Utils.findRequiredViewAsType(source, R.id.re_function, "field 'reFunction'", RecyclerView.class);
    target.report_ll = Utils.findRequiredViewAsType(source, R.id.report_ll, "field 'report_ll'", LinearLayout.class);
    target.reSalesAnalysis = Utils.findRequiredViewAsType(source, R.id.re_function_report, "field 'reSalesAnalysis'", RecyclerView.class);
    // The balance figures use three text views, for the balance, the locked money and the usable
    // money, with a row for the balance detail.
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.tv_balance_new, "field 'balanceTv'", TextView.class);
    target.lockMoney = Utils.findRequiredViewAsType(source, R.id.lockMoney_tv, "field 'lockMoney'", TextView.class);
    target.usableMoney = Utils.findRequiredViewAsType(source, R.id.usableMoney_tv, "field 'usableMoney'", TextView.class);
    target.balanceDetail = Utils.findRequiredViewAsType(source, R.id.ll_balance_detail, "field 'balanceDetail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if the bindings were already cleared, so every field below is nulled at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field the constructor set is cleared here, so the fragment holds no views after its
    // view is torn down.
    target.storeHousePtrFrame = null;
    target.ivHead = null;
    target.tvStoreName = null;
    target.llNotice = null;
    target.ivWatingPay = null;
    target.llWaitingPay = null;
    target.ivArriving = null;
    target.llArriving = null;
    target.llAllOrder = null;
    target.lvArriving = null;
    target.llAlreadyRefund = null;
    target.AlreadyRefund = null;
    target.tvBalance = null;
    target.llBalance = null;
    target.tvCoupon = null;
    target.llCoupon = null;
    target.tvRedEnvelope = null;
    target.llRedEnvelope = null;
    target.reFunction = null;
    target.report_ll = null;
    target.reSalesAnalysis = null;
    target.balanceTv = null;
    target.lockMoney = null;
    target.usableMoney = null;
    target.balanceDetail = null;

    // Releasing the target is the final step, and it is what makes a later unbind fail.
    this.target = null;
  }
}
