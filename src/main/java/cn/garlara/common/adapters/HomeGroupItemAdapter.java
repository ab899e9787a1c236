/*
 * Declares a home-row adapter over HomeBeans that keeps the host activity and fetches the
 * "tokenList" preferences when it is built.
 */
package cn.garlara.common.adapters;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import cn.garlara.common.beans.HomeBeans;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeGroupItemAdapter extends BaseQuickAdapter<HomeBeans, BaseViewHolder> {


     private FragmentActivity context;




    public HomeGroupItemAdapter(int layoutResId, @Nullable List<HomeBeans> data, FragmentActivity context) {
        super(layoutResId, data);
        this.context = context;
        SPUtils.getInstance("tokenList");


    }

    /**
     * Binds nothing, so every row shows its layout exactly as inflated.
     */
    @Override
    protected void convert(BaseViewHolder helper, HomeBeans item) {



    }

}
