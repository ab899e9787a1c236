package cn.garlara.common.beans;

import java.io.Serializable;
import java.util.List;

/**
 * One folder (bucket) of device pictures: its name, how many pictures it holds and the pictures.
 */
public class PhotoUpImageBucket implements Serializable {

    private int count;
    private String bucketName;
    private List<PhotoUpImageItem> imageList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public List<PhotoUpImageItem> getImageList() {
        return imageList;
    }

    public void setImageList(List<PhotoUpImageItem> imageList) {
        this.imageList = imageList;
    }
}
