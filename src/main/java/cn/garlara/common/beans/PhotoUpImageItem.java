package cn.garlara.common.beans;

import java.io.Serializable;

/**
 * One device picture, by its file path.
 */
public class PhotoUpImageItem implements Serializable {

    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
