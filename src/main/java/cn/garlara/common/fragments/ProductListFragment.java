/*
 * Shows a product screen whose ExpandableListView is backed by a ProductListAdpter built over a
 * list of strings. initView binds the annotated views with ButterKnife and must run before
 * initData, because initData dereferences exListView. initData also reads the stored user and
 * region ids and creates the three lists fresh on each call.
 */
package cn.garlara.common.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.adapters.ProductListAdpter;
import cn.garlara.common.base.BaseFragment;

import com.garlara.common.R;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends BaseFragment {
    @BindView(R.id.product_exListView)
    ExpandableListView exListView;
    @BindView(R.id.product_item_listView)
    ListView listView;

    private List<String> productList;
    private List<String> subProductList;
    private List<String> itemList;

    private SPUtils spUtils;
    private long userId,regionId;

    @Override
    public int bindLayout() {
        return R.layout.fragment_product;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        ButterKnife.bind(this,v);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Opens the shared preferences file named userInfo. getLong without a default returns -1
        // when a key is absent.
        spUtils=SPUtils.getInstance("userInfo");

        userId=spUtils.getLong("userId");
        regionId=spUtils.getLong("regionId");

        productList =new ArrayList<String>();
        subProductList=new ArrayList<String>();
        itemList=new ArrayList<String>();

        ProductListAdpter adpter=new ProductListAdpter(getContext(),productList);
        // exListView is non-null here only because ButterKnife.bind in initView assigned it first.
        exListView.setAdapter(adpter);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onWidgetClick(View v) {

    }
}
