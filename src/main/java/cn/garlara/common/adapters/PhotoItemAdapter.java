/*
 * Binds sale contact entries into list rows, filling phone, name and address text, and exposes
 * taps on the phone area through the base adapter's child-click mechanism.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import cn.garlara.common.api.beans.IndexInfo;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PhotoItemAdapter extends BaseQuickAdapter<IndexInfo.saleInfo,BaseViewHolder> {
    public PhotoItemAdapter(@LayoutRes int layoutResId, @Nullable List<IndexInfo.saleInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndexInfo.saleInfo item) {
        // A null field skips its setText call, so a recycled row keeps whatever text that view
        // showed for the item it displayed before.
        if (item.getPhone() != null) {
            helper.setText(R.id.tv_sale_tel, item.getPhone());
        }
        if (item.getTrueName() !=null){
            helper.setText(R.id.tv_sale_name, item.getTrueName());
        }
        if (item.getAddress() !=null){
            helper.setText(R.id.tv_sale_address, item.getAddress());
        }
        helper.addOnClickListener(R.id.phone_show_rl);
    }
}
