/*
 * Binds one store group per row: logo, star grade, name and a nested SearchGoodsAdapter over the
 * group's search items, which is created again on every bind. A count change in a nested goods row
 * is passed outward with both the group's layout position and the child position. One listener on
 * this adapter can then find the exact item. Store taps surface as a child click on ll_store.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.garlara.common.api.beans.SearchResult;
import cn.garlara.common.widgets.SetCountView;
import cn.garlara.common.widgets.StarView;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchResultGroupAdapter extends BaseQuickAdapter<SearchResult, BaseViewHolder> {

    private OnCountChangeListener onCountChangeListener;
    private List<SearchResult> data;

    public SearchResultGroupAdapter(@LayoutRes int layoutResId, @Nullable List<SearchResult> data) {
        super(layoutResId, data);
        this.data = data;
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, SearchResult item) {
        String sellerLogo = "";
        // IMG_HEAD is prepended only to a non-blank logo path. Otherwise an empty URL is loaded
        // behind the placeholder.
        if (!StringUtils.isTrimEmpty(item.getSellerLogo())) {
            sellerLogo = ApiUrl.IMG_HEAD + item.getSellerLogo();
        }
        Glide.with(mContext).load(sellerLogo).crossFade().placeholder(R.drawable.default_img).into((ImageView) helper.getView(R.id.iv_store));
        StarView starView = helper.getView(R.id.starview);
        starView.setStar(item.getSellerGrade());

        helper.setText(R.id.tv_store_name, item.getSellerName());

        LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.ll_content);
        // Width -1 and height -2 mean match_parent and wrap_content. A new params object on each
        // bind replaces any margins left by a recycled view.
        ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(-1, -2);

        // the last group gets extra bottom margin
        if (data.size() - 1 == helper.getLayoutPosition()) {
            // For example, with three groups only position 2 takes this branch and gets 10dp top
            // and 64dp bottom. Positions 0 and 1 get only the 10dp top margin.
            params.setMargins(0, SizeUtils.dp2px(10), 0, SizeUtils.dp2px(64));
        } else {
            params.setMargins(0, SizeUtils.dp2px(10), 0, 0);
        }

        linearLayout.setLayoutParams(params);
        helper.addOnClickListener(R.id.ll_store);

        final RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.re_goods);
        final SearchGoodsAdapter adapter = new SearchGoodsAdapter(R.layout.re_search_goods_item, item.getSearchItemList());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        adapter.setOnCountChangeListener(new SearchGoodsAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int childPosition, SetCountView view, boolean add) {
                if (onCountChangeListener != null) {
                    // The group position is read when the tap happens. The child position comes
                    // from SearchGoodsAdapter.
                    onCountChangeListener.countChange(helper.getLayoutPosition(), childPosition, view, add);
                }
            }
        });

    }

    public interface OnCountChangeListener {
        void countChange(int groupPosition, int childPosition, SetCountView view, boolean add);
    }

}
