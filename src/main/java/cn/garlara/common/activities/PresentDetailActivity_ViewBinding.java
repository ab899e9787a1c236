/*
 * Fills the view fields of PresentDetailActivity from its layout and clears them again on unbind.
 * The constructor resolves seventeen ids against the source view, each cast to its field's type.
 * unbind sets the same seventeen fields to null and then drops target, so it can succeed only once
 * per binding.
 */
package cn.garlara.common.activities;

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

public class PresentDetailActivity_ViewBinding<T extends PresentDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PresentDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Any id absent from the inflated layout, or found on a view of a different class, makes
    // findRequiredViewAsType throw with the quoted field name, so the activity's layout must hold
    // all seventeen.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    // Several field names do not match their ids: activityTitle reads
    // present_activityTitle_detail, goodNameTitle present_goods_name, timeLl endTime_ll,
    // endTime_tv activity_endTime and tableImg activity_table; a changed layout id has to be
    // matched in the lookup here.
    target.activityTitle = Utils.findRequiredViewAsType(source, R.id.present_activityTitle_detail, "field 'activityTitle'", TextView.class);
    target.activityDesc = Utils.findRequiredViewAsType(source, R.id.present_activity_desc, "field 'activityDesc'", TextView.class);
    target.activityTimeString = Utils.findRequiredViewAsType(source, R.id.present_activity_time, "field 'activityTimeString'", TextView.class);
    target.picUrlGift = Utils.findRequiredViewAsType(source, R.id.picUrlGift, "field 'picUrlGift'", ImageView.class);
    target.goodsNum = Utils.findRequiredViewAsType(source, R.id.tv_goods_num, "field 'goodsNum'", TextView.class);
    target.goodsUnit = Utils.findRequiredViewAsType(source, R.id.tv_goods_unit, "field 'goodsUnit'", TextView.class);
    target.goodsBrand = Utils.findRequiredViewAsType(source, R.id.tv_goods_brand, "field 'goodsBrand'", TextView.class);
    target.goods = Utils.findRequiredViewAsType(source, R.id.tv_goods, "field 'goods'", TextView.class);
    target.activityRule = Utils.findRequiredViewAsType(source, R.id.activity_rule, "field 'activityRule'", TextView.class);
    target.present_ll = Utils.findRequiredViewAsType(source, R.id.present_ll, "field 'present_ll'", LinearLayout.class);
    target.goodNameTitle = Utils.findRequiredViewAsType(source, R.id.present_goods_name, "field 'goodNameTitle'", TextView.class);
    target.reGoods = Utils.findRequiredViewAsType(source, R.id.re_goods, "field 'reGoods'", RecyclerView.class);
    target.presentRecycle = Utils.findRequiredViewAsType(source, R.id.present_recycle_view, "field 'presentRecycle'", RecyclerView.class);
    target.timeLl = Utils.findRequiredViewAsType(source, R.id.endTime_ll, "field 'timeLl'", LinearLayout.class);
    target.endTime_tv = Utils.findRequiredViewAsType(source, R.id.activity_endTime, "field 'endTime_tv'", TextView.class);
    target.tableImg = Utils.findRequiredViewAsType(source, R.id.activity_table, "field 'tableImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind after it already ran throws, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is reset here, so a field added to one list also needs
    // adding to the other.
    target.baseTitle = null;
    target.activityTitle = null;
    target.activityDesc = null;
    target.activityTimeString = null;
    target.picUrlGift = null;
    target.goodsNum = null;
    target.goodsUnit = null;
    target.goodsBrand = null;
    target.goods = null;
    target.activityRule = null;
    target.present_ll = null;
    target.goodNameTitle = null;
    target.reGoods = null;
    target.presentRecycle = null;
    target.timeLl = null;
    target.endTime_tv = null;
    target.tableImg = null;

    this.target = null;
  }
}
