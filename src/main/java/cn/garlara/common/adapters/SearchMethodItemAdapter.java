/*
 * Shows one method row per bean: the method name and a SetCountView seeded from the bean's count.
 * A plus or minus tap is passed to the adapter's listener with the row's layout position and the
 * counter. convert stores nothing back into the bean, so the listener decides whether the count
 * changes.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import cn.garlara.common.api.beans.SearchResult;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchMethodItemAdapter extends BaseQuickAdapter<SearchResult.SearchItemListBean.MethodListBean, BaseViewHolder> {

    private OnCountChangeListener onCountChangeListener;

    public SearchMethodItemAdapter(@LayoutRes int layoutResId, @Nullable List<SearchResult.SearchItemListBean.MethodListBean> list) {
        super(layoutResId, list);
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SearchResult.SearchItemListBean.MethodListBean bean) {
        helper.setText(R.id.tv_method, bean.getMethodName());
        SetCountView countView = helper.getView(R.id.set_count);
        // The counter is reset from the bean on each bind, so a recycled view shows the right
        // count.
        countView.setCount(bean.getCount());
        countView.setOnCountChangeListener(new SetCountView.OnCountChangeListener() {
            @Override
            public void countChange(boolean add) {
                if (onCountChangeListener != null) {
                    // The position is read when the tap happens, so it follows the row if items
                    // move after binding.
                    onCountChangeListener.countChange(helper.getLayoutPosition(), add, countView);
                }
            }
        });

    }

    public interface OnCountChangeListener {
        void countChange(int position, boolean add, SetCountView view);
    }

}
