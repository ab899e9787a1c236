/*
 * Backs a grid of selectable images. Each cell shows its bitmap from a shared cache or a
 * placeholder, and missing bitmaps are decoded on AsyncTasks. The adapter registers itself as the
 * grid's scroll listener, so loading follows scrolling: the first scroll callback with visible
 * items loads that screen once, later loads happen only when scrolling stops, and any scroll
 * movement cancels pending tasks. Each cell's image view is tagged with its image path.
 * loadBitmaps and finished tasks find views by that tag, so a bitmap reaches a cell only while
 * that cell still shows the same path.
 */
package cn.garlara.common.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.garlara.common.utils.BitmapCache;
import cn.garlara.common.utils.ImageUtil;

import com.garlara.common.R;
import com.ixnodor.agent.app.mobile.thread.ThreadProcessor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImageChooserGridAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    List<ImageItem> imageItems;
    Activity activity;
    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    private GridView mGridView;
    private Set<BitmapWorkerTask> taskCollection;
    private BitmapCache mMemoryCache;
    private boolean isFirstEnter = true;
    /**
     * Decode size in pixels, one third of the screen width (a 1080-pixel-wide screen gives 360).
     * It is static, so the adapter constructed last sets it for all instances.
     */
    private static int picPixel;

    public ImageChooserGridAdapter(Activity activity, List<ImageItem> imageItems, GridView gridView) {
        this.activity = activity;
        this.imageItems = imageItems;
        mGridView = gridView;
        picPixel = activity.getResources().getDisplayMetrics().widthPixels / 3;
        taskCollection = new HashSet();
        mMemoryCache = BitmapCache.getCache();
        // Registering here replaces any scroll listener the grid had before.
        mGridView.setOnScrollListener(this);
    }

    /**
     * Covers positions position to position+count-1. A cached bitmap goes straight into the view
     * tagged with that path, and each missing one starts its own task. Any exception, such as an
     * index past the list end, ends the loop silently and skips the remaining positions.
     */
    private void loadBitmaps(int position, int count) {
        try {
            for (int i = position; i < position + count; i++) {
                String imageUrl = imageItems.get(i).imagePath;
                Bitmap bitmap = getBitmapFromMemoryCache(imageUrl);
                if (bitmap == null) {
                    BitmapWorkerTask task = new BitmapWorkerTask();
                    // Recorded so cancelAllTasks can reach it; the task removes itself in
                    // onPostExecute.
                    taskCollection.add(task);
                    task.execute(new String[]{imageUrl});
                } else {
                    ImageView imageView = mGridView.findViewWithTag(imageUrl);
                    if (imageView != null && bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the cached bitmap on a transparent background, or the default picture when the path is
     * not cached yet. It never starts a load itself.
     */
    private void setImageView(String imageUrl, ImageView imageView) {
        Bitmap bitmap = getBitmapFromMemoryCache(imageUrl);
        imageView.setImageBitmap(bitmap);
        if (bitmap != null) {
            imageView.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            imageView.setImageResource(R.drawable.img_default_pic);
        }
    }

    /**
     * The first bitmap stored under a key is kept, and later ones for the same key are dropped.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemoryCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    /**
     * With cancel(false), a task already decoding still runs loadImage and caches its bitmap, but
     * onPostExecute is not run for it.
     */
    public void cancelAllTasks() {
        if (taskCollection != null) {
            for (BitmapWorkerTask task : taskCollection) {
                task.cancel(false);
            }
        }
    }

    public Bitmap getBitmapFromMemoryCache(String key) {

        return mMemoryCache.get(key);
    }

    @Override
    public int getCount() {
        return imageItems != null ? imageItems.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Views are looked up once per inflated cell and kept in the cell's tag for reuse.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(activity, R.layout.kim_item_image_chooser_grid, null);
            holder.iv = convertView.findViewById(org.angmarch.views.R.id.image);
            holder.selected = convertView.findViewById(R.id.isselected);
            holder.layout = convertView.findViewById(R.id.image_item_layout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ImageItem item = imageItems.get(position);
        // The tag must be set before binding so the tag lookups in loadBitmaps and onPostExecute
        // find this cell by path. A recycled cell gets its new path here.
        holder.iv.setTag(item.imagePath);
        setImageView(item.imagePath, holder.iv);
        if (item.isSelected) {
            holder.selected.setImageResource(R.drawable.ic_list_checked);
        } else {
            // Clears the check mark a recycled cell may still show.
            holder.selected.setImageBitmap(null);
        }
        return convertView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
        // Only the first callback with visible items loads; for example, first 0 and count 12
        // loads positions 0 to 11. The flag keeps later onScroll calls from loading while the grid
        // moves.
        if (isFirstEnter && visibleItemCount > 0) {
            loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
            isFirstEnter = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When idle, the current visible range is loaded; during touch scroll or fling, pending
        // tasks are cancelled.
        if (scrollState == SCROLL_STATE_IDLE) {
            loadBitmaps(mFirstVisibleItem, mVisibleItemCount);
        } else {
            cancelAllTasks();
        }
    }


    class Holder {
        private ImageView iv;
        private ImageView selected;
        private RelativeLayout layout;
    }

    public static class ImageItem {
        public String imagePath;
        public boolean isSelected = false;
    }

    /**
     * Raw-typed task that takes one path, decodes it, and puts the result in the cache and in the
     * view tagged with that path.
     */
    class BitmapWorkerTask extends AsyncTask {
        private String imageUrl;

        protected Bitmap loadImage(String... param) {
            ThreadProcessor.threadStart();
            imageUrl = param[0];
            // Decodes at picPixel in both dimensions. A null result is neither cached nor shown.
            Bitmap bitmap = ImageUtil.getImage(imageUrl, picPixel, picPixel);
            if (bitmap != null) {
                // 将加载的图片放入缓存
                addBitmapToMemoryCache(param[0], bitmap);
            }
            ThreadProcessor.threadEnd("android.os.AsyncTask", "doInBackground");
            return bitmap;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            ThreadProcessor.threadStart();
            // The cast holds because execute received the String[] itself as its varargs array.
            Bitmap bitmap = loadImage((String[]) objects);
            ThreadProcessor.threadEnd("android.os.AsyncTask", "doInBackground");
            return bitmap;
        }

        @Override
        protected void onPostExecute(Object o) {
            // Forwards to the Bitmap overload. Because the task is raw-typed, only this Object
            // version overrides AsyncTask's method.
            onPostExecute((Bitmap) o);
        }

        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // 根据Tag找到相应的图片显示
            ImageView imageView = mGridView.findViewWithTag(imageUrl);
            // If the cell was reused for another path, no view matches, and the bitmap stays only
            // in the cache.
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
                imageView.setBackgroundColor(Color.parseColor("#00000000"));
            }
            // Drops the finished task from the set that cancelAllTasks walks.
            taskCollection.remove(this);
        }
    }
}
