package cn.garlara.common.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * H5 资源包解压。
 */
public class unZipResourcePackage {

    /**
     * 把 zip 包解压到目标目录，同名文件被覆盖。
     *
     * @param zipFile 下载的资源包
     * @param destDir 目标目录，不存在时创建
     * @return 全部解压成功为 true；包不存在、损坏或含有指向目录外的条目时为 false
     */
    public static boolean zip(File zipFile, String destDir) {
        if (zipFile == null || !zipFile.isFile() || destDir == null) {
            return false;
        }
        File dest = new File(destDir);
        if (!dest.exists() && !dest.mkdirs()) {
            return false;
        }
        ZipInputStream in = null;
        try {
            String destPath = dest.getCanonicalPath() + File.separator;
            in = new ZipInputStream(new FileInputStream(zipFile));
            byte[] buffer = new byte[8192];
            boolean hasEntry = false;
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                hasEntry = true;
                File target = new File(dest, entry.getName());
                // 拒绝 "../" 之类跳出目标目录的条目
                if (!target.getCanonicalPath().startsWith(destPath)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    if (!target.isDirectory() && !target.mkdirs()) {
                        return false;
                    }
                } else {
                    File parent = target.getParentFile();
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        return false;
                    }
                    copy(in, target, buffer);
                }
                in.closeEntry();
            }
            return hasEntry;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void copy(InputStream in, File target, byte[] buffer) throws IOException {
        OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            out.close();
        }
    }
}
