/*
 * Renders one report tile: a title whose text colour and background colour come from colour
 * strings on the item.
 */
package cn.garlara.common.adapters;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.garlara.common.beans.reportInfo;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SalesAnalysisItemAdapter extends BaseQuickAdapter<reportInfo.reportItem,BaseViewHolder> {
    public SalesAnalysisItemAdapter(int layoutResId, @Nullable List<reportInfo.reportItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, reportInfo.reportItem item) {
        TextView name =helper.getView(R.id.report_name);
        name.setText(item.getTitle());
        // Each colour is applied only when present and is parsed by Color.parseColor, which
        // accepts forms like #RRGGBB and throws IllegalArgumentException on input it can't parse.
        // A null colour leaves the recycled view's previous colour in place.
        if (item.getTextRgb()!=null)
        name.setTextColor(Color.parseColor(item.getTextRgb()));
        if (item.getBkRgb()!=null)
        name.setBackgroundColor(Color.parseColor(item.getBkRgb()));
    }
}
