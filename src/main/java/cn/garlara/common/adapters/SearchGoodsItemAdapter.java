/*
 * Binds goods from a grouped result into rows with brand, name, label, an optional alias and
 * description, pricing from the first format, a star toggle, a thumbnail and quantity controls.
 * Goods with one format show a single stepper, and goods with several formats show a nested
 * GoodsUnitSearchAdapter list instead. Both paths report to one adapter listener as row position,
 * format index, view, direction and the row's point image. The last row gets a larger bottom
 * margin.
 */
package cn.garlara.common.adapters;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchGoodsItemAdapter extends BaseQuickAdapter<GoodsGroup.GoodsListBean, BaseViewHolder> {

    /**
     * Kept only so convert() can compare its size with the row position to find the last row.
     */
    private List<GoodsGroup.GoodsListBean> data;
    private OnCountChangeListener onCountChangeListener;

    public SearchGoodsItemAdapter(@LayoutRes int layoutResId, @Nullable List<GoodsGroup.GoodsListBean> data) {
        super(layoutResId, data);
        this.data = data;
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    @Override
    protected void convert(final BaseViewHolder holder, GoodsGroup.GoodsListBean item) {
        if (!StringUtils.isTrimEmpty(item.getGoodsBrand())) {
            holder.setText(R.id.tv_goods_brand, "[" + item.getGoodsBrand() + "]");
        } else {
            holder.setText(R.id.tv_goods_brand, "");
        }

        if (!StringUtils.isTrimEmpty(item.getGoodsName())) {
            holder.setText(R.id.tv_goods, item.getGoodsName());
        } else {
            holder.setText(R.id.tv_goods, "");
        }
        if (!StringUtils.isTrimEmpty(item.getGoodsLabel())) {
            holder.setText(R.id.tv_goods_lable, "(" + item.getGoodsLabel() + ")");
        } else {
            holder.setText(R.id.tv_goods_lable, "");
        }

        // Alias and description views are hidden when blank, whereas brand, name and label stay
        // visible but empty.
        if (!StringUtils.isTrimEmpty(item.getGoodsAs())) {
            holder.setVisible(R.id.tv_goods_as, true);
            holder.setText(R.id.tv_goods_as, item.getGoodsAs());
        } else {
            holder.setVisible(R.id.tv_goods_as, false);
        }

        if (!StringUtils.isTrimEmpty(item.getGoodsDesc())) {
            holder.setVisible(R.id.tv_goods_desc, true);
            holder.setText(R.id.tv_goods_desc, item.getGoodsDesc());
        } else {
            holder.setVisible(R.id.tv_goods_desc, false);
        }

        // Row-level price, unit and remark always come from the first format, so the format list
        // must hold at least one entry when this row binds.
        GoodsGroup.GoodsListBean.FormatListBean formatListBeen = item.getFormatList().get(0);
        holder.setText(R.id.tv_goods_price, "¥ " + formatListBeen.getFormatPrice());
        holder.setText(R.id.tv_single_price, "¥ " + (String.format("%.2f",formatListBeen.getUnitPrice())));
        holder.setText(R.id.tv_unit, "/" + formatListBeen.getUnitName());
        // Pack sizes above 1 show the unit hint and the unit row and turn the per-unit price grey;
        // sizes of 1, 0 or below hide both and colour that price red.
        if (formatListBeen.getFormatNum() != 1 && formatListBeen.getFormatNum() > 0) {
            holder.setVisible(R.id.iv_single, true);
            holder.setTextColor(R.id.tv_single_price, Color.parseColor("#8c8c8c"));
            holder.setVisible(R.id.ll_unit, true);
        } else {
            holder.setVisible(R.id.iv_single, false);
            holder.setTextColor(R.id.tv_single_price, Color.parseColor("#FF3F34"));
            holder.setVisible(R.id.ll_unit, false);
        }
        // With a pack size of 5 and unit "kg" this prints "/袋(5kg)"; a size of 1 prints "/kg".
        if (formatListBeen.getFormatNum() > 1) {
            holder.setText(R.id.tv_goods_unit, "/袋(" + formatListBeen.getFormatNum() + formatListBeen.getUnitName() + ")");
        } else {
            holder.setText(R.id.tv_goods_unit, "/" + formatListBeen.getUnitName());
        }
        if (!StringUtils.isTrimEmpty(formatListBeen.getFormatName()))
            holder.setText(R.id.tv_remark, formatListBeen.getFormatName());
        else
            holder.setText(R.id.tv_remark, "");

        // An isCollect of 1 selects the starred icon and text; any other value, including 0, shows
        // the unstarred ones. Taps on the star area reach the caller through the base adapter's
        // child-click listener.
        if (item.getIsCollect() == 1) {
            holder.setImageResource(R.id.iv_star, R.mipmap.icon_star);
            holder.setText(R.id.tv_star, "已收藏");
        } else {
            holder.setImageResource(R.id.iv_star, R.mipmap.icon_unstar);
            holder.setText(R.id.tv_star, "收藏");
        }
        holder.addOnClickListener(R.id.ll_star);
        final SetCountView countView = holder.getView(R.id.set_count);
        final RecyclerView rl_unit = holder.getView(R.id.re_unit);
        // A new nested adapter is built on every bind, which is why its count listener below is
        // also reattached each time.
        final GoodsUnitSearchAdapter goodsUnitAdapter = new GoodsUnitSearchAdapter(R.layout.re_goods_unit_item, item.getFormatList());
        rl_unit.setLayoutManager(new LinearLayoutManager(mContext));
        rl_unit.setAdapter(goodsUnitAdapter);
        // With several formats, the per-format rows take over pricing and counting, so the single
        // stepper and the price block are hidden; with one format those are shown instead.
        if (item.getFormatList().size() > 1) {
            rl_unit.setVisibility(View.VISIBLE);
            countView.setVisibility(View.GONE);
            holder.setVisible(R.id.rl_price, false);
        } else {
            rl_unit.setVisibility(View.GONE);
            countView.setVisibility(View.VISIBLE);
            holder.setVisible(R.id.rl_price, true);
        }


        List<GoodsGroup.GoodsListBean.PictureListBean> imgList = item.getPictureList();
        String img = "";
        if (imgList != null && imgList.size() > 0) {
            img = ApiUrl.IMG_HEAD + imgList.get(0).getPicUrl();
        } else {
            img = "";
        }
        Glide.with(mContext)
                .load(img)
                .crossFade()
                .centerCrop()
                .placeholder(R.drawable.default_img)
                .into(((ImageView) holder.getView(R.id.iv_goods)));


        final ImageView pointView = holder.getView(R.id.iv_point);
        // The single stepper always reports format index 0, matching the first format it displays;
        // nested rows report their own index.
        countView.setOnCountChangeListener(new SetCountView.OnCountChangeListener() {
            @Override
            public void countChange(boolean add) {
                if (onCountChangeListener != null)
                    onCountChangeListener.countChange(holder.getLayoutPosition(), 0, countView, add, pointView);
            }
        });
        goodsUnitAdapter.setOnCountChangeListener(new GoodsUnitSearchAdapter.OnCountChangeListener() {
            @Override
            public void countChange(int childPosition, SetCountView setCountView, boolean add, ImageView pointView) {
                if (onCountChangeListener != null)
                    onCountChangeListener.countChange(holder.getLayoutPosition(), childPosition, setCountView, add, pointView);
            }
        });

        ViewGroup.LayoutParams linearParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The last row gets a 64dp bottom margin instead of 16dp; with 5 items, that is the row at
        // position 4.
        if (data.size() - 1 == holder.getLayoutPosition()) {
            ((RecyclerView.LayoutParams) linearParams).setMargins(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), SizeUtils.dp2px(64));
        } else {
            ((RecyclerView.LayoutParams) linearParams).setMargins(SizeUtils.dp2px(10), 0, SizeUtils.dp2px(10), SizeUtils.dp2px(16));
        }
        holder.getView(R.id.ll_content).setLayoutParams(linearParams);

        // The stepper shows the stored count of the first format.
        if (item.getFormatList().size() > 0)
            countView.setCount(item.getFormatList().get(0).getCount());

    }

    /**
     * Arguments are the outer row position, the format index (0 for the single stepper), the
     * stepper view that changed, whether it was an increase, and the row's point image.
     */
    public interface OnCountChangeListener {
        void countChange(int parentPosition, int childPosition, View childView, boolean add, ImageView imageView);
    }

}
