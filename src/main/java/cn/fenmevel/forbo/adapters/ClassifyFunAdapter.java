/*
 * Binds each classify tag row, choosing its body by shopShowtype. Values 2 to 6 build an inner
 * staggered grid with that many columns using ClassifyFunItemAdapter. Value 1 shows a single
 * static image for a one-item list, or an auto-rotating Banner for a longer list. Value 11 shows a
 * vertical list of full-width images through ClassifyCategoryBannerItemAdapter. Image sizes come
 * from the first item's height-to-width ratio. Clicks are relayed with the outer row position and
 * an inner position through one of three listeners, one per body kind.
 */
package cn.fenmevel.forbo.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.garlara.common.adapters.BannerClassifyImageLoader;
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
import com.ixnodor.agent.app.mobile.view.EventProcessor;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFunAdapter extends BaseQuickAdapter<HomePage.PicTagBean, BaseViewHolder> {

    /**
     * Activity used for Glide loads and for building the inner adapters.
     */
    private FragmentActivity context;
    /**
     * Selects the row body: 1 banner, 2 to 6 grid columns, 11 image list; any other value leaves
     * the inner list without a new adapter.
     */
    private int shopShowtype;
    /**
     * Used on each bind to read the screen width that images and the banner are stretched to.
     */
    WindowManager windowManager;


    public ClassifyFunAdapter(int layoutResId, @Nullable List<HomePage.PicTagBean> data, FragmentActivity context, int shopShowtype) {
        super(layoutResId, data);
        this.context = context;
        this.shopShowtype = shopShowtype;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final HomePage.PicTagBean item) {

        // Header logic as in ClassifyCategoryFunAdapter, except that an isShowTop of 0 hides only
        // rl_store and leaves store_img as it was.
        if (item.getIsShowTop() != null && item.getIsShowTop() == 1) {
            helper.setVisible(R.id.rl_store, true);

            if (item.getClassifyPicType() != null && item.getClassifyPicType() == 2) {

                helper.setVisible(R.id.store_img, true);
                ImageView imageView = helper.getView(R.id.store_img);

                helper.setVisible(R.id.rl_store, false);

                String url = ApiUrl.IMG_HEAD + item.getPicUrl();

                // Example: high 400 and width 800 on a 1080-wide screen give a scale of 0.5 and an
                // image height of 540.
                if (item.getHigh() != 0 && item.getWidth() != 0) {

                    float scale = (float) item.getHigh() / (float) item.getWidth();
                    int screenWidth = windowManager.getDefaultDisplay().getWidth();
                    int SLM_H = (int) (screenWidth * scale);

                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = SLM_H;
                    layoutParams.width = screenWidth;
                    imageView.setLayoutParams(layoutParams);

                    if (url.contains(".gif")) {
                        Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                    } else {
                        Glide.with(context).load(url).placeholder(R.drawable.default_img).into(imageView);
                    }
                } else {
                    // Without dimensions the layout params are kept; still images go as a bitmap
                    // into a TransformationUtils target wrapping the view.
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
        }

        // Blank names skip setText, so the recycled text remains.
        if(!StringUtils.isTrimEmpty(item.getClassifyName())){
            helper.setText(R.id.tv_store_name, item.getClassifyName());
        }

        // Background image, centre-cropped, loaded through the base adapter's mContext.
        if(!StringUtils.isTrimEmpty(item.getPicUrl())) {
            String img_bg = ApiUrl.IMG_HEAD + item.getPicUrl();
            Glide.with(mContext).load(img_bg).crossFade().centerCrop().into((ImageView) helper.getView(R.id.iv_store));
        }

        RecyclerView re_goods_classify_item = helper.getView(R.id.re_goods_classify_item);
        re_goods_classify_item.setNestedScrollingEnabled(false);

        // An empty list clears the recycled row's previous content and returns; a null list
        // throws here.
        if(item.getGoodsClassifyItemList().size() == 0){
            re_goods_classify_item.setAdapter(null);
            // Only type 1 also hides both banner views; other types just clear the inner adapter
            // before returning.
            if (shopShowtype == 1) {
                helper.getView(R.id.banner_one_iv).setVisibility(View.GONE);
                helper.getView(R.id.banner).setVisibility(View.GONE);
            }
            return;
        }

        // Height-to-width ratio of the first item, used to size the item images
        float scale = 1;

        GoodsClassify goodsClassify = item.getGoodsClassifyItemList().get(0);

        // The ratio stays at 1 when either dimension is 0; for example, high 200 and width 400
        // give 0.5.
        if (goodsClassify.getWidth() != 0 && goodsClassify.getHigh() != 0) {
            scale = (float) goodsClassify.getHigh() / (float) goodsClassify.getWidth();
        }

        List<GoodsClassify> list = item.getGoodsClassifyItemList();

        // Only the grid types 2 to 6 assign this, so types 1 and 11 skip the shared click wiring
        // at the end.
        BaseQuickAdapter<GoodsClassify, BaseViewHolder> adapter = null;

        // Types 2 to 6 all use re_classify_one_two_item, and each passes its column count to the
        // item adapter as well as to the layout manager.
        if (shopShowtype == 2) {
            adapter =  new ClassifyFunItemAdapter(R.layout.re_classify_one_two_item, list, context, scale, 2);
            re_goods_classify_item.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            re_goods_classify_item.setAdapter(adapter);

        } else if (shopShowtype == 3) {

            adapter = new ClassifyFunItemAdapter(R.layout.re_classify_one_two_item, list, context, scale, 3);
            re_goods_classify_item.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            re_goods_classify_item.setAdapter(adapter);

        } else if (shopShowtype == 4) {

            adapter = new ClassifyFunItemAdapter(R.layout.re_classify_one_two_item, list, context, scale, 4);
            re_goods_classify_item.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            re_goods_classify_item.setAdapter(adapter);

        } else if (shopShowtype == 5) {

            adapter = new ClassifyFunItemAdapter(R.layout.re_classify_one_two_item, list, context, scale, 5);
            re_goods_classify_item.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
            re_goods_classify_item.setAdapter(adapter);
        }else if (shopShowtype ==6){
            adapter = new ClassifyFunItemAdapter(R.layout.re_classify_one_two_item, list, context, scale, 6);
            re_goods_classify_item.setLayoutManager(new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL));
            re_goods_classify_item.setAdapter(adapter);
        }else if (shopShowtype == 1) {

            // A single item is shown as a plain image and the Banner is hidden.
            if (list.size() == 1) {
                final ImageView imageView = helper.getView(R.id.banner_one_iv);
                imageView.setVisibility(View.VISIBLE);
                helper.getView(R.id.banner).setVisibility(View.GONE);

                // The path is always prefixed with IMG_HEAD here; no absolute-URL check is made.
                String url = ApiUrl.IMG_HEAD + list.get(0).getItemPicUrl();

                // Sized like the header: the screen width, and a height scaled by this item's own
                // ratio.
                if (list.get(0).getHigh() != 0 && list.get(0).getWidth() != 0) {

                    float scale1 = (float) list.get(0).getHigh() / (float) list.get(0).getWidth();
                    int screenWidth = windowManager.getDefaultDisplay().getWidth();
                    int SLM_H = (int) (screenWidth * scale1);

                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.height = SLM_H;
                    layoutParams.width = screenWidth;
                    imageView.setLayoutParams(layoutParams);

                    if (url.contains(".gif")) {
                        Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                    } else {
                        Glide.with(context).load(url).placeholder(R.drawable.default_img).into(imageView);
                    }
                } else {
                    if (url.contains(".gif")) {
                        Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                    } else {
                        Glide.with(context).load(url).asBitmap().into(new TransformationUtils(imageView));
                    }
                }

                // Passes the clicked view and this listener's class and method names to
                // EventProcessor.monitorListener, then reports the click as banner position 0.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Object> monitoredArgs = new ArrayList<>();
                        monitoredArgs.add(v);
                        EventProcessor.monitorListener(monitoredArgs, "cn/fenmevel/forbo/adapters/ClassifyFunAdapter$1",
                                "onClick", "onClick(Landroid/view/View;)V");
                        if (onBannerClassifyClickListener != null) {
                            onBannerClassifyClickListener.bannerClassifyClick(helper.getLayoutPosition(), 0);
                        }
                    }
                });

            } else {
                // Two or more items go into the Banner, and the single-image view is hidden.
                Banner banner = helper.getView(R.id.banner);
                helper.getView(R.id.banner_one_iv).setVisibility(View.GONE);

                // Only the first item's ratio sets the banner height; without dimensions the
                // banner keeps its current layout params.
                if (list.get(0).getHigh() != 0 && list.get(0).getWidth() != 0) {

                    float scale1 = (float) list.get(0).getHigh() / (float) list.get(0).getWidth();
                    int screenWidth = windowManager.getDefaultDisplay().getWidth();
                    int SLM_H = (int) (screenWidth * scale1);

                    ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                    layoutParams.height = SLM_H;
                    layoutParams.width = screenWidth;
                    banner.setLayoutParams(layoutParams);
                }

                // The GoodsClassify list itself is handed to the Banner, and
                // BannerClassifyImageLoader loads each page; pages advance every 5000 ms. All of
                // this is set before start().
                banner.setVisibility(View.VISIBLE);
                banner.setImages(list);
                banner.setDelayTime(5000);
                banner.setImageLoader(new BannerClassifyImageLoader());
                banner.start();

                // The banner's page position is relayed as bannerPosition, together with the outer
                // row position.
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        if (onBannerClassifyClickListener != null) {
                            onBannerClassifyClickListener.bannerClassifyClick(helper.getLayoutPosition(), position);
                        }
                    }
                });
            }

        } else if (shopShowtype == 11) {
            // Every row of this list gets the first item's ratio, so all images share one height.
            BaseQuickAdapter<GoodsClassify, BaseViewHolder> simpleImgAdapter = new ClassifyCategoryBannerItemAdapter(R.layout.re_classify_one_item,list,context,scale);

            re_goods_classify_item.setLayoutManager(new LinearLayoutManager(context));
            re_goods_classify_item.setAdapter(simpleImgAdapter);

            // Type 11 clicks go to onSimpleImgClickListener rather than onClassifyClickListener.
            simpleImgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (onSimpleImgClickListener != null) {
                        onSimpleImgClickListener.simpleImg(helper.getLayoutPosition(), position);
                    }
                }
            });
        }

        // The outer position is read at click time through getLayoutPosition, so it follows the
        // row if the list shifts.
        if (adapter != null) {
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    if (onClassifyClickListener != null) {
                        onClassifyClickListener.ClassifyClick(helper.getLayoutPosition(), position);
                    }
                }
            });
        }

    }


    /**
     * Receives grid clicks for types 2 to 6; it stays null until its setter is called, and clicks
     * are ignored while it is null.
     */
    private OnClassifyClickListener onClassifyClickListener;

    public interface OnClassifyClickListener {
        void ClassifyClick(int position, int itemPosition);
    }


    public void setOnClassifyClickListener(OnClassifyClickListener onClassifyClickListener) {
        this.onClassifyClickListener = onClassifyClickListener;
    }


    /**
     * Receives clicks on the type 11 image list; it is null until set.
     */
    private OnSimpleImgClickListener onSimpleImgClickListener;

    public interface OnSimpleImgClickListener {
        void simpleImg(int position,int itemPosition);
    }


    public void setOnSimpleImgClickListener(OnSimpleImgClickListener onSimpleImgClickListener) {
        this.onSimpleImgClickListener = onSimpleImgClickListener;
    }


    /**
     * Receives clicks on the type 1 single image, which always reports position 0, and on the
     * Banner, which reports the page position.
     */
    private OnBannerClassifyClickListener onBannerClassifyClickListener;

    public interface OnBannerClassifyClickListener {
        void bannerClassifyClick(int position, int bannerPosition);
    }


    public void setOnBannerClassifyClickListener(OnBannerClassifyClickListener onBannerClassifyClickListener) {
        this.onBannerClassifyClickListener = onBannerClassifyClickListener;
    }
}
