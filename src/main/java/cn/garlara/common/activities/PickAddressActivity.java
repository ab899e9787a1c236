package cn.garlara.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.garlara.common.adapters.AddressAdapter;
import cn.garlara.common.api.beans.AreaInfo;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择所在区域（region/list）。点一项后以 RESULT_OK 返回 "area"（区域名）和 "areaId"（区域 id）。
 */
public class PickAddressActivity extends BaseActivity {

    BaseTitle baseTitle;
    RecyclerView rvPick;

    private List<AreaInfo> areaList;
    private AddressAdapter addressAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_pick_list;
    }

    @Override
    public void initData(Bundle bundle) {
        areaList = new ArrayList<>();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        baseTitle = (BaseTitle) contentView.findViewById(R.id.base_title);
        rvPick = (RecyclerView) contentView.findViewById(R.id.rv_pick);
        baseTitle.setTitle("选择区域").setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View view) {
                finish();
            }
        });
        addressAdapter = new AddressAdapter(R.layout.re_pick_item, areaList);
        rvPick.setLayoutManager(new LinearLayoutManager(this));
        rvPick.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvPick.setAdapter(addressAdapter);
        addressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AreaInfo areaInfo = areaList.get(position);
                Intent intent = new Intent();
                intent.putExtra("area", areaInfo.getAreaName());
                intent.putExtra("areaId", areaInfo.getId());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        getArea();
    }

    @Override
    public void onWidgetClick(View view) {

    }

    private void getArea() {
        Map<String, String> map = new HashMap<>();
        RetrofitFactory.getInstance().getArea(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<AreaInfo>>(this) {
                    @Override
                    public void onSuccess(List<AreaInfo> areaInfos) {
                        areaList.clear();
                        if (areaInfos != null) {
                            areaList.addAll(areaInfos);
                        }
                        addressAdapter.notifyDataSetChanged();
                    }
                });
    }
}
