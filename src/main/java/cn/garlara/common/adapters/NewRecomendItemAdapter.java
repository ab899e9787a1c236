/*
 * Grid cell adapter for one goods group: each cell shows the goods brand and format name, reusing
 * the recycled cell view when one is given.
 */
package cn.garlara.common.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.garlara.common.api.beans.GoodsCategory;

import com.garlara.common.R;

import java.util.List;

public class NewRecomendItemAdapter extends commonAdapter<GoodsCategory>{
    TextView brandNameView;
    TextView unitNameView;
    public NewRecomendItemAdapter(Context context, List<GoodsCategory> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated without a parent, so layout params on the root of the item layout are not
        // applied.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_new_recommend, null);
        }
        Log.d("----------","getViewmdata"+data.size());
        brandNameView = (TextView)convertView.findViewById(R.id.tv_newRec_brandName);
        unitNameView = (TextView)convertView.findViewById(R.id.tv_newRec_unitName);
        // Both texts come straight from the goods at this position, with no fallback when a value
        // is missing.
        brandNameView.setText(data.get(position).getGoodsBrand());
        unitNameView.setText(data.get(position).getFormatName());
        return convertView;
    }
}
