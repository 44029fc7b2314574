// Working replacement of PictureSelector 2.x (com.luck.picture.lib), written for this app: opens the
// system picker for images or video and turns its answer into local files (copied to the cache,
// images re-encoded as JPEG when compression was asked for).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    final Activity activity;
    /** The last request's model: obtainMultipleResult reads its context and compression options. */
    static PictureSelectionModel last;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /** The picker's chosen items as local files; empty when nothing was chosen. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null || last == null) return result;
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        Context context = last.selector.activity.getApplicationContext();
        for (Uri uri : uris) {
            if (result.size() >= last.maxSelectNum) break;
            File file = copy(context, uri);
            if (file == null) continue;
            result.add(new LocalMedia(file.getPath(), last.compress ? compress(file, last.minimumCompressSize) : null));
        }
        return result;
    }

    private static File copy(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        String name = uri.getLastPathSegment() == null ? "media" : uri.getLastPathSegment().replaceAll("[^\\w.-]", "_");
        File out = new File(dir, System.nanoTime() + "_" + name);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    /** JPEG copy of an image larger than minKb; the original path when smaller or not decodable. */
    private static String compress(File file, int minKb) {
        if (file.length() <= minKb * 1024L) return file.getPath();
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) return file.getPath();
        File out = new File(file.getParentFile(), "compress_" + file.getName() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            return out.getPath();
        } catch (Exception e) {
            return file.getPath();
        } finally {
            bitmap.recycle();
        }
    }
}
