// Plain stand-in for MapView of the Baidu map SDK (not on Maven Central; no map tiles are drawn):
// the view that owns a BaiduMap. It shows the map's info window (its view, or its picture) above
// the window's point and passes taps to the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MapView extends FrameLayout {

    private static boolean sCustomMapEnabled;
    private static String sCustomMapStylePath;

    private final BaiduMap map;
    private final GestureDetector gestureDetector;
    private View infoWindowView;
    private InfoWindow shownInfoWindow;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new BaiduMap(this);
        final float touchRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                map.onTap((int) e.getX(), (int) e.getY(), touchRadius);
                return true;
            }
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Turns the custom map style (set with setCustomMapStylePath) on or off for map views.
     */
    public static void setMapCustomEnable(boolean enable) {
        sCustomMapEnabled = enable;
    }

    public static void setCustomMapStylePath(String path) {
        sCustomMapStylePath = path;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    void showInfoWindow(InfoWindow infoWindow) {
        if (infoWindowView != null) {
            removeView(infoWindowView);
            infoWindowView = null;
        }
        shownInfoWindow = infoWindow;
        if (infoWindow == null) {
            return;
        }
        View view = infoWindow.view;
        if (view == null && infoWindow.bitmapDescriptor != null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageBitmap(infoWindow.bitmapDescriptor.getBitmap());
            final InfoWindow.OnInfoWindowClickListener listener = infoWindow.listener;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onInfoWindowClick();
                    }
                }
            });
            view = imageView;
        }
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        infoWindowView = view;
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindowView != null && shownInfoWindow != null && shownInfoWindow.position != null) {
            // Centred over its point; the bottom edge sits yOffset pixels below the point
            // (a negative offset lifts it).
            Point point = map.getProjection().toScreenLocation(shownInfoWindow.position);
            int width = infoWindowView.getMeasuredWidth();
            int height = infoWindowView.getMeasuredHeight();
            int bottomEdge = point.y + shownInfoWindow.yOffset;
            infoWindowView.layout(point.x - width / 2, bottomEdge - height,
                    point.x - width / 2 + width, bottomEdge);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
