/*
 * Attaches the eight views of the "mine" page to a MineFragment. The constructor looks up each
 * view by id under the root view and stores it in the matching field, throwing if any id is
 * missing or has the wrong type. unbind clears those fields and then the fragment reference, and
 * it may run only once.
 */
package cn.garlara.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlara.common.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
  /**
   * Null after unbind; that is the already-cleared signal checked below.
   */
  protected T target;

  @UiThread
  public MineFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvStoreName = Utils.findRequiredViewAsType(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.llMsg = Utils.findRequiredViewAsType(source, R.id.ll_msg, "field 'llMsg'", LinearLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'textView2'", TextView.class);
    target.llMoney = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'llMoney'", LinearLayout.class);
    // The menu list is bound last; MineFragment sets its layout manager and adapter after binding.
    target.reMine = Utils.findRequiredViewAsType(source, R.id.re_mine, "field 'reMine'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws IllegalStateException instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHead = null;
    target.tvStoreName = null;
    target.tvMsg = null;
    target.llMsg = null;
    target.tvMoney = null;
    target.textView2 = null;
    target.llMoney = null;
    target.reMine = null;

    this.target = null;
  }
}
