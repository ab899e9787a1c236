/*
 * Binds GoodsClassify items into a name label and an image for the inner grids built by
 * ClassifyCategoryFunAdapter. The name is always set before the image path is checked.
 */
package cn.fenmevel.forbo.adapters;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import cn.garlara.common.api.beans.GoodsClassify;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ClassifyCategoryItemAdapter extends BaseQuickAdapter<GoodsClassify, BaseViewHolder> {

    private FragmentActivity context;

    public ClassifyCategoryItemAdapter(int layoutResId, @Nullable List<GoodsClassify> data,FragmentActivity context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsClassify item) {
        helper.setText(R.id.tv_name, item.getItemName());
        ImageView image = helper.getView(R.id.iv_img);

        // With no picture path the name is still shown, but the image view is left untouched, so
        // it may keep the image from a recycled holder.
        if(item.getItemPicUrl() == null){
            return;
        }

        // A URL containing "http" is treated as absolute and loaded as-is (GIF or still image); anything else
        // is relative and gets ApiUrl.IMG_HEAD prepended.
        if(item.getItemPicUrl().contains("http")){

            String url =item.getItemPicUrl();
            // Absolute URLs use source disk caching and no placeholder.
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);

        }else {
            String imgUrl = ApiUrl.IMG_HEAD + item.getItemPicUrl();
            // Relative paths show default_img until the load completes.
            Glide.with(context).load(imgUrl).placeholder(R.drawable.default_img).into(image);
        }
    }
}
