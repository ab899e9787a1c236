package cn.garlara.common.fragments;

import com.garlara.common.R;

/**
 * 分类标签页的商品列表：与 ProductList3Fragment 是同一个页面（同样的控件和数据），
 * 只是使用以本类命名的布局；视图由 ProductListNewFragment_ViewBinding 绑定到继承来的字段。
 */
public class ProductListNewFragment extends ProductList3Fragment {

    @Override
    public int bindLayout() {
        return R.layout.fragment_product_list_new;
    }
}
