/*
 * Binds each shopping-cart group (one seller) to a row. The row shows the seller name, a
 * two-decimal total, a circular logo, a selection icon and a nested RecyclerView of that group's
 * products, backed by a fresh CartGoodsAdapter. Every click or change raised inside the nested
 * list is passed on to the host through this adapter's listener interfaces, with the group's
 * current layout position added in front of the child position. Each forwarder checks its listener
 * for null and does nothing when none is set. The delete and store areas are instead registered as
 * child-click views, so the base adapter's child-click callback handles them.
 */
package cn.garlara.common.adapters;

import android.graphics.Bitmap;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.garlara.common.api.beans.ShoppingCartBean;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnodor.agent.app.mobile.view.EventProcessor;

import java.util.ArrayList;
import java.util.List;

/*购物车一级适配器*/
public class CartGroupAdapter extends BaseQuickAdapter<ShoppingCartBean,BaseViewHolder> {

    /**
     * Holds the list passed to the constructor; convert reads only its size, to tell whether a row
     * is the last group.
     */
    private List<ShoppingCartBean> data;
    private GroupCheckListener groupCheckListener;
    private GroupChildCheckListener groupChildCheckListener;
    private OnCountChangeListener onCountChangeListener;
    private OnRefreshActivityPriceListener onRefreshActivityPriceListener;
    private OnGoodsItemClickListener onGoodsItemClickListener;
    private OnGoodsItemLongClickListener onGoodsItemLongClickListener;
    private OnInputNumListener onInputNumListener;
    private PresentDetailListener presentDetailListener;//赠品层

    /**
     * The row layout must contain every id read in convert, such as re_goods, ll_choose, iv_store
     * and ll_content.
     */
    public CartGroupAdapter(@LayoutRes int layoutResId, @Nullable List<ShoppingCartBean> data) {
        super(layoutResId, data);
        this.data=data;
    }

    /**
     * Each setter replaces the single listener of its kind; passing null silences that event,
     * since every forwarder checks for null before calling.
     */
    public void setGroupCheckListener(GroupCheckListener groupCheckListener) {
        this.groupCheckListener = groupCheckListener;
    }

    public void setGroupChildCheckListener(GroupChildCheckListener groupChildCheckListener) {
        this.groupChildCheckListener = groupChildCheckListener;
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    public void setOnGoodsItemClickListener(OnGoodsItemClickListener onGoodsItemClickListener) {
        this.onGoodsItemClickListener = onGoodsItemClickListener;
    }

    public void setOnGoodsItemLongClickListener(OnGoodsItemLongClickListener onGoodsItemLongClickListener) {
        this.onGoodsItemLongClickListener = onGoodsItemLongClickListener;
    }

    public void setOnInputNumListener(OnInputNumListener onInputNumListener) {
        this.onInputNumListener = onInputNumListener;
    }

    public void setOnRefreshActivityPriceListener(OnRefreshActivityPriceListener onRefreshActivityPriceListener) {
        this.onRefreshActivityPriceListener = onRefreshActivityPriceListener;
    }
    public void setPresentDetailListener(PresentDetailListener presentDetailListener) {
        this.presentDetailListener = presentDetailListener;
    }



    /**
     * Runs on every bind, so the nested adapter, its layout manager and all listeners are rebuilt
     * for the recycled row rather than reused.
     */
    @Override
    protected void convert(final BaseViewHolder holder, ShoppingCartBean item) {
        holder.setText(R.id.tv_store, item.getSellerName());
        // String.format rounds to two decimals in the default locale, e.g. a monetary value of
        // 12.5 shows as ¥ 12.50.
        holder.setText(R.id.tv_store_total,"¥ "+ String.format("%.2f",item.getMonetary()));

        final RecyclerView rvGoods = holder.getView(R.id.re_goods);
        //商品列表
        CartGoodsAdapter adapter = new CartGoodsAdapter(R.layout.re_cart_goods_item,item.getProductVos());
        // A new layout manager is attached on each bind because a new adapter is installed as
        // well.
        rvGoods.setLayoutManager(new LinearLayoutManager(mContext));
        rvGoods.setAdapter(adapter);

        //选择区域
        LinearLayout llChoose = holder.getView(R.id.ll_choose);
        final ImageView ivChoose = holder.getView(R.id.iv_choose);

        // These areas are registered as child-click views, so taps on them reach the base
        // adapter's item-child-click listener rather than the handlers below.
        holder.addOnClickListener(R.id.ll_delete);
        holder.addOnClickListener(R.id.ll_store);

        //店铺图标
        String logoUrl = "";
        // isTrimEmpty treats null and whitespace-only values alike and leaves the URL empty;
        // otherwise the logo path is appended to the image host prefix.
        if (!StringUtils.isTrimEmpty(item.getSellerLogo())){
            logoUrl = ApiUrl.IMG_HEAD + item.getSellerLogo();
        }
        ImageView ivStore = holder.getView(R.id.iv_store);
        // Copied to a final local so the anonymous Glide target can reference it.
        final ImageView finalIvStore = ivStore;
        Glide.with(mContext).load(logoUrl).asBitmap().centerCrop().into(new BitmapImageViewTarget(ivStore){
            @Override
            protected void setResource(Bitmap resource) {
                // The center-cropped bitmap is wrapped as a circular drawable, so the logo is
                // drawn as a circle whatever the shape of the source.
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                finalIvStore.setImageDrawable(circularBitmapDrawable);
            }
        });

        //各监听
        llChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件上报监控
                List<Object> args = new ArrayList<>();
                args.add(v);
                // The clicked view and a fixed class and method descriptor are reported to
                // EventProcessor before the group check is dispatched.
                EventProcessor.monitorListener(args, "cn/garlara/common/adapters/CartGroupAdapter$2", "onClick",
                        "onClick(Landroid/view/View;)V");
                if (groupCheckListener != null) {
                    // The position is read at click time, not at bind time, so it reflects rows
                    // inserted or removed since the bind.
                    groupCheckListener.groupCheck(ivChoose, holder.getLayoutPosition());
                }
            }
        });

        //最外层内容
        LinearLayout llContent = holder.getView(R.id.ll_content);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        // Every group gets 10dp above it; only the last one, e.g. position 2 of three groups, also
        // gets 32dp below. The else branch clears that space on a recycled former-last row.
        if ((data.size()-1)==holder.getLayoutPosition()){
            lp.setMargins(0, SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(32));
        }else {
            lp.setMargins(0, SizeUtils.dp2px(10f), 0, 0);
        }
        llContent.setLayoutParams(lp);

        //商品长点击
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (onGoodsItemLongClickListener != null) {
                    onGoodsItemLongClickListener.goodsItemLongClick(holder.getLayoutPosition(), position);
                }
                // Returning false leaves the long press unconsumed, so the product row's ordinary
                // click handling is not blocked by it.
                return false;
            }
        });
        //商品短点击
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (onGoodsItemClickListener != null) {
                    onGoodsItemClickListener.goodsItemClick(holder.getLayoutPosition(), position);
                }
            }
        });

        //初始选中
        if (item.getSelected() == 1){
            // Only a value of exactly 1 counts as selected; any other value shows the unselected
            // icon, which also resets a recycled row.
            ivChoose.setImageResource(R.mipmap.cart_choose);
        }else {
            ivChoose.setImageResource(R.mipmap.cart_unchoose);
        }
        //商品子项点击选中
        adapter.setGroupCheckListener(new CartGoodsAdapter.GoodsCheckListener() {
            @Override
            public void goodsCheck(ImageView imageView, int position) {
                if (groupChildCheckListener != null) {
                    // The child adapter supplies the icon and the product position; the group
                    // position is added so the host can find the product in the nested data.
                    groupChildCheckListener.groupChildCheck(imageView, holder.getLayoutPosition(), position);
                }
            }
        });
        //商品子项数量加减
        adapter.setOnCountChangeListener(new CartGoodsAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int childPosition, View view, boolean isInc) {
                if (onCountChangeListener != null) {
                    // isInc tells an increment from a decrement; the view is passed through
                    // unchanged.
                    onCountChangeListener.countChange(holder.getLayoutPosition(), childPosition, view, isInc);
                }
            }
        });
        //商品子项数量输入
        adapter.setOnInputNumListener(new CartGoodsAdapter.OnInputNumListener() {
            @Override
            public void inputCount(int childPosition, View view) {
                if (onInputNumListener != null) {
                    onInputNumListener.inputCount(holder.getLayoutPosition(), childPosition, view);
                }

            }
        });

        //商品子项活动价更新
        adapter.setOnRefreshActivityPriceListener(new CartGoodsAdapter.OnRefreshActivityPriceListener() {
            @Override
            public void updateActivityPrice() {
                if (onRefreshActivityPriceListener != null) {
                    // No positions are passed, so the host refreshes prices without knowing which
                    // product triggered it.
                    onRefreshActivityPriceListener.updateActivityPrice();
                }
            }
        });

    }

    /**
     * Receives the group's selection icon, so the host can swap its picture, together with the
     * group's layout position.
     */
    public interface GroupCheckListener {
        void groupCheck(ImageView imageView, int groupPosition);
    }

    public interface GroupChildCheckListener {
        void groupChildCheck(ImageView imageView, int groupPosition, int childPosition);
    }

    public interface OnCountChangeListener {
        void countChange(int groupPosition, int childPosition, View v, boolean isInc);
    }

    /**
     * Both goods click interfaces receive the group's layout position and the product's position
     * within that group's list.
     */
    public interface OnGoodsItemClickListener{
        void goodsItemClick(int groupPosition,int childPosition);
    }

    public interface OnGoodsItemLongClickListener{
        void goodsItemLongClick(int groupPosition,int childPosition);
    }

    public interface OnInputNumListener{
        void inputCount(int groupPosition,int childPosition, View v);
    }

    public interface OnRefreshActivityPriceListener{
        void updateActivityPrice();
    }

    public interface PresentDetailListener{
        void presentClick(int presentPosition,int productIndex);
    }

}
