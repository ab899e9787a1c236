/*
 * Binds the category menu as a list in which the row at layout position select is drawn in bold
 * black text on a white background, and every other row in grey on light grey. The host moves the
 * highlight with setSelect, which rebinds every row; each row is a fixed height and the last row
 * also gets extra space below it.
 */
package cn.garlara.common.adapters;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.garlara.common.api.beans.MenuInfo;

import com.garlara.common.R;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/*分类适配器*/
public class ClassificationAdapter extends BaseQuickAdapter<MenuInfo,BaseViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted until setSelect is called; a value outside the
     * list highlights nothing.
     */
    private int select=0;
    private List<MenuInfo> data;

    public ClassificationAdapter(@LayoutRes int layoutResId, @Nullable List<MenuInfo> data) {
        super(layoutResId, data);
        this.data=data;
    }

    public void setSelect(int select){
        this.select=select;
        // A full rebind is used so that the previously highlighted row is redrawn in the normal
        // style too.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MenuInfo item) {
        //基本内容
        if(select==helper.getLayoutPosition()){
            TextView textView =helper.getView(R.id.tv_sort);
            TextPaint tp = textView.getPaint();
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
        // Rows are a fixed 52dp tall; only the last, e.g. position 4 of five items, gets 64dp
        // below it, and the else branch clears that margin on a recycled row.
        if (data.size()-1==helper.getLayoutPosition()) {
            lp.setMargins(0, 0, 0, SizeUtils.dp2px(64));
        }else {
            lp.setMargins(0, 0, 0, 0);
        }
        rlContent.setLayoutParams(lp);
    }
}
