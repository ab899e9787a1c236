/*
 * Shows a top seller row: store name, an optional keyword, a remark line shown only when there is
 * remark text, a logo loaded through Glide with a placeholder, and the star grade. The row has no
 * click handling or listeners.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.garlara.common.api.beans.HomePage;
import cn.garlara.common.widgets.StarView;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SellerItemAdapter extends BaseQuickAdapter<HomePage.TopSellerBean, BaseViewHolder> {

    public SellerItemAdapter(@LayoutRes int layoutResId, @Nullable List<HomePage.TopSellerBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomePage.TopSellerBean item) {
        helper.setText(R.id.tv_store_name, item.getSellerName());
        // The keyword is written only when non-blank. A blank keyword leaves the view's current
        // text in place.
        if (!StringUtils.isTrimEmpty(item.getSellerKeyword())) {
            helper.setText(R.id.tv_keyword, item.getSellerKeyword());
        }
        // The whole remark container is toggled both ways, so a recycled row never shows another
        // seller's remark.
        if (!StringUtils.isTrimEmpty(item.getRemark())) {
            helper.setVisible(R.id.ll_remark, true);
            helper.setText(R.id.tv_remark, item.getRemark());
        } else {
            helper.setVisible(R.id.ll_remark, false);
        }
        String sellerLogo = "";
        // IMG_HEAD is prepended only to a non-blank logo. A blank logo loads an empty URL behind
        // the placeholder.
        if (!StringUtils.isTrimEmpty(item.getSellerLogo())) {
            sellerLogo = ApiUrl.IMG_HEAD + item.getSellerLogo();
        }
        Glide.with(mContext).load(sellerLogo).crossFade().placeholder(R.drawable.default_img).into((ImageView) helper.getView(R.id.iv_store));
        StarView starView = helper.getView(R.id.starview);
        starView.setStar(item.getSellerGrade());
    }

}
