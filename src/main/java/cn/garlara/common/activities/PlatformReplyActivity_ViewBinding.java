/*
 * Connects PlatformReplyActivity's view fields to the views of its layout and disconnects them
 * again. The constructor looks up each id in the source view and assigns it to the target's field,
 * and unbind clears the same eight fields; adapter, platformReplies and the other plain fields are
 * left untouched.
 */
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

import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PlatformReplyActivity_ViewBinding<T extends PlatformReplyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PlatformReplyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when an id is missing or belongs to
    // a view of another class, so every one of these ids must exist in the layout.
    target.baseTitle = Utils.findRequiredViewAsType(source, R.id.base_title, "field 'baseTitle'", BaseTitle.class);
    target.reMsg = Utils.findRequiredViewAsType(source, R.id.re_msg, "field 'reMsg'", RecyclerView.class);
    target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
    target.etSuggest = Utils.findRequiredViewAsType(source, R.id.et_suggest, "field 'etSuggest'", EditText.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tvCommit'", TextView.class);
    target.llSuggest = Utils.findRequiredViewAsType(source, R.id.ll_suggest, "field 'llSuggest'", LinearLayout.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.ivHide = Utils.findRequiredViewAsType(source, R.id.iv_hide, "field 'ivHide'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseTitle = null;
    target.reMsg = null;
    target.storeHousePtrFrame = null;
    target.etSuggest = null;
    target.tvCommit = null;
    target.llSuggest = null;
    target.llContent = null;
    target.ivHide = null;

    this.target = null;
  }
}
