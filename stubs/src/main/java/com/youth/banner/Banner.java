// Stand-in for Banner of the com.youth "banner" 1.x library (not served on Maven Central),
// written from the app's call sites: a FrameLayout with a ViewPager that shows one picture per
// item of setImages, each drawn by the ImageLoader, with a row of dots marking the page. After
// start() the pages turn by themselves every delay (ms), back to the first after the last, while
// the banner is attached; a tap on a page reaches the OnBannerListener.
package com.youth.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final int DEFAULT_DELAY = 2000;

    private final ViewPager viewPager;
    private final Indicator indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> imageUrls = new ArrayList<>();
    private final List<ImageView> imageViews = new ArrayList<>();
    private final BannerPagerAdapter adapter = new BannerPagerAdapter();

    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private int delayTime = DEFAULT_DELAY;
    private boolean started;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int count = imageViews.size();
            if (count > 1) {
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, next != 0);
            }
            scheduleTurn();
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(adapter);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new Indicator(context);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp(16),
                Gravity.BOTTOM);
        indicatorParams.bottomMargin = dp(6);
        addView(indicator, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.invalidate();
            }
        });
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        if (imageUrls != null) {
            this.imageUrls.addAll(imageUrls);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds the pages from the images and loader set so far and starts turning them.
     */
    public Banner start() {
        imageViews.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            final int position = i;
            ImageView imageView = imageLoader != null
                    ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(position);
                    }
                }
            });
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), imageUrls.get(i), imageView);
            }
            imageViews.add(imageView);
        }
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        indicator.invalidate();
        started = true;
        scheduleTurn();
        return this;
    }

    private void scheduleTurn() {
        handler.removeCallbacks(turnPage);
        if (started && imageViews.size() > 1 && delayTime > 0) {
            handler.postDelayed(turnPage, delayTime);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Holding a page stops the turning until the finger is lifted.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turnPage);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleTurn();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = imageViews.get(position);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt by start(), so old page views are always dropped.
            return POSITION_NONE;
        }
    }

    /**
     * The row of dots; the current page's dot is white, the others half transparent.
     */
    private class Indicator extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Indicator(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int count = imageViews.size();
            if (count <= 1) {
                return;
            }
            float radius = dp(3);
            float gap = dp(6);
            float total = count * radius * 2 + (count - 1) * gap;
            float x = (getWidth() - total) / 2 + radius;
            float y = getHeight() / 2f;
            int current = viewPager.getCurrentItem();
            for (int i = 0; i < count; i++) {
                paint.setColor(i == current ? 0xFFFFFFFF : 0x88FFFFFF);
                canvas.drawCircle(x, y, radius, paint);
                x += radius * 2 + gap;
            }
        }
    }
}
