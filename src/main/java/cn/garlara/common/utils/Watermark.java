package cn.garlara.common.utils;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 页面水印：在页面内容之上铺满斜向重复的半透明文字，不拦截触摸。
 * <p>
 * 用法：Watermark.getInstance().setText(text).setTextSize(16).setRotation(-30).show(activity)。
 * 同一时刻只在一个页面上显示。
 */
public class Watermark {

    /**
     * 水印正在显示。
     */
    public static boolean isRun;

    private static Watermark instance;

    private String text = "";
    /**
     * 文字大小，单位 sp。
     */
    private float textSize = 18;
    /**
     * 文字旋转角度，负数为逆时针。
     */
    private float rotation = -25;
    private int r = 0xAE;
    private int g = 0xAE;
    private int b = 0xAE;

    private View overlay;
    private WatermarkDrawable drawable;

    private Watermark() {
    }

    public static synchronized Watermark getInstance() {
        if (instance == null) {
            instance = new Watermark();
        }
        return instance;
    }

    public Watermark setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public Watermark setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public Watermark setRotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public Watermark setR(int r) {
        this.r = r;
        return this;
    }

    public Watermark setG(int g) {
        this.g = g;
        return this;
    }

    public Watermark setB(int b) {
        this.b = b;
        return this;
    }

    /**
     * 在页面上显示水印；已在别的页面显示时先从那里移除。
     */
    public void show(Activity activity) {
        hide();
        drawable = new WatermarkDrawable();
        drawable.textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                activity.getResources().getDisplayMetrics());
        applyStyle();

        overlay = new View(activity);
        overlay.setBackground(drawable);
        overlay.setClickable(false);
        overlay.setFocusable(false);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        isRun = true;
    }

    /**
     * 换掉正在显示的水印文字。
     */
    public void updateUi(String text) {
        setText(text);
        if (drawable != null) {
            applyStyle();
            drawable.invalidateSelf();
        }
    }

    public void hide() {
        if (overlay != null && overlay.getParent() instanceof ViewGroup) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
        drawable = null;
        isRun = false;
    }

    private void applyStyle() {
        drawable.text = text;
        drawable.rotation = rotation;
        // 文字半透明，不挡住页面内容
        drawable.paint.setColor(Color.argb(0x50, r, g, b));
        drawable.paint.setTextSize(drawable.textSizePx);
    }

    private static class WatermarkDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private String text = "";
        private float rotation;
        private float textSizePx;

        @Override
        public void draw(Canvas canvas) {
            if (text.isEmpty()) {
                return;
            }
            Rect bounds = getBounds();
            int width = bounds.width();
            int height = bounds.height();
            // 旋转后仍要铺满，所以按对角线长度铺文字
            int diagonal = (int) Math.sqrt(width * width + height * height);
            float stepX = paint.measureText(text) + textSizePx * 3;
            float stepY = textSizePx * 5;

            canvas.save();
            canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
            float startX = bounds.exactCenterX() - diagonal / 2f;
            float startY = bounds.exactCenterY() - diagonal / 2f;
            int row = 0;
            for (float y = startY; y <= startY + diagonal; y += stepY, row++) {
                // 相邻两行错开半个间隔
                float offset = (row % 2) * stepX / 2;
                for (float x = startX - offset; x <= startX + diagonal; x += stepX) {
                    canvas.drawText(text, x, y, paint);
                }
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
