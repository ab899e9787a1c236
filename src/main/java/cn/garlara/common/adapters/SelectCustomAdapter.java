/*
 * Lists customers by company name with a chosen or unchosen mark taken from isSelect(). It
 * registers the mark as a child-click target, so the host handles the tap. The adapter only reads
 * the flag and never changes it.
 */
package cn.garlara.common.adapters;

import android.support.annotation.Nullable;

import cn.garlara.common.beans.selectCustomBean;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SelectCustomAdapter extends BaseQuickAdapter<selectCustomBean, BaseViewHolder> {

    public SelectCustomAdapter(int layoutResId, @Nullable List<selectCustomBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, selectCustomBean item) {
        helper.setText(R.id.Custom_NameText, item.getCompanyName());
        if(item.isSelect()){
            helper.setImageResource(R.id.Custom_Select,R.mipmap.cart_choose);
        }else{
            helper.setImageResource(R.id.Custom_Select,R.mipmap.cart_unchoose);

        }
        // Only the mark is clickable through BaseQuickAdapter's child-click listener. A tap on the
        // name text does not trigger it.
        helper.addOnClickListener(R.id.Custom_Select);
    }


}
