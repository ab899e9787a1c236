/*
 * Binds each saved address to a row showing its address text, contact name and phone, plus an icon
 * that marks whether it is the chosen one.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import cn.garlara.common.api.beans.AddressInfo;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChooseAddressItemAdapter extends BaseQuickAdapter<AddressInfo,BaseViewHolder> {
    public ChooseAddressItemAdapter(@LayoutRes int layoutResId, @Nullable List<AddressInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressInfo item) {
        helper.setText(R.id.tv_address,item.getAddress());
        helper.setText(R.id.tv_address_name,item.getName());
        helper.setText(R.id.tv_address_tel,item.getTel());

        // The icon is set in both branches, so a recycled row never keeps another address's
        // selection state. Changing the choice needs the host to update isSelect and rebind.
        if(item.isSelect()){
            helper.setImageResource(R.id.iv_select,R.mipmap.icon_coupon_selected);
        }else{
            helper.setImageResource(R.id.iv_select,R.mipmap.icon_coupon_norlmal);
        }
    }
}
