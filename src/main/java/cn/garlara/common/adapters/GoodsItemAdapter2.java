/*
 * Binds each product in a list to one row of a product list screen, through BaseQuickAdapter,
 * which calls convert for every row it binds. convert sets the row's labels, stock and activity
 * badges, product image and collect state from one GoodsListBean. It also builds a nested
 * GoodsUnitAdapter over that product's format list. Clicks and count changes are passed to the
 * host through the listener interfaces, with the row's layout position and, for formats, the index
 * within the format list. Count and input events are dropped while the product is out of stock or
 * blacklisted.
 */
package cn.garlara.common.adapters;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import cn.garlara.common.activities.PresentDetailActivity;
import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.widgets.SetCountView;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnodor.agent.app.mobile.view.EventProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 *  商品 Adapter
 */

public class GoodsItemAdapter2 extends BaseQuickAdapter <GoodsGroup.GoodsListBean, BaseViewHolder> {
    /**
     * Callbacks set by the host through the setters below; the count and direct input callbacks
     * are optional, and when they are unset convert's handlers ignore those events.
     */
    private OnCountChangeListener onCountChangeListener;
    private OnStarClickListener onStarClickListener;
    private OnImgClickListener onImgClickListener;
    private OnDetailProductClickListener OnDetailProductClickListener;
    private OnInputNumListener onInputNumListener;//直接输入的监听
    /**
     * The layout passed here must contain every view id that convert looks up, since each bind
     * reads them from the holder.
     */
    public GoodsItemAdapter2(@LayoutRes int layoutResId, @Nullable List<GoodsGroup.GoodsListBean> data) {
        super(layoutResId, data);
    }

    /**
     * 加减按钮的监听
     */
    public interface OnCountChangeListener {
        /**
         * position is the row's layout position; formatPosition is the index in the product's
         * format list, or 0 when the row's own count view fired; view is the count view that
         * changed and imageView is the row's iv_point view.
         */
        void countChange(int position, int formatPosition, View view, boolean isIncrease, ImageView imageView);
    }
    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    /**
     * 收藏的监听
     */
    public interface  OnStarClickListener{
        void starClickListener(int position);
    }

    /**
     * 商品详情区域的点击监听
     */
    public interface  OnDetailProductClickListener{
        void detailProductClickListener(int position);
    }
    public void setOnDetailProductClickListenr(OnDetailProductClickListener OnDetailProductClickListener) {
        this.OnDetailProductClickListener = OnDetailProductClickListener;
    }

    public void setOnStartClickListener(OnStarClickListener onStarClickListener) {
        this.onStarClickListener = onStarClickListener;
    }

    /**
     * 图片的监听
     */
    public interface  OnImgClickListener{
        void imgClickListener(int position);
    }
    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        this.onImgClickListener = onImgClickListener;
    }

    public interface OnInputNumListener {
        /**
         * Same position pair as countChange, sent when a quantity is typed into a format's count
         * view instead of stepped.
         */
        void inputCount(int position, int formatPosition, SetCountView setCountView);
    }

    public void setOnInputNumListener(OnInputNumListener onInputNumListener) {
        this.onInputNumListener = onInputNumListener;
    }

    /**
     * Runs on every bind of a possibly recycled row, so each view whose state depends on the item
     * is set in both branches rather than only when the condition holds.
     */
    @Override
    protected void convert(final BaseViewHolder helper, final GoodsGroup.GoodsListBean item) {
        //本月，上月
        if("".equals(item.getMonthNumberString()) && "".equals(item.getLastMonthNumberString())){
            // The purchase row is hidden only when both counts are empty strings; if just one is
            // empty it is shown as 0, so month "5" and last month "" give "本月:5       上月:0".
            helper.setVisible(R.id.purchase_number_ll,false);
        }else {
            helper.setVisible(R.id.purchase_number_ll,true) ;
            helper.setText(R.id.purchase_number ,(!"".equals(item.getMonthNumberString())?"本月:"+item.getMonthNumberString():"本月:0")+"       "+(!"".equals(item.getLastMonthNumberString())?"上月:"+item.getLastMonthNumberString():"上月:0"));
        }


         //库存
        if(item.getFqtyNumberString()== null){
            // A null stock string hides the stock row, while an empty string still shows it with a
            // bare label; rush-purchase activities below may show the row again with their own
            // remaining count.
            helper.setVisible(R.id.fqty_ll, false);
        }else{
            helper.setVisible(R.id.fqty_ll, true);
            helper.setText(R.id.fqty_tv ,"库存:"+item.getFqtyNumberString());
        }
        //限购
        if(item.getIsLimit() == 0){
            helper.setVisible(R.id.limit_ll, false);
        }else{
            helper.setVisible(R.id.limit_ll, true);
            helper.setText(R.id.limit_tv ,"限购:"+item.getLimitNumberString());
        }

        //活动
        if (item.getActivityVo() != null) {
            // The label and description depend on the activity rule: rules 1 and 4 to 6 show the
            // activity's own description, rule 2 shows its end time and rule 3 its discount, both
            // in red; any other rule leaves the previous text.
            helper.setVisible(R.id.present_home_ll, true);
            if(item.getActivityVo().getActivityRule() == 1){ //买赠活动
                helper.setText(R.id.activity_rule, "买赠");
                helper.setText(R.id.activity_desc, item.getActivityVo().getActivityDesc());
            }else if(item.getActivityVo().getActivityRule() == 2){ //直降活动
                helper.setText(R.id.activity_rule, "直降");
                helper.setText(R.id.activity_desc, "截止:"+item.getActivityVo().getEndTimeString());
                helper.setTextColor(R.id.activity_desc, mContext.getResources().getColor(R.color.colorRed));
            }else if(item.getActivityVo().getActivityRule() == 3){ //折扣活动
                helper.setText(R.id.activity_rule, "折扣");
                // The discount factor is scaled by ten and printed with one decimal, so a factor
                // of 0.8 gives "8.0折特惠".
                helper.setText(R.id.activity_desc, String.format("%.1f", item.getActivityVo().getFormatMinusDiscount()*10.0)+"折特惠");
                helper.setTextColor(R.id.activity_desc, mContext.getResources().getColor(R.color.colorRed));
            }else if(item.getActivityVo().getActivityRule() == 4 || item.getActivityVo().getActivityRule() == 5 || item.getActivityVo().getActivityRule() == 6){
                helper.setText(R.id.activity_rule, "优惠");
                helper.setText(R.id.activity_desc, item.getActivityVo().getActivityDesc());
            }

            //抢购活动
            if(item.getActivityVo().getActivityType() == 20){
                helper.setText(R.id.activity_rule, "抢购");
                helper.setText(R.id.activity_desc, item.getActivityVo().getActivityDesc());

                //库存
                helper.setVisible(R.id.fqty_ll, true);
                helper.setText(R.id.fqty_tv ,"库存:"+item.getActivityVo().getLeftAty());

                //卖完了
                if(item.getActivityVo().getLeftAty() == 0){
                    helper.setVisible(R.id.activity_sellout, true);
                }else{
                    helper.setVisible(R.id.activity_sellout, false);
                }
            }

            //活动卖完了
            if(item.getActivityVo().getActivitySellOut() == 1){
                helper.setVisible(R.id.activity_sellout, true);
            }else if(item.getActivityVo().getActivityType() != 20){
                helper.setVisible(R.id.activity_sellout, false);
            }

            //活动标签
            if(!StringUtils.isEmpty(item.getActivityVo().getActivityLogo())){
                // A logo replaces the text tag: the image is loaded from the image host plus the
                // logo path and the text tag is hidden; without a logo the text tag shows and the
                // image is removed from layout.
                helper.setVisible(R.id.activity_rule, false);
                ImageView iv = helper.getView(R.id.activity_table);
                iv.setVisibility(View.VISIBLE);
                String uri= ApiUrl.IMG_HEAD + item.getActivityVo().getActivityLogo();
                Glide.with(mContext).load(uri).into(iv);
            }else{
                helper.setVisible(R.id.activity_rule, true);
                helper.getView(R.id.activity_table).setVisibility(View.GONE);
            }

            // Each click first passes the clicked view to EventProcessor, as all click handlers
            // here do, then opens the activity detail screen.
            helper.getView(R.id.present_home_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Object> eventArgs = new ArrayList<>();
                    eventArgs.add(v);
                    EventProcessor.monitorListener(eventArgs, "cn/garlara/common/adapters/GoodsItemAdapter2$1", "onClick",
                            "onClick(Landroid/view/View;)V");
                    Intent showIntent = new Intent(mContext, PresentDetailActivity.class);
                    // Only for rule 1 with type 10 is the product id written into the item's own
                    // activity object before it is sent, so that object keeps the id after the
                    // screen opens.
                    if(item.getActivityVo().getActivityRule() == 1 && item.getActivityVo().getActivityType() == 10){
                        item.getActivityVo().setGoodsId(item.getGoodsId());
                    }
                    showIntent.putExtra("activityVo", item.getActivityVo());
                    mContext.startActivity(showIntent);
                }
            });
        } else {
            // Rows are recycled, so the sold-out mark left from an earlier activity item has to be
            // cleared here. In the activity branch it is cleared by the sold-out checks.
            helper.setVisible(R.id.activity_sellout, false);
            helper.setVisible(R.id.present_home_ll, false);
        }

        //商品状态
        //背景色 stock_status
        if (!item.getStockStatusName().equals("正常")) {
            helper.setBackgroundRes(R.id.ll_content, cn.pedant.SweetAlert.R.color.gray_btn_bg_color);
            helper.setVisible(R.id.iv_stockout, true);
            helper.setImageResource(R.id.iv_stockout, R.mipmap.stocking);
        } else {
              helper.setBackgroundRes(R.id.ll_content, R.color.colorWhite);
              helper.setVisible(R.id.iv_stockout, false);
              helper.setImageResource(R.id.iv_stockout, R.mipmap.stocking);
        }

        //fqty_Name
        if (item.getStockStatusName().equals("正常")) {
            if(item.getFqtyName().equals("缺货")){
                helper.setVisible(R.id.iv_stockout, true);
                helper.setImageResource(R.id.iv_stockout, R.mipmap.stockshort);
            }else{
                helper.setVisible(R.id.iv_stockout, false);
                helper.setImageResource(R.id.iv_stockout, R.mipmap.stockshort);
            }
        }

        //是否显示黑名单
        if (item.getIsShowBlacklist() == 1) {
            helper.setBackgroundRes(R.id.ll_content, cn.pedant.SweetAlert.R.color.gray_btn_bg_color);
            helper.setVisible(R.id.iv_stockout, false);
        }

        //商品品牌
        if (!StringUtils.isTrimEmpty(item.getGoodsBrand())) {
            helper.setText(R.id.tv_goods_brand, item.getGoodsBrand());
        } else {
            helper.setText(R.id.tv_goods_brand, "");
        }
        //商品名称
        if (!StringUtils.isTrimEmpty(item.getGoodsName())) {
            helper.setText(R.id.tv_goods, item.getGoodsName());
        } else {
            helper.setText(R.id.tv_goods, "");
        }
        //商品标签
        if (!StringUtils.isTrimEmpty(item.getGoodsLabel())){
            helper.setText(R.id.tv_goods_lable, "[" +item.getGoodsLabel() + "]");
        } else {
            helper.setText(R.id.tv_goods_lable, "");
        }
        //商品描述
        if (!StringUtils.isTrimEmpty(item.getGoodsAs())) {
            helper.setVisible(R.id.tv_goods_as, true);
            helper.setText(R.id.tv_goods_as, item.getGoodsAs());
        } else {
            helper.setVisible(R.id.tv_goods_as, false);
        }
        //是否收藏
        if (item.getIsCollect() == 1) {
            helper.setImageResource(R.id.iv_star, R.mipmap.icon_star);
            helper.setText(R.id.tv_star, "已收藏");
        } else {
            helper.setImageResource(R.id.iv_star, R.mipmap.icon_unstar);
            helper.setText(R.id.tv_star, "收藏");
        }
        // The position is read when the click happens, not at bind time, so it matches the row's
        // current place even after items move.
        helper.getView(R.id.ll_star).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> eventArgs = new ArrayList<>();
                eventArgs.add(v);
                EventProcessor.monitorListener(eventArgs, "cn/garlara/common/adapters/GoodsItemAdapter2$2", "onClick",
                        "onClick(Landroid/view/View;)V");
                onStarClickListener.starClickListener(helper.getLayoutPosition());
            }
        });
        helper.getView(R.id.iv_goods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Object> eventArgs = new ArrayList<>();
                eventArgs.add(v);
                EventProcessor.monitorListener(eventArgs, "cn/garlara/common/adapters/GoodsItemAdapter2$3", "onClick",
                        "onClick(Landroid/view/View;)V");
                onImgClickListener.imgClickListener(helper.getLayoutPosition());
            }
        });

        try{
            // The listener is called directly, so setOnDetailProductClickListenr must be used
            // before the list is shown.
            helper.getView(R.id.detail_product_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Object> eventArgs = new ArrayList<>();
                    eventArgs.add(v);
                    EventProcessor.monitorListener(eventArgs, "cn/garlara/common/adapters/GoodsItemAdapter2$4", "onClick",
                            "onClick(Landroid/view/View;)V");
                    OnDetailProductClickListener.detailProductClickListener(helper.getLayoutPosition());
                }
            });
        }catch (Exception e){

        }
        //是否显示多规格
        final SetCountView setCountView = helper.getView(R.id.set_count);
        final GoodsUnitAdapter mUnitAdapter;
        RecyclerView recyclerView = helper.getView(R.id.re_unit);
        //把黑名单状态同步到各规格
        for(int i=0;i<item.getFormatList().size();i++){
            (item.getFormatList().get(i)).setIsShowBlacklist(item.getIsShowBlacklist());
        }
        // A new nested adapter and layout manager are created on every bind, so the nested list
        // always shows this item's formats and activity.
        mUnitAdapter = new GoodsUnitAdapter(R.layout.re_goods_unit_item, item.getFormatList(), item.getActivityVo());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mUnitAdapter);

        //判断价格是否显示
        if (item.getFormatList().size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            setCountView.setVisibility(View.GONE);
            helper.setVisible(R.id.rl_price, false);
        } else {
            recyclerView.setVisibility(View.GONE);
            setCountView.setVisibility(View.VISIBLE);
            helper.setVisible(R.id.rl_price, true);
        }

        if (item.getFormatList().size() == 0) {
            recyclerView.setVisibility(View.GONE);
            setCountView.setVisibility(View.GONE);
            helper.setVisible(R.id.rl_price, false);
        }

        //商品图片
        String urlStr = "";
        List<GoodsGroup.GoodsListBean.PictureListBean> pictureListBeen = item.getPictureList();
        // The first picture's preview variant is used: "_preview" goes before the last dot, so
        // "a/b.jpg" loads the image host plus "a/b_preview.jpg".
        if (pictureListBeen != null && pictureListBeen.size() > 0) {
            String image = pictureListBeen.get(0).getPicUrl();
            String last = image.substring(image.lastIndexOf("."));
            String base = image.substring(0, image.lastIndexOf("."));
            urlStr = ApiUrl.IMG_HEAD + base + "_preview" + last;
        }
        Glide.with(mContext).load(urlStr)
                .crossFade().centerCrop()
                .placeholder(R.drawable.default_img)
                .into((ImageView) helper.getView(R.id.iv_goods));

        //加减按钮监听
        final ImageView iv_point = (ImageView) helper.getView(R.id.iv_point);

        setCountView.setOnCountChangeListener(new SetCountView.OnCountChangeListener() {
            @Override
            public void countChange( boolean isIncrease) {
                // Count changes go on only when a host callback is set; a non-zero stock status
                // shows a toast and stops, and a blacklisted product stops silently.
                if (onCountChangeListener != null) {
                    if (item.getStockStatus()!=0){
                        ToastUtils.showShort("该商品暂时没有货了。。。");
                        return;
                    }
                    if (item.getIsShowBlacklist() == 1){
                        return;
                    }
                    // The row's own count view has no format, so 0 is sent as the format position.
                    onCountChangeListener.countChange(helper.getLayoutPosition(), 0, setCountView, isIncrease,iv_point);
                }
            }
        });
        // Format count changes from the nested adapter pass the same checks and are sent with the
        // format's index and the view and image from the nested row.
        mUnitAdapter.setOnCountChangeListener(new GoodsUnitAdapter.OnCountChangeListener() {
            @Override
            public void countChange( int customPosition,SetCountView view, boolean isIncrease ,ImageView imageView) {
                if (onCountChangeListener != null) {
                    if (item.getStockStatus()!=0){
                        ToastUtils.showShort("该商品暂时没有货了。。。");
                        return;
                    }
                    if (item.getIsShowBlacklist() == 1){
                        return;
                    }
                    onCountChangeListener.countChange(helper.getLayoutPosition(), customPosition, view, isIncrease , imageView);
                }
            }
        });

        //数字直接输入的监听
        mUnitAdapter.setOnInputNumListener(new GoodsUnitAdapter.OnInputNumListener() {
            @Override
            public void inputCount(int customPosition, SetCountView setCountView) {
                if(onInputNumListener != null){
                    if (item.getStockStatus()!=0){
                        ToastUtils.showShort("该商品暂时没有货了。。。");
                        return;
                    }
                    if (item.getIsShowBlacklist() == 1){
                        return;
                    }
                    onInputNumListener.inputCount(helper.getLayoutPosition(),customPosition,setCountView);
                }

            }
        });

        if(item.getFormatList().size() > 0){
            // The row's own count view is given the first format's count, though the visibility
            // checks above have already hidden it.
            setCountView.setCount(item.getFormatList().get(0).getCount());
        }
    }
}
