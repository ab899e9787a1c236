package cn.garlara.common.utils;

import cn.garlara.common.base.BaseApplication;

import java.io.File;

/**
 * 应用私有目录下的 H5 资源包目录。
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
     * H5 资源包的下载和解压目录 files/unZip（不存在时创建），解压后的首页为 该目录 + "/home/index.html"。
     *
     * @return 目录的绝对路径，不以 "/" 结尾
     */
    public String getDefaultUnzipFile() {
        File dir = new File(BaseApplication.getInstance().getExternalFilesDir(null), "unZip");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
