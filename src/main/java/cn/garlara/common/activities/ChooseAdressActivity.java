/*
 * Shows a list of addresses passed in through the launch bundle and returns the user's pick to the
 * caller. Tapping a row puts its position and a flipped selection flag into the result, clears
 * selection on every other address, and closes with RESULT_OK.
 */
package cn.garlara.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.garlara.common.adapters.ChooseAddressItemAdapter;
import cn.garlara.common.api.beans.AddressInfo;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class ChooseAdressActivity extends BaseActivity {
    @BindView(R.id.base_title)
    BaseTitle baseTitle;
    @BindView(R.id.re_address)
    RecyclerView reAddress;
    @BindView(R.id.store_house_ptr_frame)
    PtrFrameLayout storeHousePtrFrame;
    private List<AddressInfo> addressList;
    private ChooseAddressItemAdapter addressItemAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_choose_address;
    }

    @Override
    public void initData(Bundle bundle) {
        // The bundle must carry "address" as a serializable list; this same list backs the
        // adapter, so selection changes in doBusiness show in the rows.
        addressList = (List<AddressInfo>) bundle.getSerializable("address");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this);
        baseTitle.setTitle("选择地址").setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View view) {
                finish();
            }
        });
        addressItemAdapter = new ChooseAddressItemAdapter(R.layout.re_choose_address_item, addressList);
        reAddress.setLayoutManager(new LinearLayoutManager(this));
        reAddress.setAdapter(addressItemAdapter);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Attached here, after initView has created the adapter.
        addressItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                // The returned "select" value is the opposite of the tapped row's current flag: a
                // selected row returns false, an unselected one returns true. The tapped row's own
                // flag is not changed here.
                if (addressList.get(position).isSelect()) {
                    intent.putExtra("select", false);
                } else {
                    intent.putExtra("select", true);
                }
                // Clears every other row, so at most the tapped row can still be marked.
                for (int x = 0; x < addressList.size(); x++) {
                    if (x != position) {
                        addressList.get(x).setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
                // The caller receives the "position" and "select" extras.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onWidgetClick(View view) {

    }
}
