/*
 * Holds banner entries as rows but binds nothing, so each row shows its layout exactly as
 * inflated.
 */
package cn.garlara.common.adapters;

import cn.garlara.common.beans.HomeEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BannerAdapter extends BaseQuickAdapter<HomeEntity.BannerBean, BaseViewHolder> {

    public BannerAdapter(int layoutResId, List<HomeEntity.BannerBean> bannerBeanList) {
        super(layoutResId,bannerBeanList);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeEntity.BannerBean bannerBean) {
    }
}
