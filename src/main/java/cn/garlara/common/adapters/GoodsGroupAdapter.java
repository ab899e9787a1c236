/*
 * Shows goods grouped by category: each outer row holds the category name and a nested
 * RecyclerView backed by a new GoodsItemAdapter over that group's list. The inner adapter's count,
 * input, image and star events are relayed to this adapter's listeners with the outer row's layout
 * position added in front, so callers get group, item and format indices together. Listeners must
 * be set before the rows are bound to reach clicks, because they are read at event time through
 * the fields.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.garlara.common.api.beans.GoodsGroup;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodsGroupAdapter extends BaseQuickAdapter<GoodsGroup, BaseViewHolder> {
    private List<GoodsGroup.GoodsListBean> goodsList;
    private OnCountChangeListener onCountChangeListener;
    private OnInputNumListener onInputNumListener;
    /**
     * Holds the list handed to the constructor, the same list the base adapter renders.
     */
    private List<GoodsGroup> data;
    /**
     * Reassigned on every bind, so it refers only to the most recently bound row's manager.
     */
    private LinearLayoutManager layoutManager;
    private boolean isScroll = false;
    private OnMyImgClickListener onMyImgClickListener;
    private OnStarClickListener onStarClickListener;

    public GoodsGroupAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsGroup> data) {
        super(layoutResId, data);
        this.data = data;
        goodsList = new ArrayList<>();
    }

    /**
     * 外部接口回调
     *
     * @param onCountChangeListener 加减号或者输入事件回调
     */
    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    public void setOnInputNumListener(OnInputNumListener onInputNumListener) {
        this.onInputNumListener = onInputNumListener;
    }

    public void setOnMyImgClickListener(OnMyImgClickListener onMyImgClickListener) {
        this.onMyImgClickListener = onMyImgClickListener;
    }

    public void setOnStarClickListener(OnStarClickListener onStarClickListener) {
        this.onStarClickListener = onStarClickListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsGroup item) {
        helper.setText(R.id.tv_group, item.getCategoryName());
        RecyclerView re_goods = helper.getView(R.id.re_goods);
        // Every bind builds a new layout manager and a new inner adapter, so a recycled row
        // carries no inner state from the group it showed before.
        layoutManager = new LinearLayoutManager(mContext);
        re_goods.setLayoutManager(layoutManager);
        re_goods.addOnScrollListener(scrollListener);

        GoodsItemAdapter itemAdapter = new GoodsItemAdapter(R.layout.re_goods_item, item.getList());
        re_goods.setAdapter(itemAdapter);

        // helper.getLayoutPosition() runs when the event fires, not when the row is bound, so the
        // group index is current even after rows move.
        itemAdapter.setOnCountChangeListener(new GoodsItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int itemPosition, int unitPosition, View view, boolean isAdd, ImageView tv_point) {
                if (onCountChangeListener != null) {
                    onCountChangeListener.countChange(helper.getLayoutPosition(), itemPosition, unitPosition, view, isAdd, tv_point);
                }
            }
        });
        // The inner hasFocus flag is dropped; the outer callback receives only the three positions
        // and the view.
        itemAdapter.setOnInputNumListener(new GoodsItemAdapter.OnInputNumListener() {
            @Override
            public void inputCount(int itemPosition, int unitPosition, View unitCountView, boolean hasFocus) {
                if (onInputNumListener != null) {
                    onInputNumListener.inputCount(helper.getLayoutPosition(), itemPosition, unitPosition, unitCountView);
                }
            }
        });
        // iv_goods and ll_star are registered as child-click ids in GoodsItemAdapter.convert, and
        // i is the product's position within this group.
        itemAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()) {
                    case R.id.iv_goods:
                        //商品详情点击事件
                        if (onMyImgClickListener != null) {
                            onMyImgClickListener.myImgClickListener(helper.getLayoutPosition(),i);
                        }
                        break;
                    case R.id.ll_star:
                        if (onStarClickListener != null) {
                            onStarClickListener.starClickListener(helper.getLayoutPosition(),i);
                        }
                        break;
                }
            }
        });
    }

    /**
     * One listener is shared by every nested list. Both callbacks do nothing beyond the default
     * behaviour.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    };

    /**
     * groupPosition is the outer row, itemPosition the product within it, and unitPosition the
     * format index, which is 0 for the single stepper.
     */
    public interface OnCountChangeListener {
        void countChange(int groupPosition, int itemPosition, int unitPosition, View view, boolean isAdd, ImageView tv_point);
    }//加减点击事件

    public interface OnInputNumListener {
        void inputCount(int groupPosition, int itemPosition, int unitPosition, View unitCountView);
    } //键盘输入事件

    public interface OnMyImgClickListener {
        void myImgClickListener(int groupPosition, int itemPosition);
    }

    public interface OnStarClickListener {
        void starClickListener(int groupPosition, int itemPosition);
    }
}
