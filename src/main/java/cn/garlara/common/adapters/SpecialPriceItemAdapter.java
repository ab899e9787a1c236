/*
 * Hands a row layout id and a list of goods detail beans straight to BaseQuickAdapter, which
 * inflates that layout for each item and calls convert to bind it.
 */
package cn.garlara.common.adapters;

import android.support.annotation.Nullable;

import cn.garlara.common.api.beans.GoodsDetailInfoBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SpecialPriceItemAdapter extends BaseQuickAdapter<GoodsDetailInfoBean, BaseViewHolder> {

    public SpecialPriceItemAdapter(int layoutResId, @Nullable List<GoodsDetailInfoBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(final BaseViewHolder holder, final GoodsDetailInfoBean bean) {

    }
}
