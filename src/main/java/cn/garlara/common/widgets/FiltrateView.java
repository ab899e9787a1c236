/*
 * Builds a filter bar with three tappable entries (promotion, sort, filter) and raises the popups
 * and drawer behind them. The host supplies goods data through OnFilClickListener and receives
 * results through the other three listener interfaces. Tapping the sort entry opens a drop-down
 * list and reports a 1-based sort code. Tapping the promotion entry toggles its text color and
 * reports 0 or 1. Tapping the filter entry builds brand and tag lists from GoodsGroup and opens a
 * right-side drawer dialog. Two parallel list pairs carry the state: the working lists hold
 * in-drawer edits, and the replace lists hold the checks saved by commit or reset.
 */
package cn.garlara.common.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.garlara.common.adapters.FiltrateBrandAdapter;
import cn.garlara.common.adapters.FiltrateSortAdapter;
import cn.garlara.common.api.beans.GoodsGroup;
import cn.garlara.common.beans.filterInfo;
import cn.garlara.common.beans.sortInfo;

import com.garlara.common.R;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixnodor.agent.app.mobile.view.EventProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout that inflates its bar layout into itself and dispatches its three entries through
 * one shared onClick, switching on the clicked view id.
 */
public class FiltrateView extends FrameLayout implements View.OnClickListener {

    private LinearLayout promotion_ll, sort_ll, filtrate_ll;
    private TextView promotion_tv, sort_tv, filtrate_tv;
    private Context mContext;
    /**
     * The filtrate lists back the drawer grids and change on every tap; the replace lists have the
     * same entries at the same indices and keep the saved checks. drawLeft and the commit and
     * reset handlers copy checks between the pairs index by index, so both lists of a pair must
     * keep equal size and order.
     */
    private List<filterInfo> filtrateBrandList, filtrateLabelList, replaceFiltrateBrandList, replaceFiltrateLabelList;
    /**
     * Filled only at commit, with the names of checked brands and the tag ids of checked labels.
     * The same list objects are handed to OnRefreshDataListener, then cleared and refilled at the
     * next commit.
     */
    private List<String> brandRemoteList;
    private List<Integer> labelRemoteList;
    private List<sortInfo> sortList;
    /**
     * Created once and reused for every drawer opening; drawLeft replaces its content view each
     * time.
     */
    private Dialog firDialog;
    /**
     * Refreshed from OnFilClickListener on each filter tap, but read only when the lists are
     * rebuilt.
     */
    GoodsGroup goodsGroup;
    private OnPromotionClickListener onPromotionClickListener;
    private OnSortClickListener onSortClickListener;
    private OnFilClickListener onFilClickListener;
    private OnRefreshDataListener onRefreshDataListener;
    /**
     * When true, the next filter tap rebuilds all four lists from goodsGroup even though they are
     * already filled; the rebuild resets it to false.
     */
    private boolean changeFlag = false;

    public FiltrateView(@NonNull Context context) {
        this(context, null);
    }

    public FiltrateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor funnels here, so the bar is built the same way whether created in code or
     * from XML.
     */
    public FiltrateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    /**
     * Inflates with a null root and then adds the result as this view's only child, so the child
     * gets FrameLayout's default layout params from addView.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.filtrate_layout, null);
        LinearLayout bgLinear=view.findViewById(R.id.filtrate_bg);
        promotion_ll = view.findViewById(R.id.promotion_ll);
        promotion_tv = view.findViewById(R.id.promotion_tv);
        sort_ll = view.findViewById(R.id.sort_ll);
        sort_tv = view.findViewById(R.id.sort_tv);
        filtrate_tv = view.findViewById(R.id.filtrate_tv);
        filtrate_ll = view.findViewById(R.id.filtrate_ll);
        mContext=context;
        filtrateBrandList = new ArrayList<>();
        filtrateLabelList = new ArrayList<>();
        replaceFiltrateBrandList = new ArrayList<>();
        replaceFiltrateLabelList = new ArrayList<>();
        brandRemoteList = new ArrayList<>();
        labelRemoteList = new ArrayList<>();
        sortList = new ArrayList<>();
        // The three entries' order fixes the codes sent to OnSortClickListener: position i is
        // reported as i + 1, so these map to 1, 2 and 3.
        sortList.add(new sortInfo("综合排序", false));
        sortList.add(new sortInfo("按销量排序", false));
        sortList.add(new sortInfo("按名称排序", false));
        // Built up front so that drawLeft and the commit handler can share one dialog instance.
        firDialog = new Dialog(mContext, R.style.dialog);

        promotion_ll.setOnClickListener(this);
        sort_ll.setOnClickListener(this);
        filtrate_ll.setOnClickListener(this);
        bgLinear.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        addView(view);
        // Sets this view's own params to full width and content height.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
    }

    /**
     * This setter and setPromotionClickColor both only set the text color and return this for
     * chaining. The promotion toggle in onClick reads that color back, so the color passed here
     * decides which branch the next tap takes.
     */
    public FiltrateView setPromotionNoClickColor(int color) {
        promotion_tv.setTextColor(color);
        return this;
    }

    /**
     * Enables or disables the text view only. onClick checks it and ignores promotion taps while
     * it is disabled, but the click listener stays attached.
     */
    public void setPromotionEable(boolean enable) {
        promotion_tv.setEnabled(enable);
    }

    /**
     * Call with true when the goods data has changed, so the next filter tap rebuilds the lists
     * and drops any saved checks.
     */
    public void setChangeFil(boolean flag) {
        changeFlag = flag;
    }

    public void setOnRefreshDataListener(OnRefreshDataListener onRefreshDataListener) {
        this.onRefreshDataListener = onRefreshDataListener;
    }

    public FiltrateView setPromotionClickColor(int color) {
        promotion_tv.setTextColor(color);
        return this;
    }

    public FiltrateView setFiltrateNoClickColor(int color) {
        filtrate_tv.setTextColor(color);
        return this;
    }

    public FiltrateView setFiltrateClickColor(int color) {
        filtrate_tv.setTextColor(color);
        return this;
    }

    public void setSortClickListener(OnSortClickListener onSortClickListener) {
        this.onSortClickListener = onSortClickListener;
    }

    public void setFilClickListener(OnFilClickListener onFilClickListener) {
        this.onFilClickListener = onFilClickListener;
    }

    public void setOnPromotionClickListener(OnPromotionClickListener onPromotionClickListener) {
        this.onPromotionClickListener = onPromotionClickListener;
    }

    /**
     * Inflates a fresh popup on every tap, but the adapter wraps the shared sortList, so the
     * checked state carries over between openings.
     */
    private void sort() {
        View sortView = LayoutInflater.from(mContext).inflate(R.layout.filt_sort_layout, null, false);
        RecyclerView sort_recyclerView = sortView.findViewById(R.id.sort_re_view);
        sort_recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        FiltrateSortAdapter adapter = new FiltrateSortAdapter(R.layout.sort_item, sortList);

        sort_recyclerView.setAdapter(adapter);
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it, and the popup
        // hangs below the sort entry.
        PopupWindow popupWindow = new PopupWindow(sortView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(sort_ll);
        // Only an item tap changes the sort; dismissing the popup another way leaves the label,
        // the checks and the listener untouched.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The 0-based adapter position is turned into a 1-based code: tapping the second
                // item sends 2.
                if (onSortClickListener != null)
                    onSortClickListener.setSort(i + 1);
                sort_tv.setText(sortList.get(i).getName());
                popupWindow.dismiss();
                // Clears all checks, then sets the tapped one, so at most one entry is checked at
                // a time.
                for (int j = 0; j < sortList.size(); j++) {
                    sortList.get(j).setCheck(false);
                }
                sortList.get(i).setCheck(true);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The clicked view is wrapped in a list and passed to EventProcessor.monitorListener with
        // the class path, method name and signature. This happens for each tap before the switch
        // runs.
        List<Object> list = new ArrayList<>();
        list.add(view);
        EventProcessor.monitorListener(list, "cn/garlara/common/widgets/FiltrateView", "onClick",
                "onClick(Landroid/view/View;)V");
        switch (view.getId()) {
            case R.id.sort_ll:
                sort();
                break;
            case R.id.promotion_ll:
                // A disabled promotion text makes the tap do nothing: no color change and no
                // callback.
                if (!promotion_tv.isEnabled())
                    return;
                // The toggle is keyed on the text color being exactly this int. Any other color
                // switches to textBlackColor and reports 0. Only an exact match switches to
                // headCollege and reports 1. Colors set through the public setters therefore
                // decide which way the next tap goes.
                if (promotion_tv.getCurrentTextColor() != -13224394) {
                    promotion_tv.setTextColor(mContext.getResources().getColor(R.color.textBlackColor));
                    if (onPromotionClickListener != null)
                        onPromotionClickListener.setActivity(0);

                } else {
                    promotion_tv.setTextColor(mContext.getResources().getColor(R.color.headCollege));
                    if (onPromotionClickListener != null)
                        onPromotionClickListener.setActivity(1);

                }
                break;
            // goodsGroup is refreshed on each tap when a listener exists. The rebuild below
            // dereferences it, so a listener returning data must be set before the first filter
            // tap.
            case R.id.filtrate_ll:
                if (onFilClickListener != null) {
                    goodsGroup = onFilClickListener.getData();
                }
                // The lists are rebuilt only on first use (brands empty) or when
                // setChangeFil(true) was called. Otherwise the existing lists and their checks are
                // reused. If the data has no brands, the size check stays zero and the lists are
                // rebuilt on every tap.
                if (filtrateBrandList.size() == 0 || changeFlag) {
                    filtrateBrandList.clear();
                    replaceFiltrateBrandList.clear();
                    filtrateLabelList.clear();
                    replaceFiltrateLabelList.clear();
                    // Each pair is filled by two separate loops that create separate filterInfo
                    // objects, so toggling a working entry never changes its replace twin. Fresh
                    // objects also start without checks, so a rebuild discards every earlier
                    // selection.
                    for (int i = 0; i < goodsGroup.getGoodsBrandList().size(); i++) {
                        filterInfo filterInfo = new filterInfo();
                        filterInfo.setName(goodsGroup.getGoodsBrandList().get(i));
                        filtrateBrandList.add(filterInfo);
                    }
                    for (int i = 0; i < goodsGroup.getGoodsBrandList().size(); i++) {
                        filterInfo filterInfo = new filterInfo();
                        filterInfo.setName(goodsGroup.getGoodsBrandList().get(i));
                        replaceFiltrateBrandList.add(filterInfo);
                    }

                    // Label entries also keep the tag id, because commit reports labels by id
                    // while brands are reported by name.
                    for (int i = 0; i < goodsGroup.getGoodsTagList().size(); i++) {
                        filterInfo filterInfo = new filterInfo();
                        filterInfo.setName(goodsGroup.getGoodsTagList().get(i).getName());
                        filterInfo.setTagId(goodsGroup.getGoodsTagList().get(i).getId());
                        filtrateLabelList.add(filterInfo);
                    }
                    for (int i = 0; i < goodsGroup.getGoodsTagList().size(); i++) {
                        filterInfo filterInfo = new filterInfo();
                        filterInfo.setName(goodsGroup.getGoodsTagList().get(i).getName());
                        filterInfo.setTagId(goodsGroup.getGoodsTagList().get(i).getId());
                        replaceFiltrateLabelList.add(filterInfo);
                    }
                    // Cleared here so that later taps reuse the lists until the host flags another
                    // change.
                    changeFlag = false;
                }
                // Runs on every filter tap, rebuilt or not, and opens the drawer with the restored
                // selection.
                drawLeft();
                break;
        }
    }

    /**
     * Inflates a new drawer view each time, copies the saved checks onto the working lists, writes
     * the summary texts, and binds two three-column staggered grids. It then shows the shared
     * dialog and wires commit, reset and per-item toggles, all of which close over this call's
     * local views and adapters.
     */
    private void drawLeft() {
        View filtrateView = LayoutInflater.from(mContext).inflate(R.layout.drawer_layout, null);
        RecyclerView re_brand = filtrateView.findViewById(R.id.re_brand);
        RecyclerView re_label = filtrateView.findViewById(R.id.re_label);
        TextView brand_name_tv = filtrateView.findViewById(R.id.fil_brand_name);
        TextView label_name_tv = filtrateView.findViewById(R.id.fil_label_name);
        TextView commit_tv = filtrateView.findViewById(R.id.filtrate_commit_tv);
        TextView reset_tv = filtrateView.findViewById(R.id.filtrate_reset_tv);
        // restore the last committed selection kept in the replace lists
        for (int i = 0; i < replaceFiltrateBrandList.size(); i++) {
            if (replaceFiltrateBrandList.get(i).isCheck()) {
                filtrateBrandList.get(i).setCheck(true);
            } else {
                filtrateBrandList.get(i).setCheck(false);
            }
        }
        for (int i = 0; i < replaceFiltrateLabelList.size(); i++) {
            if (replaceFiltrateLabelList.get(i).isCheck()) {
                filtrateLabelList.get(i).setCheck(true);
            } else {
                filtrateLabelList.get(i).setCheck(false);
            }
        }
        // Builds a comma list of checked names. For example, with brands A checked, B unchecked
        // and C checked, the buffer becomes "A,C," and the trailing comma is then removed, giving
        // "A,C". With nothing checked, the fixed placeholder text is shown in textBlackColor
        // instead of colorGreen.
        StringBuffer bBrandBuffer = new StringBuffer();
        for (int i = 0; i < filtrateBrandList.size(); i++) {
            if (filtrateBrandList.get(i).isCheck()) {
                bBrandBuffer.append(filtrateBrandList.get(i).getName() + ",");
            }
        }
        if (bBrandBuffer.toString().length() > 0) {
            bBrandBuffer.deleteCharAt(bBrandBuffer.toString().length() - 1);
            brand_name_tv.setText(bBrandBuffer);
            brand_name_tv.setTextColor(getResources().getColor(R.color.colorGreen));
        } else {
            brand_name_tv.setText("全部");
            brand_name_tv.setTextColor(getResources().getColor(R.color.textBlackColor));
        }

        StringBuffer bLabelBuffer = new StringBuffer();
        for (int i = 0; i < filtrateLabelList.size(); i++) {
            if (filtrateLabelList.get(i).isCheck()) {
                bLabelBuffer.append(filtrateLabelList.get(i).getName() + ",");
            }
        }
        if (bLabelBuffer.toString().length() > 0) {
            bLabelBuffer.deleteCharAt(bLabelBuffer.toString().length() - 1);
            label_name_tv.setText(bLabelBuffer);
            label_name_tv.setTextColor(getResources().getColor(R.color.colorGreen));
        } else {
            label_name_tv.setText("全部");
            label_name_tv.setTextColor(getResources().getColor(R.color.textBlackColor));
        }

        // Both grids use FiltrateBrandAdapter with the same item layout, so labels and brands
        // render and report taps through the same child view id.
        FiltrateBrandAdapter labelAdapter;
        final FiltrateBrandAdapter brandAdapter = new FiltrateBrandAdapter(R.layout.brand_item, filtrateBrandList);
        re_brand.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        re_brand.setAdapter(brandAdapter);

        labelAdapter = new FiltrateBrandAdapter(R.layout.brand_item, filtrateLabelList);
        re_label.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        re_label.setAdapter(labelAdapter);
        // The dialog's content is replaced on every opening. Its window is pinned to the right
        // edge, 280dp wide and full height, so it acts as a side drawer.
        firDialog.setContentView(filtrateView);
        Window window = firDialog.getWindow();
        window.setGravity(Gravity.RIGHT);
        window.setLayout(SizeUtils.dp2px(280), ViewGroup.LayoutParams.MATCH_PARENT);
        firDialog.setCanceledOnTouchOutside(true);
        firDialog.show();
        final FiltrateBrandAdapter finalLabelAdapter = labelAdapter;
        // Cancelling by an outside touch runs this empty handler, so nothing is saved. The next
        // drawLeft restores the replace-list checks, which drops any toggles made since the last
        // commit or reset.
        firDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        // Commit closes the drawer, rebuilds both result lists from the working checks, and
        // mirrors every check into the replace lists. That way, reopening shows exactly what was
        // submitted.
        commit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                EventProcessor.monitorListener(list, "cn/garlara/common/widgets/FiltrateView$3", "onClick",
                        "onClick(Landroid/view/View;)V");
                firDialog.dismiss();
                // Cleared first so the result holds only this commit's choices and never
                // accumulates across commits.
                brandRemoteList.clear();
                labelRemoteList.clear();
                for (int i = 0; i < filtrateBrandList.size(); i++) {
                    if (filtrateBrandList.get(i).isCheck()) {
                        brandRemoteList.add(filtrateBrandList.get(i).getName());
                        replaceFiltrateBrandList.get(i).setCheck(true);
                    } else {
                        replaceFiltrateBrandList.get(i).setCheck(false);
                    }
                }
                for (int i = 0; i < filtrateLabelList.size(); i++) {
                    if (filtrateLabelList.get(i).isCheck()) {
                        labelRemoteList.add(filtrateLabelList.get(i).getTagId());
                        replaceFiltrateLabelList.get(i).setCheck(true);
                    } else {
                        replaceFiltrateLabelList.get(i).setCheck(false);
                    }
                }
                // Both branches send the same lists to OnRefreshDataListener. The only difference
                // is the filter entry color: textBlackColor when nothing is chosen, headCollege
                // otherwise. The host is notified even for an empty selection.
                if (labelRemoteList.size() == 0 && brandRemoteList.size() == 0) {
                    filtrate_tv.setTextColor(mContext.getResources().getColor(R.color.textBlackColor));
                    if (onRefreshDataListener != null)
                        onRefreshDataListener.setData(brandRemoteList, labelRemoteList);

                } else {
                    filtrate_tv.setTextColor(mContext.getResources().getColor(R.color.headCollege));
                    if (onRefreshDataListener != null)
                        onRefreshDataListener.setData(brandRemoteList, labelRemoteList);

                }
            }
        });
        // Reset works on the open drawer only; it neither dismisses the dialog nor notifies
        // OnRefreshDataListener.
        reset_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Object> list = new ArrayList<>();
                list.add(view);
                EventProcessor.monitorListener(list, "cn/garlara/common/widgets/FiltrateView$4", "onClick",
                        "onClick(Landroid/view/View;)V");
                label_name_tv.setText("全部");
                label_name_tv.setTextColor(getResources().getColor(R.color.textBlackColor));
                brand_name_tv.setText("全部");
                brand_name_tv.setTextColor(getResources().getColor(R.color.textBlackColor));
                // The current working checks, including uncommitted toggles, are copied into the
                // replace lists before they are cleared. A cancel after reset therefore reopens
                // with the pre-reset selection, while a commit after reset saves all-unchecked.
                for (int i = 0; i < filtrateBrandList.size(); i++) {
                    if (filtrateBrandList.get(i).isCheck()) {
                        replaceFiltrateBrandList.get(i).setCheck(true);
                    } else {
                        replaceFiltrateBrandList.get(i).setCheck(false);
                    }
                }
                for (int i = 0; i < filtrateLabelList.size(); i++) {
                    if (filtrateLabelList.get(i).isCheck()) {
                        replaceFiltrateLabelList.get(i).setCheck(true);
                    } else {
                        replaceFiltrateLabelList.get(i).setCheck(false);
                    }
                }
                // Every working check is cleared, then both adapters are refreshed so the grids
                // show nothing selected, matching the summary texts set above.
                for (int i = 0; i < filtrateBrandList.size(); i++) {
                    filtrateBrandList.get(i).setCheck(false);
                }
                for (int i = 0; i < filtrateLabelList.size(); i++) {
                    filtrateLabelList.get(i).setCheck(false);
                }
                brandAdapter.notifyDataSetChanged();
                finalLabelAdapter.notifyDataSetChanged();
            }
        });
        // Only taps on the brand_name child toggle an entry. The brand summary is then rebuilt
        // from the whole list, so it always shows every checked brand in list order, not in tap
        // order.
        brandAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()) {
                    case R.id.brand_name:
                        if (filtrateBrandList.get(i).isCheck()) {
                            filtrateBrandList.get(i).setCheck(false);
                        } else {
                            filtrateBrandList.get(i).setCheck(true);
                        }
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int j = 0; j < filtrateBrandList.size(); j++) {
                            if (filtrateBrandList.get(j).isCheck()) {
                                stringBuffer.append(filtrateBrandList.get(j).getName() + ",");
                            }
                        }
                        // The same trailing-comma trim as in drawLeft. An empty buffer means the
                        // last checked brand was just unchecked, so the placeholder text and color
                        // come back.
                        if (stringBuffer.toString().length() > 0) {
                            stringBuffer.deleteCharAt(stringBuffer.toString().length() - 1);
                            brand_name_tv.setText(stringBuffer);
                            brand_name_tv.setTextColor(getResources().getColor(R.color.colorGreen));
                        } else {
                            brand_name_tv.setText("全部");
                            brand_name_tv.setTextColor(getResources().getColor(R.color.textBlackColor));
                        }
                        brandAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        // A second final alias of labelAdapter, so the anonymous listener below can capture it.
        final FiltrateBrandAdapter finalLabelAdapter1 = labelAdapter;
        // Mirrors the brand toggle for labels: it flips the tapped entry's check and rebuilds the
        // label summary by name. Tag ids are not collected until commit.
        labelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                switch (view.getId()) {
                    case R.id.brand_name:
                        if (filtrateLabelList.get(i).isCheck()) {
                            filtrateLabelList.get(i).setCheck(false);
                        } else {
                            filtrateLabelList.get(i).setCheck(true);
                        }
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int j = 0; j < filtrateLabelList.size(); j++) {
                            if (filtrateLabelList.get(j).isCheck()) {
                                stringBuffer.append(filtrateLabelList.get(j).getName() + ",");
                            }
                        }
                        if (stringBuffer.toString().length() > 0) {
                            stringBuffer.deleteCharAt(stringBuffer.toString().length() - 1);
                            label_name_tv.setText(stringBuffer);
                            label_name_tv.setTextColor(getResources().getColor(R.color.colorGreen));
                        } else {
                            label_name_tv.setText("全部");
                            label_name_tv.setTextColor(getResources().getColor(R.color.textBlackColor));
                        }

                        finalLabelAdapter1.notifyDataSetChanged();
                        break;
                }
            }
        });
    }


    /**
     * Receives the 1-based sort code from the popup: the item position plus one.
     */
    public interface OnSortClickListener {
        void setSort(int position);
    }

    /**
     * Receives 0 when the promotion toggle goes to the textBlackColor state and 1 when it goes to
     * headCollege.
     */
    public interface OnPromotionClickListener {
        void setActivity(int isActivity);
    }

    /**
     * Polled on each filter tap for goods data. Its result replaces the stored goodsGroup, but the
     * lists are built from it only on first use or after setChangeFil(true).
     */
    public interface OnFilClickListener {
        GoodsGroup getData();
    }

    /**
     * Called on each commit with checked brand names and checked label tag ids. Both lists are
     * shared fields and may be empty.
     */
    public interface OnRefreshDataListener {
        void setData(List<String> brand, List<Integer> label);
    }

}
