// Working replacement of PictureSelector 2.x's PictureSelectionModel (com.luck.picture.lib),
// written for this app: the request builder. The options the system picker can honour (media kind,
// single or multiple choice, count, compression) are kept; the in-picker look options are accepted
// and have no effect there.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectionModel {
    final PictureSelector selector;
    final int mimeType;
    int maxSelectNum = 9;
    int selectionMode = 2;
    boolean compress;
    int minimumCompressSize = 100;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int themeStyleId) { return this; }
    public PictureSelectionModel maxSelectNum(int n) { maxSelectNum = n; return this; }
    public PictureSelectionModel minSelectNum(int n) { return this; }
    public PictureSelectionModel imageSpanCount(int n) { return this; }
    public PictureSelectionModel selectionMode(int mode) { selectionMode = mode; return this; }
    public PictureSelectionModel previewImage(boolean enable) { return this; }
    public PictureSelectionModel previewVideo(boolean enable) { return this; }
    public PictureSelectionModel isCamera(boolean enable) { return this; }
    public PictureSelectionModel isZoomAnim(boolean enable) { return this; }
    public PictureSelectionModel compress(boolean enable) { compress = enable; return this; }
    public PictureSelectionModel synOrAsy(boolean sync) { return this; }
    public PictureSelectionModel glideOverride(int width, int height) { return this; }
    public PictureSelectionModel freeStyleCropEnabled(boolean enable) { return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { minimumCompressSize = kb; return this; }

    /** Opens the system picker; its answer comes back to the activity's onActivityResult. */
    public void forResult(int requestCode) {
        boolean video = mimeType == PictureMimeType.ofVideo();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(video ? "video/*" : "image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == 2 && maxSelectNum > 1);
        PictureSelector.last = this;
        selector.activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
    }
}
