/*
 * Renders MenuInfoNew categories the same way as the brand filter: the category name goes into
 * category_name_tv, and getCheck selects the green checked style or the black default style. Taps
 * on the name reach the base adapter's item-child-click listener. An OnClickListener taking a
 * single position can also be stored through its setter and a public field.
 */
package cn.garlara.common.adapters;

import android.support.annotation.Nullable;

import cn.garlara.common.api.beans.MenuInfoNew;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 类别  adapter
 *
 */
public class FiltrateCategoryAdapter extends BaseQuickAdapter<MenuInfoNew, BaseViewHolder> {

    /**
     * Starts at zero.
     */
    private int mCurrentClickItemBarIndex = 0;
    public OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Callback that receives only the position of the clicked category.
     */
    public interface OnClickListener {
        void click(int position);
    }

    public FiltrateCategoryAdapter(int layoutResId, @Nullable List<MenuInfoNew> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MenuInfoNew item) {
        helper.setText(R.id.category_name_tv, item.getCategoryName());
        // The text view is a child-click target, so taps go to the listener set with
        // setOnItemChildClickListener rather than to the item click listener.
        helper.addOnClickListener(R.id.category_name_tv);
        // Both branches set colour and background, so a recycled row never keeps the previous
        // item's checked look.
        if (item.getCheck()) {
            helper.setTextColor(R.id.category_name_tv, mContext.getResources().getColor(R.color.colorGreen));
            helper.setBackgroundRes(R.id.category_name_tv, R.drawable.filt_item_check_bg);
        } else {
            helper.setTextColor(R.id.category_name_tv, mContext.getResources().getColor(R.color.textBlackColor));
            helper.setBackgroundRes(R.id.category_name_tv, R.drawable.filt_item_bg);
        }
    }
}
