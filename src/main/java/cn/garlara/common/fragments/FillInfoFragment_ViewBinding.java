/*
 * Assigns each of FillInfoFragment's ten view fields by finding its id in a source view and
 * checking its type, and nulls them all again in unbind. Utils.findRequiredViewAsType fails with
 * an exception built from the description string when the view is absent or has another type. So
 * each id listed here must exist in the layout with a matching widget class.
 */
package cn.garlara.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlara.common.R;

public class FillInfoFragment_ViewBinding<T extends FillInfoFragment> implements Unbinder {
  /**
   * Holds the target until unbind. Null afterwards marks the bindings as cleared.
   */
  protected T fillInfoFragment;

  @UiThread
  public FillInfoFragment_ViewBinding(T fillInfoFragment, View source) {
    this.fillInfoFragment = fillInfoFragment;

    fillInfoFragment.etStoreName = Utils.findRequiredViewAsType(source, R.id.et_store_name, "field 'etStoreName'", EditText.class);
    fillInfoFragment.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    fillInfoFragment.llArea = Utils.findRequiredViewAsType(source, R.id.ll_area, "field 'llArea'", LinearLayout.class);
    fillInfoFragment.tvGoodsTip = Utils.findRequiredViewAsType(source, R.id.tv_goods_tip, "field 'tvGoodsTip'", TextView.class);
    fillInfoFragment.etDetail = Utils.findRequiredViewAsType(source, R.id.et_detail, "field 'etDetail'", EditText.class);
    fillInfoFragment.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    fillInfoFragment.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
    fillInfoFragment.etBuyerName = Utils.findRequiredViewAsType(source, R.id.et_buyer_name, "field 'etBuyerName'", EditText.class);
    fillInfoFragment.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    fillInfoFragment.llType = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'llType'", LinearLayout.class);
  }

  @Override @CallSuper
  public void unbind() {
    T fillInfoFragment = this.fillInfoFragment;
    // A second unbind call fails here instead of silently nulling the fields again.
    if (fillInfoFragment == null) throw new IllegalStateException("Bindings already cleared.");

    fillInfoFragment.etStoreName = null;
    fillInfoFragment.tvArea = null;
    fillInfoFragment.llArea = null;
    fillInfoFragment.tvGoodsTip = null;
    fillInfoFragment.etDetail = null;
    fillInfoFragment.tvSave = null;
    fillInfoFragment.tvTel = null;
    fillInfoFragment.etBuyerName = null;
    fillInfoFragment.tvType = null;
    fillInfoFragment.llType = null;

    // Dropping the reference makes any later unbind hit the check above.
    this.fillInfoFragment = null;
  }
}
