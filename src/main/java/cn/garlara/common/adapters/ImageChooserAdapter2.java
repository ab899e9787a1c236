/*
 * Feeds a list view with photo buckets, one row per bucket, showing the bucket's name, its image
 * count and a thumbnail of its first image loaded from local storage through Universal Image
 * Loader. The list starts empty. setArrayList only swaps the reference, so the caller has to
 * trigger the refresh.
 */
package cn.garlara.common.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlara.common.beans.PhotoUpImageBucket;
import cn.garlara.common.beans.PhotoUpImageItem;

import com.garlara.common.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageChooserAdapter2 extends BaseAdapter {

    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String TAG = ImageChooserAdapter2.class.getSimpleName();
    private LayoutInflater layoutInflater;
    private List<PhotoUpImageBucket> arrayList;
    private DisplayImageOptions options;

    public ImageChooserAdapter2(Context context) {
        layoutInflater = LayoutInflater.from(context);
        arrayList = new ArrayList<>();

    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup pa) {

        Holder holder;
        // On first use the row is inflated and its three views are cached in a Holder on the
        // view's tag; reused rows get their Holder back from the tag instead of looking the views
        // up again.
        if (convertView == null) {
            holder = new Holder();
            convertView = layoutInflater.inflate(R.layout.kim_item_image_chooser, pa, false);
            // The image id is resolved through org.angmarch.views.R, not this module's R.
            holder.imageView = (ImageView) convertView.findViewById(org.angmarch.views.R.id.image);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.countView = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.countView.setText("" + arrayList.get(position).getCount());
        holder.nameView.setText(arrayList.get(position).getBucketName());
        imageLoader.displayImage("file://" + ((PhotoUpImageItem) arrayList.get(position).getImageList().get(0)).getImagePath(), holder.imageView);

        return convertView;
    }

    public void setArrayList(List<PhotoUpImageBucket> arrayList) {
        // Replaces the list reference used by getCount and getView.
        this.arrayList = arrayList;
    }

    class Holder {
        ImageView imageView;
        TextView nameView;
        TextView countView;
    }

}
