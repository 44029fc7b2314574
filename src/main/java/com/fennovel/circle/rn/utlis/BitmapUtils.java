package com.fennovel.circle.rn.utlis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.IOException;

/** Turns the base64 image data a small app sends into a Bitmap. */
public class BitmapUtils {

    /** Decodes base64 data; a "data:image/...;base64," prefix is allowed. */
    public static byte[] decode(String imgData) throws IOException {
        if (imgData == null) {
            throw new IOException("no image data");
        }
        int comma = imgData.indexOf(',');
        String data = imgData.startsWith("data:") && comma >= 0 ? imgData.substring(comma + 1) : imgData;
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException("bad base64 image data", e);
        }
    }

    public static Bitmap bytes2Bimap(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
