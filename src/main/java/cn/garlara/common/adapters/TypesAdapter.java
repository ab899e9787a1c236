/*
 * Binds each TypeInfo by putting its type name into the tv_address text view of the given row
 * layout; the base BaseQuickAdapter handles inflation and the list data.
 */
package cn.garlara.common.adapters;

import cn.garlara.common.api.beans.TypeInfo;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TypesAdapter extends BaseQuickAdapter<TypeInfo, BaseViewHolder> {


    public TypesAdapter(int layoutResId, List<TypeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TypeInfo item) {
        helper.setText(R.id.tv_address, item.getTypeName());
    }
}
