package cn.garlara.common.activities;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.garlara.common.H5db.AccessInstance;
import cn.garlara.common.adapters.ImageChooserAdapter2;
import cn.garlara.common.adapters.ImageChooserGridAdapter;
import cn.garlara.common.base.BaseActivity;
import cn.garlara.common.beans.PhotoUpImageBucket;
import cn.garlara.common.beans.PhotoUpImageItem;
import cn.garlara.common.widgets.BaseTitle;

import com.garlara.common.R;
import com.blankj.utilcode.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 从相册选择图片（AccessInstance.startChooseImage 打开）。
 * <p>
 * 先列出相册（按文件夹分组），点开一个相册后在网格中勾选图片，最多 "maxCount" 张；
 * 点"完成"把所选图片的路径交给 AccessInstance 中登记的 NativeImgCallBack，
 * 没有选就离开时回调 error。
 */
public class ImageChooserActivity extends BaseActivity {

    BaseTitle baseTitle;
    ListView lvBucket;
    GridView gvImages;
    TextView tvConfirm;

    private int maxCount = 1;
    private List<PhotoUpImageBucket> bucketList;
    private List<ImageChooserGridAdapter.ImageItem> imageItems;
    private List<String> selectedPaths;
    private ImageChooserAdapter2 bucketAdapter;
    private ImageChooserGridAdapter gridAdapter;
    private AccessInstance.NativeImgCallBack callBack;
    /**
     * 回调只交一次：完成或取消。
     */
    private boolean isCalledBack;

    @Override
    public int bindLayout() {
        return R.layout.activity_image_chooser;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            maxCount = bundle.getInt("maxCount", 1);
        }
        if (maxCount < 1) {
            maxCount = 1;
        }
        bucketList = new ArrayList<>();
        imageItems = new ArrayList<>();
        selectedPaths = new ArrayList<>();
        callBack = AccessInstance.getInstance(this).getImgCallBack();
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        baseTitle = (BaseTitle) contentView.findViewById(R.id.base_title);
        lvBucket = (ListView) contentView.findViewById(R.id.lv_bucket);
        gvImages = (GridView) contentView.findViewById(R.id.gv_images);
        tvConfirm = (TextView) contentView.findViewById(R.id.tv_confirm);
        baseTitle.setTitle("相册").setLefticon(R.mipmap.back_black).setOnLeftClickListener(new BaseTitle.OnLeftClickListener() {
            @Override
            public void leftClick(View view) {
                goBack();
            }
        });
        tvConfirm.setOnClickListener(this);
        updateConfirmText();

        bucketAdapter = new ImageChooserAdapter2(this);
        lvBucket.setAdapter(bucketAdapter);
        lvBucket.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showBucket(bucketList.get(position));
            }
        });

        gridAdapter = new ImageChooserGridAdapter(this, imageItems, gvImages);
        gvImages.setAdapter(gridAdapter);
        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(imageItems.get(position));
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        loadBuckets();
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                if (selectedPaths.isEmpty()) {
                    ToastUtils.showShort("请选择图片");
                    return;
                }
                if (callBack != null) {
                    callBack.resultImgCall(new ArrayList<>(selectedPaths), false);
                }
                isCalledBack = true;
                finish();
                break;
        }
    }

    /**
     * 读取设备上的图片，按所在文件夹分组，组内按时间由新到旧。
     */
    private void loadBuckets() {
        Map<String, PhotoUpImageBucket> buckets = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int bucketIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    String bucketName = bucketIndex >= 0 ? cursor.getString(bucketIndex) : null;
                    if (bucketName == null) {
                        bucketName = new File(path).getParentFile().getName();
                    }
                    PhotoUpImageBucket bucket = buckets.get(bucketName);
                    if (bucket == null) {
                        bucket = new PhotoUpImageBucket();
                        bucket.setBucketName(bucketName);
                        bucket.setImageList(new ArrayList<PhotoUpImageItem>());
                        buckets.put(bucketName, bucket);
                    }
                    PhotoUpImageItem item = new PhotoUpImageItem();
                    item.setImagePath(path);
                    bucket.getImageList().add(item);
                    bucket.setCount(bucket.getImageList().size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (buckets.isEmpty()) {
            // 没有媒体库（或媒体库还没收录）时直接看相册文件夹
            for (String type : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
                scanFolder(Environment.getExternalStoragePublicDirectory(type), buckets);
            }
        }
        bucketList.clear();
        bucketList.addAll(buckets.values());
        bucketAdapter.setArrayList(bucketList);
        bucketAdapter.notifyDataSetChanged();
        if (bucketList.isEmpty()) {
            ToastUtils.showShort("没有找到图片");
        }
    }

    /**
     * 文件夹（含子文件夹）中的图片，每个文件夹一个相册，新的在前。
     */
    private void scanFolder(File dir, Map<String, PhotoUpImageBucket> buckets) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (File file : files) {
            if (file.isDirectory()) {
                scanFolder(file, buckets);
                continue;
            }
            String name = file.getName().toLowerCase();
            if (!name.endsWith(".jpg") && !name.endsWith(".jpeg") && !name.endsWith(".png")
                    && !name.endsWith(".gif") && !name.endsWith(".bmp") && !name.endsWith(".webp")) {
                continue;
            }
            PhotoUpImageBucket bucket = buckets.get(dir.getName());
            if (bucket == null) {
                bucket = new PhotoUpImageBucket();
                bucket.setBucketName(dir.getName());
                bucket.setImageList(new ArrayList<PhotoUpImageItem>());
                buckets.put(dir.getName(), bucket);
            }
            PhotoUpImageItem item = new PhotoUpImageItem();
            item.setImagePath(file.getAbsolutePath());
            bucket.getImageList().add(item);
            bucket.setCount(bucket.getImageList().size());
        }
    }

    private void showBucket(PhotoUpImageBucket bucket) {
        imageItems.clear();
        for (PhotoUpImageItem photo : bucket.getImageList()) {
            ImageChooserGridAdapter.ImageItem item = new ImageChooserGridAdapter.ImageItem();
            item.imagePath = photo.getImagePath();
            item.isSelected = selectedPaths.contains(item.imagePath);
            imageItems.add(item);
        }
        gridAdapter.notifyDataSetChanged();
        baseTitle.setTitle(bucket.getBucketName());
        lvBucket.setVisibility(View.GONE);
        gvImages.setVisibility(View.VISIBLE);
    }

    private void toggle(ImageChooserGridAdapter.ImageItem item) {
        if (item.isSelected) {
            item.isSelected = false;
            selectedPaths.remove(item.imagePath);
        } else {
            if (maxCount == 1) {
                // 单选：换成新点的那张
                selectedPaths.clear();
                for (ImageChooserGridAdapter.ImageItem other : imageItems) {
                    other.isSelected = false;
                }
            } else if (selectedPaths.size() >= maxCount) {
                ToastUtils.showShort("最多选择" + maxCount + "张图片");
                return;
            }
            item.isSelected = true;
            selectedPaths.add(item.imagePath);
        }
        gridAdapter.notifyDataSetChanged();
        updateConfirmText();
    }

    private void updateConfirmText() {
        tvConfirm.setText("完成(" + selectedPaths.size() + "/" + maxCount + ")");
    }

    /**
     * 网格中返回相册列表，相册列表中返回即取消。
     */
    private void goBack() {
        if (gvImages.getVisibility() == View.VISIBLE) {
            gridAdapter.cancelAllTasks();
            gvImages.setVisibility(View.GONE);
            lvBucket.setVisibility(View.VISIBLE);
            baseTitle.setTitle("相册");
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (!isCalledBack && callBack != null) {
            callBack.error("取消选择");
        }
        if (gridAdapter != null) {
            gridAdapter.cancelAllTasks();
        }
        super.onDestroy();
    }
}
