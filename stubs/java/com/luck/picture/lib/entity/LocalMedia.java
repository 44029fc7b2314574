// Working replacement of PictureSelector 2.x's LocalMedia (com.luck.picture.lib), written for this
// app: one chosen file, as a local path and (for compressed images) the compressed copy's path.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
