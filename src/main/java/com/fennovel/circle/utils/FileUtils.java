package com.fennovel.circle.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 文件读写、删除、改名
 */
public class FileUtils {

    /**
     * Deletes the file, or the directory with everything in it; false when nothing was there or
     * something stayed.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getAbsolutePath());
            }
        }
        return file.delete();
    }

    /**
     * Deletes every path; true only when all of them were deleted.
     */
    public static boolean deleteFiles(List<String> paths) {
        if (paths == null || paths.isEmpty()) {
            return false;
        }
        boolean all = true;
        for (String path : paths) {
            all &= deleteFile(path);
        }
        return all;
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /**
     * Moves src to dst, making dst's directory when needed.
     */
    public static boolean reNameFile(String src, String dst) {
        if (src == null || dst == null) {
            return false;
        }
        File from = new File(src);
        File to = new File(dst);
        if (!from.exists()) {
            return false;
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return from.renameTo(to);
    }

    /**
     * Writes the bitmap as PNG to path, replacing any file there.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return written;
        }
    }

    /**
     * Writes the stream to external storage as folder/dir/fileName and closes it; null on failure.
     */
    public static File writeToDisk(InputStream in, String folder, String dir, String fileName) {
        return writeToDisk(in, folder + File.separator + dir, fileName);
    }

    /**
     * Writes the stream to external storage as folder/fileName and closes it; null on failure.
     */
    public static File writeToDisk(InputStream in, String folder, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
