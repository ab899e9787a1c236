/*
 * Binds one group (store) row. It sets the card's margins, then builds a nested RecyclerView
 * driven by CommonListGoodsItemAdapter over the group's goods list. Events from the nested adapter
 * are turned into group position plus goods position, and plus unit position for counts, and
 * passed to four optional listener interfaces. Image and star taps are routed by view id through
 * the child click callback, and a long press on the goods area through the long-click callback.
 * Taps on the store header go to whatever child click listener is set on this adapter itself.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 商品分组列表适配器
 */

public class CommonListGroupAdapter extends BaseQuickAdapter<GoodsGroup, BaseViewHolder> {
    
    /**
     * Each listener is optional and is read when its event fires, so a null field just drops that
     * event.
     */
    private OnCountChangeListener onCountChangeListener;
    private OnGoodsLongClickListener onGoodsLongClickListener;
    private OnStarClickListener onStarClickListener;
    private OnImgClickListener onImgClickListener;
    private List<GoodsGroup> data;
    
    public CommonListGroupAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsGroup> data) {
        super(layoutResId, data);
        this.data = data;
    }
    
    /**
     * 数量变化监听
     *
     * @param onCountChangeListener
     */
    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }
    
    /**
     * 长按商品监听
     *
     * @param onGoodsLongClickListener
     */
    public void setOnGoodsLongClickListener(OnGoodsLongClickListener onGoodsLongClickListener) {
        this.onGoodsLongClickListener = onGoodsLongClickListener;
    }
    
    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        this.onImgClickListener = onImgClickListener;
    }
    
    public void setOnStarClickListener(OnStarClickListener onStarClickListener) {
        this.onStarClickListener = onStarClickListener;
    }
    
    @Override
    protected void convert(final BaseViewHolder helper, GoodsGroup item) {
        LinearLayout llContent = helper.getView(R.id.ll_content);
        // Fresh LayoutParams are built on every bind: full width, wrapped height and a 10dp top
        // margin.
        final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
        // The last group gets an extra 64dp bottom margin, compared against the adapter's
        // current list, so the final row is not covered at the bottom.
        if (getData().size() - 1 == helper.getLayoutPosition()) {
            layoutParams.setMargins(0, SizeUtils.dp2px(10), 0, SizeUtils.dp2px(64));
        } else {
            layoutParams.setMargins(0, SizeUtils.dp2px(10), 0, 0);
        }
        llContent.setLayoutParams(layoutParams);
        // Store header taps are reported through this adapter's own child click listener, not
        // through the four interfaces below.
        helper.addOnClickListener(R.id.ll_store);
        RecyclerView reGoods = helper.getView(R.id.re_goods);
        // A new goods adapter is created on every bind, and the group's list is handed to it
        // directly.
        CommonListGoodsItemAdapter commonListGoodsItemAdapter = new CommonListGoodsItemAdapter(
                R.layout.re_common_list_goods_item, item.getList());
        reGoods.setLayoutManager(new LinearLayoutManager(mContext));
        reGoods.setAdapter(commonListGoodsItemAdapter);
        commonListGoodsItemAdapter.setOnCountChangeListener(new CommonListGoodsItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int goodsPos, int unitPos, SetCountView countView, boolean increase, ImageView pointView) {
                if (onCountChangeListener != null) {
                    onCountChangeListener.countChange(helper.getLayoutPosition(), goodsPos, unitPos, countView, increase);
                }
            }
        });
        commonListGoodsItemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_goods:
                        if (onImgClickListener != null) {
                            // position is the goods index inside the nested adapter, and
                            // helper.getLayoutPosition() is the group's index, so the pair locates
                            // one goods item.
                            onImgClickListener.imgClick(helper.getLayoutPosition(), position);
                        }
                        break;
                    case R.id.ll_star:
                        if (onStarClickListener != null) {
                            onStarClickListener.starClickListener(helper.getLayoutPosition(), position);
                        }
                        break;
                }
            }
        });
        commonListGoodsItemAdapter.setOnItemChildLongClickListener(new OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_goods:
                        if (onGoodsLongClickListener != null) {
                            onGoodsLongClickListener.goodsLongClickListener(helper.getLayoutPosition(), position);
                        }
                        break;
                }
                // Returning false reports the long press as not handled.
                return false;
            }
        });
    }
    
    public interface OnCountChangeListener {
        /**
         * storePos is the group index, goodPos the goods index within it, and unitPos the format
         * index, which is 0 when the goods row's own counter changed.
         */
        void countChange(int storePos, int goodPos, int unitPos, SetCountView countView, boolean isIncrease);
    }
    
    public interface OnGoodsLongClickListener {
        /**
         * parentPos is the group position and childPos the goods position inside that group. The
         * star and image interfaces below use the same pair.
         */
        void goodsLongClickListener(int parentPos, int childPos);
    }
    
    public interface OnStarClickListener {
        void starClickListener(int parentPos, int childPos);
    }
    
    public interface OnImgClickListener {
        void imgClick(int parentPos, int childPos);
    }
}
