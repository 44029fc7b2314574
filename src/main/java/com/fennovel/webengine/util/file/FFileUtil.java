package com.fennovel.webengine.util.file;

import android.content.Context;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File work of the small-app engine: its folders on external storage, reading, saving, renaming
 * and deleting packages and folders.
 */
public class FFileUtil {

    /**
     * External storage root + path (app files folder when no external storage is mounted), made
     * when missing; no trailing "/" beyond what path has.
     */
    public static String getEngineCacheDir(Context context, String path) {
        File base = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        File dir = new File(base.getAbsolutePath() + path);
        dir.mkdirs();
        return base.getAbsolutePath() + path;
    }

    /** The last part of a path or URL, without a query: ".../a/b.zip?x=1" gives "b.zip". */
    public static String getFileShortName(String path) {
        if (path == null) {
            return "";
        }
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The file's text (UTF-8), or null when it can't be read. */
    public static String readFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean renameFile(String oldPath, String newPath) {
        return new File(oldPath).renameTo(new File(newPath));
    }

    public static InputStream file2Inp(String path) throws FileNotFoundException {
        return new FileInputStream(path);
    }

    /** Writes the stream to the file (replacing it) and closes the stream. */
    public static void saveFile(InputStream in, String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (InputStream is = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
    }

    public static boolean delFile(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Deletes a file, or a folder with everything in it; true when it is gone and was there. */
    public static boolean deleteFileAndDir(String path) {
        File file = new File(path);
        return file.exists() && deleteAll(file);
    }

    private static boolean deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        return file.delete();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean renameDir(File from, File to) {
        return from.renameTo(to);
    }

    /** Deletes the empty folders under dir, and dir itself when it ends up empty. */
    public static void deleteNullFileDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteNullFileDirectory(child);
            }
        }
        children = dir.listFiles();
        if (children != null && children.length == 0) {
            dir.delete();
        }
    }
}
