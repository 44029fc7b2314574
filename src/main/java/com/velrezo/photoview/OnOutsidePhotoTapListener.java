/*
 * Single callback receiving the ImageView tapped outside its photo.
 */
package com.velrezo.photoview;

import android.widget.ImageView;

public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}
