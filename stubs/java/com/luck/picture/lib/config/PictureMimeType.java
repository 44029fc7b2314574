// Working replacement of PictureSelector 2.x's PictureMimeType (com.luck.picture.lib), written for
// this app: the media kinds the gallery can be opened for.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
