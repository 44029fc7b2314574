package com.fennovel.circle.rn.utlis;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** File helpers of the small-app engine: listing, copying, moving and writing files under a path. */
public class FileUtils {

    /** Names of the files and folders directly inside the folder at path (empty if it is not one). */
    public static List<String> getFileList(String path) {
        List<String> names = new ArrayList<>();
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File f : files) {
                names.add(f.getName());
            }
        }
        return names;
    }

    public static boolean copyFile(String src, String dst) {
        try {
            return writeFile(dst, new FileInputStream(src));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Moves src to dst, making dst's folder first. */
    public static boolean reNameFile(String src, String dst) {
        return com.fennovel.circle.utils.FileUtils.reNameFile(src, dst);
    }

    /** Saves the bitmap as PNG at path. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Writes the stream to the file at path and closes the stream. */
    public static boolean writeFile(String path, InputStream in) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
