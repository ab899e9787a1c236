/*
 * Binds each category tag row: an optional header image, a name, a background image and an inner
 * staggered grid of the row's GoodsClassify items. ClassifyCategoryItemAdapter fills the inner
 * grid, and its column count is shopShowtype, for values 3 to 6. Header visibility is decided by
 * isShowTop and classifyPicType before the rest of the row is filled. Clicks inside the inner grid
 * reach OnCategoryClickListener as the outer row position and the inner item position. The
 * listener field is read at click time, so it can be set before or after binding.
 */
package cn.fenmevel.forbo.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.garlara.common.api.beans.GoodsClassify;
import cn.garlara.common.api.beans.HomePage;
import cn.garlara.common.utils.TransformationUtils;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ClassifyCategoryFunAdapter extends BaseQuickAdapter<HomePage.PicTagBean, BaseViewHolder> {

    private FragmentActivity context;
    /**
     * Picks both the inner item layout and the column count; any value other than 3 to 6 gives the
     * inner grid no new adapter.
     */
    private int shopShowtype;
    private WindowManager wm;

    public ClassifyCategoryFunAdapter(int layoutResId, @Nullable List<HomePage.PicTagBean> data, FragmentActivity context, int shopShowtype) {
        super(layoutResId, data);
        this.context = context;
        this.shopShowtype = shopShowtype;
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomePage.PicTagBean item) {

        // isShowTop is boxed, so it is null-checked first; a null or any value other than 0 or 1
        // skips both branches and leaves header visibility as the recycled holder had it.
        if (item.getIsShowTop() != null && item.getIsShowTop() == 1) {
            helper.setVisible(R.id.rl_store, true);

            // Type 2 shows store_img and then hides rl_store, overriding the setVisible(true) just
            // above; any other type keeps rl_store shown and hides store_img.
            if (item.getClassifyPicType() != null && item.getClassifyPicType() == 2) {

                helper.setVisible(R.id.store_img, true);
                ImageView imageView = helper.getView(R.id.store_img);

                helper.setVisible(R.id.rl_store, false);

                String url = ApiUrl.IMG_HEAD + item.getPicUrl();

                // With both dimensions known, the image takes the screen width and a proportional
                // height: high 300, width 750 and screen 1080 give a scale of 0.4 and a height of
                // 432.
                if (item.getHigh() != 0 && item.getWidth() != 0) {

                    float scale = (float) item.getHigh() / (float) item.getWidth();
                    int screenWidth = wm.getDefaultDisplay().getWidth();
                    int SLM_H = (int) (screenWidth * scale);

                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = SLM_H;
                    layoutParams.width = screenWidth;
                    imageView.setLayoutParams(layoutParams);

                    if (url.contains(".gif")) {
                        Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                    } else {
                        Glide.with(context).load(url).placeholder(R.drawable.default_img).crossFade().into(imageView);
                    }
                } else {
                    // Without dimensions the layout params are left as they are; still images are
                    // loaded as a bitmap into a TransformationUtils target built around the view.
                    if (url.contains(".gif")) {
                        Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                    } else {
                        Glide.with(context).load(url).asBitmap().into(new TransformationUtils(imageView));
                    }
                }
            } else {
                helper.setVisible(R.id.store_img, false);
            }
        } else if (item.getIsShowTop() != null && item.getIsShowTop() == 0) {
            helper.setVisible(R.id.rl_store, false);
            helper.setVisible(R.id.store_img, false);
        }

        // A blank or whitespace-only name skips setText, so the view keeps whatever text it
        // already had.
        if(!StringUtils.isTrimEmpty(item.getClassifyName())){
            helper.setText(R.id.tv_store_name, item.getClassifyName());
        }

        // The same picUrl used for store_img is loaded here, centre-cropped, through the base
        // adapter's mContext rather than the activity field.
        if(!StringUtils.isTrimEmpty(item.getPicUrl())) {
            String img_bg = ApiUrl.IMG_HEAD + item.getPicUrl();
            Glide.with(mContext).load(img_bg).crossFade().centerCrop().into((ImageView) helper.getView(R.id.iv_store));
        }

        RecyclerView re_goods_classify_item = helper.getView(R.id.re_goods_classify_item);
        // With nested scrolling off, the inner grid does not run nested scrolling of its own
        // inside the outer list.
        re_goods_classify_item.setNestedScrollingEnabled(false);

        // An empty list clears whatever adapter the inner RecyclerView had from a previous
        // bind; a null list throws here.
        if(item.getGoodsClassifyItemList().size() == 0){
            re_goods_classify_item.setAdapter(null);
            return;
        }

        // Stays null for shopShowtype values outside 3 to 6, which also skips attaching the click
        // listener below.
        BaseQuickAdapter<GoodsClassify,BaseViewHolder> adapter = null;

        List<GoodsClassify> list = item.getGoodsClassifyItemList();

        // The column count equals shopShowtype; types 3, 5 and 6 have their own item layouts, and
        // type 4 uses re_classify_category_item.
        if (shopShowtype == 3) {

            adapter =  new ClassifyCategoryItemAdapter(R.layout.re_classify_category_three_item, list,context);
            re_goods_classify_item.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            re_goods_classify_item.setAdapter(adapter);

        } else if (shopShowtype == 4) {

            adapter = new ClassifyCategoryItemAdapter(R.layout.re_classify_category_item, list,context);
            re_goods_classify_item.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            re_goods_classify_item.setAdapter(adapter);
        } else if (shopShowtype == 5) {

            adapter = new ClassifyCategoryItemAdapter(R.layout.re_classify_category_five_item, list,context);
            re_goods_classify_item.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
            re_goods_classify_item.setAdapter(adapter);
        } else if (shopShowtype == 6) {

            adapter = new ClassifyCategoryItemAdapter(R.layout.re_classify_category_six_item, list,context);
            re_goods_classify_item.setLayoutManager(new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL));
            re_goods_classify_item.setAdapter(adapter);
        }

        // helper.getLayoutPosition is read at click time, not at bind time, so the reported outer
        // position follows the row if the list shifts.
        if (adapter != null) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (onCategoryClickListener != null) {
                        onCategoryClickListener.CategoryClick(helper.getLayoutPosition(), position);
                    }
                }
            });
        }
    }

    /**
     * Null until setCategoryClickListener is called; inner-grid clicks are ignored while it is
     * null.
     */
    private OnCategoryClickListener onCategoryClickListener;

    /**
     * Receives the outer row position and the position of the clicked item within that row's inner
     * grid.
     */
    public interface OnCategoryClickListener {
        void CategoryClick(int position, int ItemPosition);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
        this.onCategoryClickListener = onCategoryClickListener;
    }
}
