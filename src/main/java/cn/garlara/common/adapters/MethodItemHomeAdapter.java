/*
 * Binds rows of GoodsDetail method beans: name text, a Glide picture from ApiUrl.IMG_HEAD plus the
 * bean's path, and a count stepper preset from the bean. Plus and minus taps go to the one
 * registered listener with the row position, the direction and the stepper view. Nothing here
 * updates the count itself; the listener receives the view to do that.
 */
package cn.garlara.common.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.garlara.common.beans.GoodsDetail;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MethodItemHomeAdapter extends BaseQuickAdapter<GoodsDetail.MethodListBean, BaseViewHolder> {

    public interface OnCountChangeListener {
        void countChange(int position, boolean isAdd, SetCountView v);
    }

    /**
     * While it is left null, taps are ignored.
     */
    private OnCountChangeListener onCountChangeListener;

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    public MethodItemHomeAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsDetail.MethodListBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder holder, GoodsDetail.MethodListBean methodListBean) {
        holder.setText(R.id.tv_method, methodListBean.getMethodName());
        ImageView iv_food = holder.getView(R.id.iv_img);
        Glide.with(mContext)
                .load(ApiUrl.IMG_HEAD + methodListBean.getPicUrl())
                .crossFade()
                .into(iv_food);

        SetCountView setCountView = holder.getView(R.id.set_count);
        setCountView.setCount(methodListBean.getCount());
        // Set again on each bind because rows are reused. The position comes from
        // getLayoutPosition when the tap happens.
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
