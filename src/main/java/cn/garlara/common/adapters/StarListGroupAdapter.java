/*
 * Lists favourited goods grouped by store, each group row holding a nested
 * StarListGoodsItemAdapter over the group's goods list. Counter changes and unstar taps from the
 * nested rows are lifted to this adapter's listeners with the store position prepended, read from
 * the holder at event time. The last group gets extra bottom space.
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

// 收藏单货主列表下分列表
public class StarListGroupAdapter extends BaseQuickAdapter<GoodsGroup, BaseViewHolder> {
    private List<GoodsGroup> data;
    private OnCountChangeListener onCountChangeListener;
    private OnUnStarClickListener onUnStarClickListener;

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    public void setOnUnStarClickListener(OnUnStarClickListener onUnStarClickListener) {
        this.onUnStarClickListener = onUnStarClickListener;
    }

    public StarListGroupAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsGroup> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(final BaseViewHolder holder, GoodsGroup bean) {
        LinearLayout contentLL = holder.getView(R.id.ll_content);

        // Fresh layout params on each bind keep a recycled row from holding the last row's bottom
        // margin; with 3 groups, position 2 gets 10dp top and 64dp bottom while positions 0 and 1
        // get 10dp top only.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
        if ((data.size() - 1) == holder.getLayoutPosition()) {
            params.setMargins(0, SizeUtils.dp2px(10),
                    0, SizeUtils.dp2px(64));
        } else {
            params.setMargins(0, SizeUtils.dp2px(10),
                    0, 0);
        }

        contentLL.setLayoutParams(params);

        // Registers ll_store clicks with BaseQuickAdapter so they reach this adapter's
        // OnItemChildClickListener with the group position.
        holder.addOnClickListener(R.id.ll_store);

        RecyclerView goodsList = holder.getView(R.id.re_goods);

        // A new goods adapter is created on each bind over this group's list.
        final StarListGoodsItemAdapter goodsItemAdapter = new StarListGoodsItemAdapter(R.layout.re_star_list_goods_item, bean.getList());
        goodsList.setLayoutManager(new LinearLayoutManager(mContext));
        goodsList.setAdapter(goodsItemAdapter);
        goodsItemAdapter.setOnCountChangeListener(new StarListGoodsItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int goodsPosition, int unitPosition, SetCountView setCountView, boolean b, ImageView pointView) {
                if (onCountChangeListener != null) {
                    // The point view from the goods row is dropped; only the positions, the
                    // counter and the boolean go up.
                    onCountChangeListener.countChange(holder.getLayoutPosition(), goodsPosition, unitPosition, setCountView, b);
                }
            }
        });

        goodsItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only ll_star child clicks are handled; the nested position becomes
                // goodsPosition.
                if (view.getId() == R.id.ll_star) {
                    // 取消收藏
                    if (onUnStarClickListener != null) {
                        onUnStarClickListener.unStarClick(holder.getLayoutPosition(), position);
                    }
                }
            }
        });
    }

    /**
     * storePosition is the group row here; goodsPosition and unitPosition come from
     * StarListGoodsItemAdapter.
     */
    public interface OnCountChangeListener {
        void countChange(int storePosition, int goodsPosition, int unitPosition, SetCountView setCountView, boolean b);
    }

    public interface OnUnStarClickListener {
        void unStarClick(int storePosition, int goodsPosition);
    }
}
