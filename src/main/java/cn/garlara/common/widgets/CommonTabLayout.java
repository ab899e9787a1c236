package cn.garlara.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom tab bar: equal-width tabs, each an icon above a title. setTabData
 * builds the tabs; a tap selects a tab and tells the OnTabSelectListener (onTabReselect when the
 * tab was already selected). setCurrentTab selects in code without calling the listener.
 */
public class CommonTabLayout extends LinearLayout {

    private final List<ImageView> iconViews = new ArrayList<>();
    private final List<TextView> titleViews = new ArrayList<>();
    private int[] selectedIcons;
    private int[] unselectedIcons;
    private int currentTab;
    private int selectedColor = Color.parseColor("#46B24C");
    private int unselectedColor = Color.parseColor("#666666");
    private OnTabSelectListener onTabSelectListener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Builds one tab per title. The icon arrays hold drawable ids by tab index and may be null
     * for text-only tabs. The first tab starts selected.
     */
    public void setTabData(String[] titles, int[] selectedIcons, int[] unselectedIcons) {
        this.selectedIcons = selectedIcons;
        this.unselectedIcons = unselectedIcons;
        removeAllViews();
        iconViews.clear();
        titleViews.clear();
        Context context = getContext();
        for (int i = 0; i < titles.length; i++) {
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, dp(4), 0, dp(4));

            ImageView icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
            tab.addView(icon, iconParams);
            if (selectedIcons == null && unselectedIcons == null) {
                icon.setVisibility(GONE);
            }

            TextView title = new TextView(context);
            title.setText(titles[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            title.setGravity(Gravity.CENTER);
            LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleParams.topMargin = dp(2);
            tab.addView(title, titleParams);

            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentTab == index) {
                        if (onTabSelectListener != null) {
                            onTabSelectListener.onTabReselect(index);
                        }
                    } else {
                        setCurrentTab(index);
                        if (onTabSelectListener != null) {
                            onTabSelectListener.onTabSelect(index);
                        }
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            iconViews.add(icon);
            titleViews.add(title);
        }
        currentTab = 0;
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener onTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener;
    }

    /**
     * Selects the tab in code; the listener is not called.
     */
    public void setCurrentTab(int currentTab) {
        if (currentTab < 0 || currentTab >= titleViews.size()) {
            return;
        }
        this.currentTab = currentTab;
        updateTabs();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public int getTabCount() {
        return titleViews.size();
    }

    private void updateTabs() {
        for (int i = 0; i < titleViews.size(); i++) {
            boolean selected = i == currentTab;
            titleViews.get(i).setTextColor(selected ? selectedColor : unselectedColor);
            int[] icons = selected ? selectedIcons : unselectedIcons;
            if (icons != null && i < icons.length) {
                iconViews.get(i).setImageResource(icons[i]);
            }
            getChildAt(i).setSelected(selected);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnTabSelectListener {
        /**
         * A tap moved the selection to this tab.
         */
        void onTabSelect(int position);

        /**
         * The selected tab was tapped again.
         */
        void onTabReselect(int position);
    }
}
