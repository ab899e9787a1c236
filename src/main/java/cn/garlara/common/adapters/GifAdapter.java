/*
 * Plays each MineItem's image as an animated GIF in img_live, with Glide loading it from the app's
 * resources.
 */
package cn.garlara.common.adapters;

import android.widget.ImageView;

import cn.garlara.common.beans.MineItem;

import com.garlara.common.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GifAdapter extends BaseQuickAdapter<MineItem, BaseViewHolder> {

    public GifAdapter(int layoutResId, List<MineItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineItem item) {

        ImageView imageView = helper.getView(R.id.img_live);
        // Boxing getImg into an Integer makes Glide treat it as a resource id. asGif requests
        // animated GIF decoding, and DiskCacheStrategy.SOURCE caches the source data on disk.
        Glide.with(mContext)
                .load(Integer.valueOf(item.getImg()))
                .asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }
}
