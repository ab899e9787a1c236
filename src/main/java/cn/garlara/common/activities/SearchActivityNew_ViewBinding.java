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

import cn.garlara.common.widgets.FiltrateView;

import com.garlara.common.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SearchActivityNew_ViewBinding<T extends SearchActivityNew> implements Unbinder {
  protected T target;

  @UiThread
  public SearchActivityNew_ViewBinding(T target, View source) {
    this.target = target;

    target.ivLeftIcon = Utils.findRequiredViewAsType(source, R.id.iv_left_icon, "field 'ivLeftIcon'", ImageView.class);
    target.llLeft = Utils.findRequiredViewAsType(source, R.id.ll_left, "field 'llLeft'", LinearLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.reSellers = Utils.findRequiredViewAsType(source, R.id.re_sellers, "field 'reSellers'", RecyclerView.class);
    target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'mFlowLayout'", TagFlowLayout.class);
    target.clearSearchData = Utils.findRequiredViewAsType(source, R.id.search_clear_data_ll, "field 'clearSearchData'", LinearLayout.class);
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
    target.ll_layout = Utils.findRequiredViewAsType(source, R.id.search_self_ll, "field 'll_layout'", LinearLayout.class);
    target.hot_ll_layout = Utils.findRequiredViewAsType(source, R.id.search_hot_ll, "field 'hot_ll_layout'", LinearLayout.class);
    target.mHotFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout_hot, "field 'mHotFlowLayout'", TagFlowLayout.class);
    target.filtrateView = Utils.findRequiredViewAsType(source, R.id.filtrateView, "field 'filtrateView'", FiltrateView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLeftIcon = null;
    target.llLeft = null;
    target.etSearch = null;
    target.tvSearch = null;
    target.ivDelete = null;
    target.reSellers = null;
    target.mFlowLayout = null;
    target.clearSearchData = null;
    target.storeHousePtrFrame = null;
    target.ll_layout = null;
    target.hot_ll_layout = null;
    target.mHotFlowLayout = null;
    target.filtrateView = null;

    this.target = null;
  }
}
