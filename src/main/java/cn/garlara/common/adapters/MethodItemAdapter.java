/*
 * Binds each method row of a goods group: the name, a remote picture loaded by Glide from
 * ApiUrl.IMG_HEAD plus the item's path, and a count stepper set to the bean's count. Stepper taps
 * are forwarded to one external listener with the row position, the direction and the stepper
 * view. The adapter itself changes neither the bean nor the shown count.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MethodItemAdapter extends BaseQuickAdapter<GoodsGroup.GoodsListBean.MethodListBean, BaseViewHolder> {

    public interface OnCountChangeListener {
        void countChange(int position, boolean isAdd, SetCountView v);
    }

    /**
     * Optional; while it is null, stepper taps do nothing.
     */
    private OnCountChangeListener onCountChangeListener;

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    public MethodItemAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsGroup.GoodsListBean.MethodListBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, GoodsGroup.GoodsListBean.MethodListBean methodListBean) {
        holder.setText(R.id.tv_method, methodListBean.getMethodName());
        ImageView iv_food = holder.getView(R.id.iv_img);
        Glide.with(mContext)
                .load(ApiUrl.IMG_HEAD + methodListBean.getPicUrl())
                .crossFade()
                .into(iv_food);

        SetCountView setCountView = holder.getView(R.id.set_count);
        setCountView.setCount(methodListBean.getCount());
        // The stepper listener is replaced on every bind so a reused view reports for its current
        // item. getLayoutPosition is read at tap time, not bind time, so inserts or moves since
        // binding do not shift the reported position.
        setCountView.setOnCountChangeListener(new SetCountView.OnCountChangeListener() {
            @Override
            public void countChange(boolean isAdd) {
                if (onCountChangeListener != null) {
                    onCountChangeListener.countChange(holder.getLayoutPosition(), isAdd, setCountView);
                }
            }
        });

    }
}
