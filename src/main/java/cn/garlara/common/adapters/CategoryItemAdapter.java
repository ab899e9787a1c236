/*
 * Binds each category to a row with its name and an image that Glide loads from the image host
 * prefix joined with the category logo path.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.garlara.common.api.beans.HomePage;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CategoryItemAdapter extends BaseQuickAdapter<HomePage.CategoryBean,BaseViewHolder> {

    public CategoryItemAdapter(@LayoutRes int layoutResId, @Nullable List<HomePage.CategoryBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePage.CategoryBean item) {
        helper.setText(R.id.tv_name,item.getCategoryName());
        // Unlike the store logo in the cart adapter, the prefix is prepended without checking for
        // a blank logo.
        String path=ApiUrl.IMG_HEAD+item.getCategoryLogo();
        Glide.with(mContext).load(path).into((ImageView) helper.getView(R.id.iv_img));
    }
}
