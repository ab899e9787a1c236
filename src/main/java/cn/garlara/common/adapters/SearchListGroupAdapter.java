/*
 * Renders grouped search results: each outer row is a store group with a clickable store header
 * and a nested SearchListItemAdapter listing that group's goods. Count changes, typed quantities,
 * image taps and star taps from the nested list are re-emitted to adapter-level listeners, with
 * the group's current layout position put in front of the child position. Each listener is
 * optional, and its events are dropped while it is unset.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchListGroupAdapter extends BaseQuickAdapter<GoodsGroup, BaseViewHolder> {

    /**
     * Kept so convert() can spot the last group, which gets an extra bottom margin.
     */
    private List<GoodsGroup> data;
    private OnStarClickListener onStarClickListener;
    /**
     * This listener is package-private, unlike the others, so code in the same package can assign
     * it without calling the setter.
     */
    OnInputNumListener onInputNumListener;
    private OnCountChangeListener onCountChangeListener;
    private OnImgClickListener onImgClickListener;

    public SearchListGroupAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsGroup> data) {
        super(layoutResId, data);
        this.data = data;
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        this.onImgClickListener = onImgClickListener;
    }

    public void setOnInputNumListener(OnInputNumListener onInputNumListener) {
        this.onInputNumListener = onInputNumListener;
    }

    public void setOnStarClickListener(OnStarClickListener onStarClickListener) {
        this.onStarClickListener = onStarClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, GoodsGroup item) {
        LinearLayout mainLayout = holder.getView(R.id.ll_content);
        ViewGroup.LayoutParams linearParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every group gets 10dp above it, and only the last one (position equal to data.size() -
        // 1, such as position 2 of 3 groups) also gets 64dp below it.
        if (data.size() - 1 == holder.getLayoutPosition()) {
            ((RecyclerView.LayoutParams) linearParams).setMargins(0, SizeUtils.dp2px(10), 0, SizeUtils.dp2px(64));
        } else {
            ((RecyclerView.LayoutParams) linearParams).setMargins(0, SizeUtils.dp2px(10), 0, 0);
        }
        mainLayout.setLayoutParams(linearParams);
        //店铺
        holder.addOnClickListener(R.id.ll_store);
        RecyclerView recyclerView = holder.getView(R.id.re_goods);
        // A fresh inner adapter with fresh listeners is created on each bind, so a recycled row
        // never forwards events for a group it no longer shows.
        final SearchListItemAdapter searchListItemAdapter = new SearchListItemAdapter(R.layout.re_common_list_goods_item, item.getList());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(searchListItemAdapter);

        searchListItemAdapter.setOnCountChangeListener(new SearchListItemAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int childPosition, int type, SetCountView setCountView, boolean add, ImageView pointView) {
                if (onCountChangeListener != null)
                    onCountChangeListener.countChange(holder.getLayoutPosition(), childPosition, type, setCountView, add);
            }
        });

        //商品单独输入数量
        searchListItemAdapter.setOnInputNumListener(new SearchListItemAdapter.OnInputNumListener() {

            @Override
            public void inputCount(int childPosition, int editCount, SetCountView setCountView, boolean canAdd) {
                if (onInputNumListener != null) {
                    onInputNumListener.inputCount(holder.getLayoutPosition(), childPosition, editCount, setCountView, canAdd);
                }
            }
        });

        searchListItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks are routed by view id: the goods image goes to the image listener,
                // the star area goes to the star listener, and any other id is ignored.
                int id = view.getId();
                if (id == R.id.iv_goods) { //点击查看图片
                    if (onImgClickListener != null)
                        onImgClickListener.imgClick(holder.getLayoutPosition(),position);
                } else if (id == R.id.ll_star) { //商品收藏
                    if(onStarClickListener != null)
                        onStarClickListener.starClickListener(holder.getLayoutPosition(), position);
                }
            }
        });

    }

    /**
     * type is whatever the nested adapter supplies, passed through unchanged.
     */
    public interface OnCountChangeListener {
        void countChange(int parentPosition, int childPosition, int type, SetCountView setCountView, boolean add);
    }

    public interface OnInputNumListener {
        void inputCount(int parentPosition, int childPosition, int editCount, SetCountView setCountView, boolean canAdd);
    }

    /**
     * This listener and the star listener both receive the group position first and then the goods
     * index within that group.
     */
    public interface OnImgClickListener {
        void imgClick(int parentPosition, int childPosition);
    }

    public interface OnStarClickListener {
        void starClickListener(int parentPosition, int childPosition);
    }
}
