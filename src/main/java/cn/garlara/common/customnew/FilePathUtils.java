package cn.garlara.common.customnew;

import android.os.Environment;

import cn.garlara.common.base.BaseApplication;

import java.io.File;

/**
 * 应用私有目录下的下载文件目录和图片目录（拍照、保存图片）。
 */
public class FilePathUtils {

    private static FilePathUtils instance;

    private FilePathUtils() {
    }

    public static synchronized FilePathUtils getInstance() {
        if (instance == null) {
            instance = new FilePathUtils();
        }
        return instance;
    }

    /**
     * @return 下载文件目录的绝对路径（不存在时创建）
     */
    public String getDefaultFilePath() {
        return dir("file");
    }

    /**
     * 相机要把照片写进这里，所以优先用外部存储上的应用私有图片目录，没有外部存储时用内部目录。
     *
     * @return 图片目录的绝对路径（不存在时创建）
     */
    public String getDefaultImagePath() {
        File pictures = BaseApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (pictures != null) {
            return mkdirs(pictures);
        }
        return mkdirs(new File(BaseApplication.getInstance().getFilesDir(), "image"));
    }

    private String dir(String name) {
        return mkdirs(new File(BaseApplication.getInstance().getFilesDir(), name));
    }

    private String mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
