/*
 * Binds the fragment's list and refresh frame by id from its inflated layout, and clears both on
 * unbind. findRequiredViewAsType throws if an id is missing or its view has another type.
 * Unbinding twice throws IllegalStateException, since target is nulled at the end.
 */
package cn.garlara.common.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlara.common.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class WatingPayOrderFragment_ViewBinding<T extends WatingPayOrderFragment> implements Unbinder {
    protected T target;

    @UiThread
    public WatingPayOrderFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.reOrders = Utils.findRequiredViewAsType(source, R.id.re_orders, "field 'reOrders'", RecyclerView.class);
        target.storeHousePtrFrame = Utils.findRequiredViewAsType(source, R.id.store_house_ptr_frame, "field 'storeHousePtrFrame'", PtrFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.reOrders = null;
        target.storeHousePtrFrame = null;
        this.target = null;
    }
}
