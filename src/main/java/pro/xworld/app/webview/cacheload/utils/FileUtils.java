/*
 * Static file helpers: a recursive directory delete, and a stream copy that closes both streams
 * when done.
 */
package pro.xworld.app.webview.cacheload.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件工具类
 */
public class FileUtils {

    /**
     * 删除文件夹及文件
     *
     * @param dir         路径
     * @param deleteSelf  是否删除自身
     */
    public static void deleteDirs(String dir, boolean deleteSelf) {
        // Empty or missing paths end the call silently. So does a plain file or an unlistable
        // directory, because listFiles returns null for them.
        if (TextUtils.isEmpty(dir)) {
            return;
        }
        File file = new File(dir);
        if (!file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        if (null == files) {
            return;
        }
        for (File item : files) {
            if (item.isDirectory()) {
                // Subdirectories are removed entirely whatever deleteSelf says; the flag applies
                // only to the top-level directory.
                deleteDirs(item.getAbsolutePath(), true);
            } else {
                item.delete();
            }
        }

        if (deleteSelf) {
            file.delete();
        }
    }

    /**
     * 拷贝文件
     *
     * @param in  输入流
     * @param out 输出流
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 512-byte chunks. The nested finally still closes out when closing in throws.
        byte[] bytes = new byte[512];
        int size;
        try {
            while ((size = in.read(bytes)) != -1) {
                out.write(bytes, 0, size);
            }
        } finally {
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }
}
