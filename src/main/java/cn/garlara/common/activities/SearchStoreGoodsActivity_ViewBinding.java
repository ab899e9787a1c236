package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlara.common.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SearchStoreGoodsActivity_ViewBinding<T extends SearchStoreGoodsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchStoreGoodsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.ivLeftIcon = Utils.findRequiredViewAsType(source, R.id.iv_left_icon, "field 'ivLeftIcon'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.reGoods = Utils.findRequiredViewAsType(source, R.id.re_goods, "field 'reGoods'", RecyclerView.class);
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvTotalTip = Utils.findRequiredViewAsType(source, R.id.tv_total_tip, "field 'tvTotalTip'", TextView.class);
    target.rlSub = Utils.findRequiredViewAsType(source, R.id.rl_sub, "field 'rlSub'", RelativeLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llLeft = null;
    target.ivLeftIcon = null;
    target.etSearch = null;
    target.ivDelete = null;
    target.tvSearch = null;
    target.reGoods = null;
    target.storeHousePtrFrame = null;
    target.tvTotal = null;
    target.tvTotalTip = null;
    target.rlSub = null;
    target.rlContent = null;

    this.target = null;
  }
}
