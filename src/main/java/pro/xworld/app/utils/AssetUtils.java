/*
 * Copies single files or whole directory trees from the app's assets to disk, keeping the asset
 * path under baseDir. Every folder it touches is made readable and executable by all users, and
 * every copied file readable by all. copyAssets tells a file from a directory by trying to open
 * the path, then hands a file to copyAssetData and a directory to copyAssetsDir. copyAssetsDir
 * lists the entries and applies the same open test to each one, recursing into subdirectories. For
 * example, "fonts/a.ttf" with baseDir "/x" lands at "/x/fonts/a.ttf".
 */
package pro.xworld.app.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetUtils {

    /**
     * 将assets下的文件复制到指定目录中
     *
     * @param path    需要复制的文件所在的路径，只需要传入assets下的路径
     * @param baseDir 需要复制的文件的根路径，即在path的目录下存放此文件
     */
    public static boolean copyAssetData(Context context, String path, String baseDir) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = context.getAssets().open(path);
            // The destination mirrors the asset path under baseDir, so nested asset folders become
            // nested disk folders.
            File file = new File(baseDir + File.separator + path);
            /**
             * 如果不存在则创建文件夹
             */
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            /**
             * 设置目录的读、执行权限
             */
            parentFile.setReadable(true, false);
            parentFile.setExecutable(true, false);
            // An existing file at this path is overwritten.
            fos = new FileOutputStream(file.getPath());
            byte[] buffer = new byte[10 * 1024];
            int byteCount;
            // Copies in 10 KB chunks until read reports no more bytes.
            while ((byteCount = is.read(buffer)) > 0) {
                fos.write(buffer, 0, byteCount);
            }
            file.setReadable(true, false);
            // Closes explicitly on success; the finally block closes again through closeQuietly,
            // which swallows the repeat-close error and also covers the failure path.
            fos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IO failure returns false, and a partly written file can remain.
            return false;
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
        }
        return true;
    }

    /**
     * Null is accepted because either stream may not have been opened when an exception was
     * thrown.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * 将assets下的文件夹复制到指定目录中
     *
     * @param path    需要复制的assets的目录
     */
    public static void copyAssetsDir(Context context, String path, String baseDir) {
        try {
            File file = new File(baseDir + File.separator + path);
            /**
             * 如果不存在则创建文件夹
             */
            if (!file.exists() && !file.isDirectory()) {
                file.mkdirs();
            }
            /**
             * 设置目录的读、执行权限
             */
            file.setReadable(true, false);
            file.setExecutable(true, false);
            /**
             * 遍历assets资源目录下的所有文件夹及文件
             */
            String[] names = context.getAssets().list(path);
            // list returns bare names, so fullPath rebuilds the asset-relative path for each
            // entry.
            for (String name : names) {
                String fullPath = path + File.separator + name;
                // 能打开则按文件复制，否则按文件夹递归处理
                try {
                    // Opening succeeds only for a file; a directory throws, which routes the entry
                    // to recursion. copyAssetData catches its own IO errors, so a failed copy does
                    // not fall into the recursion branch.
                    context.getAssets().open(fullPath).close();
                    copyAssetData(context, fullPath, baseDir);
                } catch (Exception e) {
                    copyAssetsDir(context, fullPath, baseDir);
                }
            }
        } catch (IOException e) {
            // A listing failure ends this level without copying its entries; results of
            // copyAssetData are not checked.
            e.printStackTrace();
        }
    }

    public static void copyAssets(Context context, String path, String baseDir) {
        // 能打开则按文件复制，否则按文件夹处理
        boolean isFile;
        try {
            context.getAssets().open(path).close();
            isFile = true;
        } catch (IOException e) {
            isFile = false;
        }
        if (isFile) {
            copyAssetData(context, path, baseDir);
        } else {
            copyAssetsDir(context, path, baseDir);
        }
    }
}
