package cn.garlara.common.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlara.common.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.reSellers = Utils.findRequiredViewAsType(source, R.id.re_sellers, "field 'reSellers'", RecyclerView.class);
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
    target.ivLeftIcon = Utils.findRequiredViewAsType(source, R.id.iv_left_icon, "field 'ivLeftIcon'", ImageView.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.mHotFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout_hot, "field 'mHotFlowLayout'", TagFlowLayout.class);
    target.hot_ll_layout = Utils.findRequiredViewAsType(source, R.id.search_hot_ll, "field 'hot_ll_layout'", LinearLayout.class);
    target.ll_layout = Utils.findRequiredViewAsType(source, R.id.search_self_ll, "field 'll_layout'", LinearLayout.class);
    target.clearSearchData = Utils.findRequiredViewAsType(source, R.id.search_clear_data_ll, "field 'clearSearchData'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSearch = null;
    target.ivDelete = null;
    target.tvSearch = null;
    target.reSellers = null;
    target.storeHousePtrFrame = null;
    target.ivLeftIcon = null;
    target.llLeft = null;
    target.mFlowLayout = null;
    target.mHotFlowLayout = null;
    target.hot_ll_layout = null;
    target.ll_layout = null;
    target.clearSearchData = null;

    this.target = null;
  }
}
