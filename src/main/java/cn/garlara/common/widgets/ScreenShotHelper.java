package cn.garlara.common.widgets;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.Utils;

import java.util.Locale;

/**
 * Notices screenshots the user takes: it watches the media store for new images and reports one
 * whose path looks like a screenshot and that was added just now. It serves one listener at a
 * time: setScreenShotListener starts watching for it, removeScreenShotListener stops watching and
 * drops the listener. onShot runs on the helper's own background thread.
 */
public class ScreenShotHelper {

    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture",
            "screen_capture", "screen-capture", "screen capture", "screencap", "screen_cap",
            "screen-cap", "screen cap", "截屏"
    };
    private static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED
    };
    /**
     * An image added longer ago than this (seconds) is not a new screenshot.
     */
    private static final long MAX_AGE_SECONDS = 10;

    private static volatile ScreenShotHelper instance;

    private OnScreenShotListener listener;
    private HandlerThread handlerThread;
    private ContentObserver internalObserver;
    private ContentObserver externalObserver;
    private String lastPath;

    private ScreenShotHelper() {
    }

    public static ScreenShotHelper get() {
        if (instance == null) {
            synchronized (ScreenShotHelper.class) {
                if (instance == null) {
                    instance = new ScreenShotHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Reports screenshots to this listener from now on, replacing the previous one.
     */
    public synchronized void setScreenShotListener(OnScreenShotListener listener) {
        this.listener = listener;
        startWatching();
    }

    /**
     * Stops reporting screenshots. Callers pass a fresh listener object when they leave the
     * screen, so the current listener is dropped whichever object is passed.
     */
    public synchronized void removeScreenShotListener(OnScreenShotListener listener) {
        this.listener = null;
        stopWatching();
    }

    private void startWatching() {
        if (externalObserver != null) {
            return;
        }
        handlerThread = new HandlerThread("ScreenShotHelper");
        handlerThread.start();
        Handler handler = new Handler(handlerThread.getLooper());
        internalObserver = new MediaObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, handler);
        externalObserver = new MediaObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, handler);
        ContentResolver resolver = Utils.getContext().getContentResolver();
        resolver.registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true, internalObserver);
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, externalObserver);
    }

    private void stopWatching() {
        if (externalObserver == null) {
            return;
        }
        ContentResolver resolver = Utils.getContext().getContentResolver();
        resolver.unregisterContentObserver(internalObserver);
        resolver.unregisterContentObserver(externalObserver);
        internalObserver = null;
        externalObserver = null;
        handlerThread.quitSafely();
        handlerThread = null;
    }

    /**
     * Reads the newest image of the changed collection and reports it if it is a fresh
     * screenshot not reported before.
     */
    private void handleMediaChange(Uri contentUri) {
        Context context = Utils.getContext();
        Cursor cursor = null;
        String path = null;
        long dateAdded = 0;
        try {
            cursor = context.getContentResolver().query(contentUri, PROJECTION, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA));
                dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_ADDED));
            }
        } catch (Exception e) {
            // No media store or no read permission: nothing to report.
            path = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (path == null || !isScreenShot(path, dateAdded)) {
            return;
        }
        OnScreenShotListener current;
        synchronized (this) {
            // The media store reports one image several times (insert, then updates).
            if (path.equals(lastPath)) {
                return;
            }
            lastPath = path;
            current = listener;
        }
        if (current != null) {
            current.onShot(path);
        }
    }

    private static boolean isScreenShot(String path, long dateAddedSeconds) {
        long nowSeconds = System.currentTimeMillis() / 1000;
        if (Math.abs(nowSeconds - dateAddedSeconds) > MAX_AGE_SECONDS) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private class MediaObserver extends ContentObserver {
        private final Uri contentUri;

        MediaObserver(Uri contentUri, Handler handler) {
            super(handler);
            this.contentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaChange(contentUri);
        }
    }

    public interface OnScreenShotListener {
        /**
         * @param imagePath file path of the screenshot image
         */
        void onShot(@Nullable String imagePath);
    }
}
