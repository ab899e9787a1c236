/*
 * Binds each home-page goods group row: an optional top banner or store header, a store name and
 * picture, an optional countdown to the group's end time, and a nested grid of goods built with
 * NewRecomendItem2Adapter. The adapter holds a single Timer, TimerTask and end-time view, so only
 * the most recently bound row with an end time counts down, and binding another such row cancels
 * the earlier timer. Clicks and count changes inside the nested grid are passed up to the
 * listeners set here, tagged with both the outer row position and the inner goods position. Those
 * listeners are called without null checks, so they must be set before their events can fire.
 */
package cn.garlara.common.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlara.common.activities.WebProductDetailActivity;
import cn.garlara.common.api.beans.GoodsCategory;
import cn.garlara.common.api.beans.HomePage;
import cn.garlara.common.utils.TransformationUtils;
import cn.garlara.common.widgets.SetCountViewHome;

import com.garlara.common.R;
import com.garlara.zzyd.uriConst.ApiUrl;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class NewRecomendGroupAdapter extends BaseQuickAdapter<HomePage.MainGoodsBean,BaseViewHolder>{
    private List<HomePage.MainGoodsBean> data;
    private FragmentActivity context;
    /**
     * Supplies the screen width used to size the banner image.
     */
    private WindowManager wm;
    private OnCountChangeListener onCountChangeListener;
    private OnImgClickListener onImgClickListener;
    private OnPresentClickListener onPresentClickListener;
    private OnTimerListener onTimerListener;
    NewRecomendItem2Adapter goodsItemAdapter;
    /**
     * Shared by all rows and replaced each time a row with an end time is bound.
     */
    Timer countdownTimer;
    TimerTask countdownTask;
    /**
     * End-time view of the row whose countdown is running; every tick writes here.
     */
    TextView endTimeView;
    /**
     * Remaining seconds, decremented once per tick on the UI thread.
     */
    long endTimeSeconds;
    /**
     * Preferences store named "tokenList", read on every bind for the "homeLine" column setting.
     */
    SPUtils tokenPrefs;
    public NewRecomendGroupAdapter(int layoutResId, @Nullable List<HomePage.MainGoodsBean> data, FragmentActivity context) {
        super(layoutResId, data);
        this.data = data;
        this.context = context;
        tokenPrefs = SPUtils.getInstance("tokenList");
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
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
    public void setOnTimerListener(OnTimerListener onTimerListener) {
        this.onTimerListener = onTimerListener;
    }
    @Override
    protected void convert(final BaseViewHolder holder, final HomePage.MainGoodsBean item) {
        ImageView img_store = null;
        // A null IsShowTop leaves the header visibility unchanged from the recycled view; 1 shows
        // the header and 0 hides it.
        if(item.getIsShowTop()!=null){
            if(item.getIsShowTop() == 1){
                holder.setVisible(R.id.rl_store,true);
                // Picture type 2 swaps the header for a full-width banner: store_img is shown and
                // rl_store is hidden again.
                if(item.getClassifyPicType() != null && item.getClassifyPicType() == 2){
                    holder.setVisible(R.id.store_img,true);
                    img_store = holder.getView(R.id.store_img);
                    holder.setVisible(R.id.rl_store,false);
                    String url = ApiUrl.IMG_HEAD+item.getPicUrl();
                    // With known dimensions the banner is sized to the screen width and keeps its
                    // aspect ratio; for example high 600 and width 1200 on a 1080-pixel screen
                    // give scale 0.5 and a 1080×540 view.
                    if(item.getHigh() != 0 && item.getWidth() != 0){
                        float high = 0f;
                        float width = 0f;
                        high = item.getHigh();
                        width = item.getWidth();
                        float scale = high / width;
                        int windowWidth = wm.getDefaultDisplay().getWidth();
                        ViewGroup.LayoutParams params = img_store.getLayoutParams();
                        params.height = (int) (windowWidth*scale);
                        params.width = windowWidth;
                        img_store.setLayoutParams(params);
                        // URLs containing ".gif" load as animated GIFs with the source data cached
                        // on disk; any other URL loads with the default placeholder.
                        if(url.contains(".gif")){
                            Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_store);
                        }else{
                            Glide.with(context).load(url).placeholder(R.drawable.default_img).into(img_store);
                        }
                    }else{
                        if(url.contains(".gif")){
                            Glide.with(context).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img_store);
                        }else{
                            // Without dimensions a static picture is loaded as a bitmap into a
                            // TransformationUtils target that wraps the view.
                            Glide.with(context).load(url).asBitmap().into(new TransformationUtils(img_store));
                        }
                    }
                }else{
                    holder.setVisible(R.id.store_img,false);
                }
            }else if(item.getIsShowTop()==0){
                holder.setVisible(R.id.rl_store,false);
            }
        }
        // A blank name leaves the recycled text in place.
        if(!StringUtils.isTrimEmpty(item.getTypeName())){
            holder.setText(R.id.tv_store_name,item.getTypeName());
        }
        if(!StringUtils.isTrimEmpty(item.getPicUrl())){
            String url = ApiUrl.IMG_HEAD+item.getPicUrl();
            Glide.with(mContext).load(url).crossFade().centerCrop().into((ImageView) holder.getView(R.id.iv_store));
        }
        // An end time of zero or less hides the countdown.
        if(item.getEndTime()>0){
            holder.setVisible(R.id.activity_endTime,true);
            // Stops any earlier row's countdown before this one starts, so only one timer runs.
            if(countdownTimer != null){
                if(countdownTask!=null){
                    countdownTask.cancel();
                    countdownTimer.cancel();
                    countdownTask = null;
                    countdownTimer = null;
                }
            }
            countdownTimer = new Timer();
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                   // The TimerTask runs on the timer's own thread, so the text update is posted to
                   // the UI thread.
                   context.runOnUiThread(new Runnable() {
                       @Override
                       public void run() {
                           // Once the screen is finishing the timer is released so it no longer
                           // holds the activity and its views.
                           if(context.isFinishing()){
                               if(countdownTimer != null){
                                   countdownTimer.cancel();
                                   countdownTimer = null;
                               }
                               countdownTask = null;
                               return;
                           }
                           /**  
                            * 优化apm提供的方法
                            */ 
                           ThreadProcessor.threadStart();
                           // The count drops before formatting, so the first tick, one second
                           // after binding, shows one second less than the initial text.
                           endTimeSeconds--;
                           // Days are not padded; hours, minutes and seconds are padded to two
                           // digits.
                           String day = "" + endTimeSeconds / 60 / 60/ 24;
                           String hour = "" + (endTimeSeconds / 60 / 60 %24);
                           if(hour.length()<2){
                               hour = "0"+hour;
                           }
                           String minute = "" + endTimeSeconds / 60 % 60;
                           if(minute.length()<2){
                               minute = "0"+minute;
                           }
                           String second = "" + endTimeSeconds % 60;
                           if(second.length()<2){
                               second = "0"+second;
                           }
                           endTimeView.setText("截止时间:"+day+"天"+hour+":"+minute+":"+second);
                           // Once the count falls below zero the timer and task are cancelled and
                           // cleared, and then onTimerListener is called; that tick's text has
                           // already been written.
                           if(endTimeSeconds <0){
                               countdownTask.cancel();
                               countdownTimer.cancel();
                               countdownTask = null;
                               countdownTimer = null;
                               onTimerListener.Timer();
                           }
                           ThreadProcessor.threadEnd("java.lang.Runnable", "run");
                       }
                   });
                }
            };
            // Server end and current times are in milliseconds and the difference is truncated to
            // whole seconds; for example 90061000 ms gives 90061 s, shown as 1 day 01:01:01.
            endTimeSeconds = (item.getEndTime()-item.getCurrentTime())/1000;
            String day = "" + endTimeSeconds / 60 / 60 / 24;
            String hour = "" + ((endTimeSeconds / 60 / 60) % 24);
            if (hour.length() < 2) {
                hour = "0" + hour;
            }
            String minute = "" + (endTimeSeconds / 60) % 60;
            if (minute.length() < 2) {
                minute = "0" + minute;
            }
            String second = "" + endTimeSeconds % 60;
            if (second.length() < 2) {
                second = "0" + second;
            }
            endTimeView = holder.getView(R.id.activity_endTime);
            endTimeView.setText("截止时间:" + day + "天" + hour + ":" + minute + ":" + second);
            if(countdownTask!=null && countdownTimer!= null){
                // The first tick comes after one second, then one every second.
                countdownTimer.schedule(countdownTask, 1000, 1000);
            }
        }else{
            holder.setVisible(R.id.activity_endTime,false);
        }
        
        RecyclerView recyclerView = holder.getView(R.id.re_goods_item);
        // Nested scrolling is turned off so the inner grid moves with the outer list.
        recyclerView.setNestedScrollingEnabled(false);
        // A homeLine of 2, which is also the default, gives a two-column staggered grid with the
        // two-column layout. Any other value gives three columns with the three-column layout, and
        // the value is passed on so the price text sizes match.
        int home_line = tokenPrefs.getInt("homeLine",2);
        if(home_line == 2){
            // A new inner adapter is built on every bind, so the goodsItemAdapter field keeps only
            // the last one.
            goodsItemAdapter = new NewRecomendItem2Adapter(R.layout.item_new_recommend_new,item.getClassGoodsVo(),home_line);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        }else{
            goodsItemAdapter = new NewRecomendItem2Adapter(R.layout.item_new_recommend_three,item.getClassGoodsVo(),home_line);
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        }
        recyclerView.setAdapter(goodsItemAdapter);
        goodsItemAdapter.setOnCountChangeListener(new NewRecomendItem2Adapter.OnCountChangeListener() {
            @Override
            public void countChange(int position, SetCountViewHome view, boolean isIncrease) {
                // Forwards the outer row position first, then the goods position inside that row.
                onCountChangeListener.countChange(holder.getLayoutPosition(),position,view,isIncrease);
            }
        });
        goodsItemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // These are the view ids that NewRecomendItem2Adapter registers for child clicks.
                int id = view.getId();
                if (id == R.id.detail_product_rl) {
                    // Opens the goods detail web page, with the clicked goods id in the URL query.
                    long goodsId = item.getClassGoodsVo().get(position).getGoodsId();
                    Intent intent = new Intent(context, WebProductDetailActivity.class);
                    intent.putExtra("url",ApiUrl.VERSON_CHECK+"/uniAppBuyer/#/pages/goods/detail?goodsId="+goodsId);
                    context.startActivity(intent);
                } else if (id == R.id.iv_goods) {
                    onImgClickListener.ImgClick(holder.getLayoutPosition(),position);
                } else if (id == R.id.present_home_ll) {
                    onPresentClickListener.PersentClick(holder.getLayoutPosition(),position);
                }
            }
        });
    }
    /**
     * Rposition is the group row position and Cposition is the goods position inside that row.
     */
    public interface OnCountChangeListener{
        void countChange(int Rposition,int Cposition, SetCountViewHome view, boolean isIncrease);
    }
    public interface  OnImgClickListener{
        void ImgClick(int Rposition,int Cposition);
    }
    public interface OnPresentClickListener{
        void PersentClick(int Rposition,int Cposition);
    }
    public interface OnTimerListener{
        /**
         * Called when a running countdown passes zero.
         */
        void Timer();
    }
}
