/*
 * Builds the home screen as a vertical list of modules, where each HomeBeans row's modType decides
 * what convert() binds into that row: type 1 a rotating banner, 5 a category grid, 3 a fixed
 * three-entry shortcut grid, 4 one main-goods group, and 6 or 8 one picture-tag group. Most clicks
 * inside the nested adapters are passed on to listeners set on this adapter, with the outer row's
 * layout position added first so the host can tell which module fired. Category and shortcut
 * clicks instead open an activity directly, after recording a page-jump entry through
 * insertLogData. insertLogData stores log records and uploads them in batches. The user id for
 * each record is read from the "userInfo" preferences.
 */
package cn.garlara.common.adapters;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import cn.garlara.common.activities.CategoryActivity;
import cn.garlara.common.activities.MyStarActivity;
import cn.garlara.common.activities.PromotionActivity;
import cn.garlara.common.api.beans.HomePage;
import cn.garlara.common.beans.FunctionBean;
import cn.garlara.common.beans.HomeBeans;
import cn.garlara.common.db.LogAction;
import cn.garlara.common.rxhttp.HttpObserver;
import cn.garlara.common.rxhttp.RetrofitFactory;
import cn.garlara.common.utils.UploadActionLog;
import cn.garlara.common.widgets.SetCountViewHome;
import cn.fenmevel.forbo.adapters.ClassifyCategoryFunAdapter;
import cn.fenmevel.forbo.adapters.ClassifyFunAdapter;
import cn.fenmevel.forbo.adapters.CommonFunAdapter;

import com.garlara.common.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class HomeGroupAdapter extends BaseQuickAdapter<HomeBeans, BaseViewHolder> {

      /**
       * Preferences store named "userInfo", from which each log record's "userId" long is read.
       */
      SPUtils userInfoSp;
     private FragmentActivity context;
     private OnTimerListener onTimerListener;
     private OnCountChangeListener onCountChangeListener;
     private OnImgClickListener onImgClickListener;
     private OnPresentClickListener onPresentClickListener;
     private OnSimpleImgClickListener onSimpleImgClickListener;
     private OnClassifyClickListener onClassifyClickListener;
     private OnBannerClassifyClickListener onBannerClassifyClickListener;
     private OnCategoryClickListener onCategoryClickListener;
     private OnBannerClickListener onBannerClickListener;
     /**
      * Reassigned on every bind of a type 3 row, so it only holds the adapter of the row bound
      * most recently.
      */
     private CommonFunAdapter commonFunAdapter;
     /**
      * Reassigned on every bind of a type 5 row; the click handler set in convert uses that bind's
      * own item, not this field.
      */
     private CategoryItemAdapter categoryItemAdapter;


    public HomeGroupAdapter(int layoutResId, @Nullable List<HomeBeans> data, FragmentActivity context) {
        super(layoutResId, data);
        this.context = context;
        SPUtils.getInstance("tokenList");
        userInfoSp = SPUtils.getInstance("userInfo");

    }

    /**
     * Stores one record stamped with the current time and "ANDROID", then reads back this user's
     * stored records. When four or more are pending, the whole list is sent as a JSON body on an
     * IO thread, and the stored records are cleared on the main thread only in onSuccess. For
     * example, with three records already pending, the next call reads back four and starts the
     * upload.
     */
    public void insertLogData(String operationManner,String operationValue,String type,String source,String target,  Long  userId){
        LogAction logAction = new LogAction();
        logAction.setDeviceType("ANDROID");
        logAction.setOperationManner(operationManner);
        logAction.setOperationValue(operationValue);
        logAction.setType(type);
        logAction.setSource(source);
        logAction.setTarget(target);
        logAction.setOperationTime(System.currentTimeMillis() );
        logAction.setUserId(userId );
        UploadActionLog.getInstance().insertData(logAction);
        List<LogAction> list = UploadActionLog.getInstance().getList(userId);
        // The threshold is checked on the list read back after insertData, so the new record is
        // counted in it.
        if (list.size() >= 4) {
            String json;
            json = new Gson().toJson(list);
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(JSON, json);
            RetrofitFactory.getInstance().uploadLog(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpObserver<String>() {
                        @Override
                        public void onSuccess(String str) {
                            UploadActionLog.getInstance().deleteData();
                        }
                    });
        }

    }

    public void setOnBannerClassifyClickListener(OnBannerClassifyClickListener onBannerClassifyClickListener) {
        this.onBannerClassifyClickListener = onBannerClassifyClickListener;
    }

    public void setOnBannerClickListener(OnBannerClickListener onBannerClickListener) {
        this.onBannerClickListener = onBannerClickListener;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener onCategoryClickListener) {
        this.onCategoryClickListener = onCategoryClickListener;
    }

    public void setOnClassifyClickListener(OnClassifyClickListener onClassifyClickListener) {
        this.onClassifyClickListener = onClassifyClickListener;
    }

    /**
     * Called with no arguments when a type 4 row's nested timer fires; no row position is passed.
     */
    public interface OnTimerListener {
        void Timer();
    }

    public void setOnCountChangeListener(OnCountChangeListener onCountChangeListener) {
        this.onCountChangeListener = onCountChangeListener;
    }

    public void setOnImgClickListener(OnImgClickListener onImgClickListener) {
        this.onImgClickListener = onImgClickListener;
    }

    public void setOnPresentClickListener(OnPresentClickListener onPresentClickListener) {
        this.onPresentClickListener = onPresentClickListener;
    }

    public void setOnSimpleImgClickListener(OnSimpleImgClickListener onSimpleImgClickListener) {
        this.onSimpleImgClickListener = onSimpleImgClickListener;
    }

    /**
     * Receives the outer row position, followed by the nested adapter's pos and index unchanged.
     */
    public interface OnImgClickListener {
        void ImgClick(int pos, int count, int index);
    }

    /**
     * Same argument order as ImgClick: outer row position first, then the nested pos and index.
     */
    public interface OnPresentClickListener {
        void PersentClick(int pos, int count, int index);
    }

    public void setOnTimerListener(OnTimerListener onTimerListener) {
        this.onTimerListener = onTimerListener;
    }
    /**
     * The outer row position comes first; the nested result, index, counter view and shopType
     * follow unchanged, so the host can update that counter view.
     */
    public interface OnCountChangeListener {
        void countChange(int pos, int result, int index, SetCountViewHome background, boolean shopType);
    }

    /**
     * Outer row position first, then the pos and index from a type 6 row's ClassifyFunAdapter.
     */
    public interface OnClassifyClickListener {
        void ClassifyClick(int pos, int result, int index);
    }

    /**
     * Outer row position first, then the pos and index from a type 8 row's
     * ClassifyCategoryFunAdapter.
     */
    public interface OnCategoryClickListener {
        void CategoryClick(int pos, int result, int index);
    }

    /**
     * Outer row position first, then the nested banner pos and index from a type 6 row.
     */
    public interface OnBannerClassifyClickListener {
        void bannerClassifyClick(int pos, int result, int index);
    }

    /**
     * Receives the outer row position and the index of the tapped image in a type 1 row's banner.
     */
    public interface OnBannerClickListener {
        void bannerClick(int pos, int index);
    }

    /**
     * Outer row position first, then the pos and index of a simple-image tap in a type 6 row.
     */
    public interface OnSimpleImgClickListener {
        void simpleImg(int pos, int result, int index);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBeans item) {
        // Keeps this holder out of the recycling pool, so a row's nested adapter or banner is not
        // handed to a row of another module type.
        helper.setIsRecyclable(false);
        LogUtils.d( "--------------", "" + helper.getLayoutPosition());
        RecyclerView itemView = helper.getView(R.id.re_goods_item);
        // Keeps the inner list from taking scroll gestures, so the outer home list does the
        // scrolling.
        itemView.setNestedScrollingEnabled(false);
        // Types are tested in the order 1, 5, 3, 4, 6, 8; any other value leaves the row as
        // inflated.
        if (item.getModType() == 1) {
            Banner banner = helper.getView(R.id.banner);
            banner.setVisibility(View.VISIBLE);
            banner.setImages(item.getBannerInfoList());
            // Five seconds between slides.
            banner.setDelayTime(5000);
            banner.setImageLoader(new BannerImageLoader());
            banner.start();
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    if (onBannerClickListener != null) {
                        // The layout position is read when the tap happens, not at bind time, so
                        // it reflects where the row sits then.
                        onBannerClickListener.bannerClick(helper.getLayoutPosition(),position);

                    }

                }
            });
        } else if (item.getModType() == 5) {

            // Checked for null first because comparing a null Integer with 5 would unbox and
            // throw. A value of 5 gives a five-column layout; null or any other value falls back
            // to four columns with re_type_item.
            if (item.getShopShowtype()!=null && item.getShopShowtype()==5) {
                categoryItemAdapter = new CategoryItemAdapter(R.layout.re_type_five_item, item.getCategoryInfoList());
                itemView.setLayoutManager(new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
                itemView.setAdapter(categoryItemAdapter);
            } else {
                categoryItemAdapter = new CategoryItemAdapter(R.layout.re_type_item, item.getCategoryInfoList());
                itemView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
                itemView.setAdapter(categoryItemAdapter);
            }

            categoryItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                  // The position indexes the same list passed to categoryItemAdapter, so
                  // list.get(position) is the tapped category.
                  List<HomePage.CategoryBean>  list=item.getCategoryInfoList();
                    long id=userInfoSp.getLong("userId");
                    // Logs the category id as the operation value before starting CategoryActivity
                    // with that id and name.
                    insertLogData("",""+list.get(position).getCategoryId(),"PAGE_JUMP",
                            "首页/商品分类","商品类别页",id );
                    Intent intent = new Intent(context, CategoryActivity.class);
                    intent.putExtra("categoryId",list.get(position).getCategoryId());
                    intent.putExtra("categoryName",list.get(position).getCategoryName());
                    context.startActivity(intent);

                }
            });


        } else if (item.getModType() == 3) {
            // The order matters: the click switch below maps positions 0, 1 and 2 to these three
            // entries.
            List<FunctionBean> list = new ArrayList<>();

            list.add(new FunctionBean("促销商品", R.mipmap.icon_my_star,R.drawable.home_promotion_bg));
            list.add(new FunctionBean("最近购买", R.mipmap.icon_my_star,R.drawable.home_last_sell_bg));
            list.add(new FunctionBean("收藏商品", R.mipmap.icon_my_star,R.drawable.home_college_bg));


            commonFunAdapter = new CommonFunAdapter(R.layout.re_tool_item, list);
            itemView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
            itemView.setAdapter(commonFunAdapter);
            // Read once at bind time, so every shortcut click in this row logs the id stored when
            // the row was bound.
            long id=userInfoSp.getLong("userId");
            commonFunAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Position 0 opens PromotionActivity. Positions 1 and 2 both open
                    // MyStarActivity, told apart by a "common" or "collect" boolean extra and
                    // their own title.
                    switch (position) {
                        case 0:
                            insertLogData("", "",  "PAGE_JUMP",
                                    "首页/固定模块", "促销商品页",id );
                            Intent intent1 = new Intent(context, PromotionActivity.class);
                            context.startActivity(intent1);
                            break;
                        case 1:
                            insertLogData("", "",  "PAGE_JUMP",
                                    "首页/固定模块", "常购商品页",id);
                            Intent intent2 = new Intent(context, MyStarActivity.class);
                            intent2.putExtra("common",true);
                            intent2.putExtra("titleName","常购清单");
                            context.startActivity(intent2);

                            break;
                        case 2:
                            insertLogData("", "",  "PAGE_JUMP",
                                    "首页/固定模块", "我的收藏页",id);
                            Intent intent3 = new Intent(context, MyStarActivity.class);
                            intent3.putExtra("collect",true);
                            intent3.putExtra("titleName","我的收藏");

                                context.startActivity(intent3);
                            break;
                    }
                }
            });
        } else if (item.getModType() == 4) {
            // Without main goods, no adapter is set on the nested list.
            if (item.getMainGoodsVo() == null) {

            } else {
                HomePage.MainGoodsBean goodsBean = item.getMainGoodsVo();
                // Wrapped in a one-element list because the nested adapter takes a list; it
                // renders exactly one group.
                List<HomePage.MainGoodsBean> list = new ArrayList<>();
                list.add(goodsBean);
                NewRecomendGroupAdapter newRecomendGroupAdapter = new NewRecomendGroupAdapter(R.layout.re_maingoods_list_group , list, context);
                itemView.setLayoutManager(new LinearLayoutManager(context));
                itemView.setAdapter(newRecomendGroupAdapter);
                newRecomendGroupAdapter.setOnCountChangeListener(new NewRecomendGroupAdapter.OnCountChangeListener() {
                    @Override
                    public void countChange(int result, int index, SetCountViewHome background, boolean shopType) {
                        // Passes the nested callback on, with this row's current layout position
                        // added in front.
                        onCountChangeListener.countChange(helper.getLayoutPosition(), result, index, background, shopType);
                    }
                });

                newRecomendGroupAdapter.setOnImgClickListener(new NewRecomendGroupAdapter.OnImgClickListener() {
                    @Override
                    public void ImgClick(int pos, int index) {

                        onImgClickListener.ImgClick(helper.getLayoutPosition(), pos, index);
                    }
                });
                newRecomendGroupAdapter.setOnPresentClickListener(new NewRecomendGroupAdapter.OnPresentClickListener() {
                    @Override
                    public void PersentClick(int pos, int index) {
                        onPresentClickListener.PersentClick(helper.getLayoutPosition(), pos, index);
                    }
                });
                newRecomendGroupAdapter.setOnTimerListener(new NewRecomendGroupAdapter.OnTimerListener() {
                    @Override
                    public void Timer() {
                        // Forwarded as is, with no row position.
                        onTimerListener.Timer();
                    }
                });
            }
        } else if (item.getModType() == 6) {
            // Without tag data the method returns early and the nested list gets no adapter.
            if (item.getClassifyPciTagVo() == null) {
                return;
            }
            HomePage.PicTagBean goodsBean = item.getClassifyPciTagVo();
            // Defaults to 1 when the row has no shopShowtype, then is passed to ClassifyFunAdapter
            // as its display type.
            Integer defShopShowType =1;
            if(item.getShopShowtype()!=null){
                defShopShowType=item.getShopShowtype();
            }
            List<HomePage.PicTagBean> list = new ArrayList<>();
            list.add(goodsBean);
            ClassifyFunAdapter classifyFunAdapter = new ClassifyFunAdapter(R.layout.re_classify_list_group, list, context,defShopShowType);
            itemView.setLayoutManager(new LinearLayoutManager(context));
            itemView.setAdapter(classifyFunAdapter);
            classifyFunAdapter.setOnClassifyClickListener(new ClassifyFunAdapter.OnClassifyClickListener() {
                @Override
                public void ClassifyClick(int pos, int index) {
                    // Null-checked, so a tap is dropped when no listener is set.
                    if (onClassifyClickListener != null)
                        onClassifyClickListener.ClassifyClick(helper.getLayoutPosition(), pos, index);
                }
            });
            classifyFunAdapter.setOnSimpleImgClickListener(new ClassifyFunAdapter.OnSimpleImgClickListener() {
                @Override
                public void simpleImg(int pos, int index) {
                    if (onSimpleImgClickListener != null)
                        onSimpleImgClickListener.simpleImg(helper.getLayoutPosition(), pos, index);
                }
            });
            classifyFunAdapter.setOnBannerClassifyClickListener(new ClassifyFunAdapter.OnBannerClassifyClickListener() {
                @Override
                public void bannerClassifyClick(int pos, int index) {
                    if (onBannerClassifyClickListener != null)
                        onBannerClassifyClickListener.bannerClassifyClick(helper.getLayoutPosition(), pos, index);
                }
            });


        } else if (item.getModType() == 8) {
            // Mirrors type 6, but binds ClassifyCategoryFunAdapter and forwards only category
            // clicks.
            if (item.getClassifyPciTagVo() == null) {
                return;
            }
            HomePage.PicTagBean goodsBean = item.getClassifyPciTagVo();
            // Same default of 1 as type 6 when shopShowtype is null.
            Integer defCategoryType=1;
            if(item.getShopShowtype()!=null){
                defCategoryType=item.getShopShowtype();
            }
            List<HomePage.PicTagBean> list = new ArrayList<>();
            list.add(goodsBean);
            ClassifyCategoryFunAdapter classifyCategoryFunAdapter = new ClassifyCategoryFunAdapter(R.layout.re_classify_list_group, list, context,defCategoryType);
            itemView.setLayoutManager(new LinearLayoutManager(context));
            itemView.setAdapter(classifyCategoryFunAdapter);
            classifyCategoryFunAdapter.setOnCategoryClickListener(new ClassifyCategoryFunAdapter.OnCategoryClickListener() {
                @Override
                public void CategoryClick(int pos, int index) {
                    if (onCategoryClickListener != null)
                        onCategoryClickListener.CategoryClick(helper.getLayoutPosition(), pos, index);

                }
            });

        }

    }

}
