package cn.garlara.common.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.garlara.common.adapters.TypesAdapter;
import cn.garlara.common.api.beans.TypeInfo;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择店铺类型（type/list）。点一项后以 RESULT_OK 返回 "type"（整个 TypeInfo）。
 */
public class PickTypesActivity extends BaseActivity {

    BaseTitle baseTitle;
    RecyclerView rvPick;

    private List<TypeInfo> typeList;
    private TypesAdapter typesAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_pick_list;
    }

    @Override
    public void initData(Bundle bundle) {
        typeList = new ArrayList<>();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        baseTitle = (BaseTitle) contentView.findViewById(R.id.base_title);
        rvPick = (RecyclerView) contentView.findViewById(R.id.rv_pick);
        baseTitle.setTitle("选择类型").setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View view) {
                finish();
            }
        });
        typesAdapter = new TypesAdapter(R.layout.re_pick_item, typeList);
        rvPick.setLayoutManager(new LinearLayoutManager(this));
        rvPick.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rvPick.setAdapter(typesAdapter);
        typesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TypeInfo typeInfo = typeList.get(position);
                Intent intent = new Intent();
                intent.putExtra("type", typeInfo);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        getAllTypes();
    }

    @Override
    public void onWidgetClick(View view) {

    }

    private void getAllTypes() {
        RetrofitFactory.getInstance().getAllTypes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<List<TypeInfo>>(this) {
                    @Override
                    public void onSuccess(List<TypeInfo> typeInfos) {
                        typeList.clear();
                        if (typeInfos != null) {
                            typeList.addAll(typeInfos);
                        }
                        typesAdapter.notifyDataSetChanged();
                    }
                });
    }
}
