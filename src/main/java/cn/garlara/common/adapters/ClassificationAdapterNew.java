/*
 * Binds category-brand entries as a side menu in which one row, the one at the stored select
 * position, gets bold black text on white, and every other row gets grey on light grey. setSelect
 * stores the new position and redraws the whole list, and the final row is padded below so it can
 * scroll clear of the bottom edge.
 */
package cn.garlara.common.adapters;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garlara.common.api.beans.MenuInfoNew;

import com.garlara.common.R;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ClassificationAdapterNew extends BaseQuickAdapter<MenuInfoNew.CategoryBrand,BaseViewHolder> {
    /**
     * Defaults to 0, so the first entry starts highlighted; a position with no row leaves every
     * row in the normal style.
     */
    private int select=0;
    private List<MenuInfoNew.CategoryBrand> data;

    public ClassificationAdapterNew(@LayoutRes int layoutResId, @Nullable List<MenuInfoNew.CategoryBrand> data) {
        super(layoutResId, data);
        this.data=data;
    }

    public void setSelect(int select){
        this.select=select;
        // Every row is rebound, so the old highlight is cleared in the same pass that draws the
        // new one.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuInfoNew.CategoryBrand item) {
        // Compares against the layout position at bind time, so the highlight follows row
        // positions, not items.
        if(select==helper.getLayoutPosition()){
            TextView textView =helper.getView(R.id.tv_sort);
            TextPaint tp = textView.getPaint();
            // Fake bold thickens strokes on the TextView's own paint rather than changing
            // typeface, so the other branch has to switch it back off for recycled rows.
            tp.setFakeBoldText(true);
            helper.setTextColor(R.id.tv_sort, Color.parseColor("#000000"));
            helper.getView(R.id.rl_content).setBackgroundColor(Color.parseColor("#FFFFFF"));
        }else{
            TextView textView =helper.getView(R.id.tv_sort);
            TextPaint tp = textView.getPaint();
            tp.setFakeBoldText(false);
            helper.setTextColor(R.id.tv_sort, Color.parseColor("#767676"));
            helper.getView(R.id.rl_content).setBackgroundColor(Color.parseColor("#F4F4F4"));
        }
        helper.setText(R.id.tv_sort,item.getCategoryName());

        //最外层内容
        RelativeLayout rlContent=helper.getView(R.id.rl_content);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(52));
        // Rows are held at 52dp; only the final row, e.g. index 2 in a list of three, gains 64dp
        // of bottom margin, and other rows are reset to zero.
        if (data.size()-1==helper.getLayoutPosition()) {
            lp.setMargins(0, 0, 0, SizeUtils.dp2px(64));
        }else {
            lp.setMargins(0, 0, 0, 0);
        }
        rlContent.setLayoutParams(lp);

    }
}
