/*
 * ListView adapter for the same goods groups: each row shows the group's store name and a GridView
 * of its goods, filled by NewRecomendItemAdapter.
 */
package cn.garlara.common.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import cn.garlara.common.api.beans.HomePage;

import com.garlara.common.R;

import java.util.List;

public class NewRecomendGroupListViewAdapter extends commonAdapter<HomePage.MainGoodsBean>{
    TextView storeNameView;
    NewRecomendItemAdapter itemAdapter;
    public NewRecomendGroupListViewAdapter(Context context, List<HomePage.MainGoodsBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given, but looks its views up again on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.re_maingoods_list_group, null);
        }
        storeNameView =  (TextView)convertView.findViewById(R.id.tv_store_name);
        storeNameView.setText(data.get(position).getTypeName());
        GridView gridView = (GridView)convertView.findViewById(R.id.re_goods_item);
        // A new grid adapter is created on each call, so the itemAdapter field holds only the last
        // row's.
        itemAdapter = new NewRecomendItemAdapter(context,data.get(position).getClassGoodsVo());
        gridView.setAdapter(itemAdapter);
        return convertView;
    }
}
