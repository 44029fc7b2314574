/*
 * Maps the React Native props src and maxZoom onto a ZoomImageView, turning src into a parsed URI
 * or a file URI.
 */
package com.velrezo.photoview;

import android.net.Uri;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

/** RN view "ZoomImageView": shows the image at src (file path or URI) zoomable up to maxZoom. */
public class ZoomImageViewManager extends SimpleViewManager<ZoomImageView> {
    @Override
    public String getName() {
        return "ZoomImageView";
    }

    @Override
    protected ZoomImageView createViewInstance(ThemedReactContext reactContext) {
        return new ZoomImageView(reactContext);
    }

    @ReactProp(name = "src")
    public void setSrc(ZoomImageView view, String src) {
        if (src == null || src.isEmpty()) {
            view.setImageDrawable(null);
        } else {
            // A scheme separator means a full URI; anything else is a file path, so /data/a.jpg
            // becomes a file URI.
            view.setImageURI(src.contains("://") ? Uri.parse(src) : Uri.fromFile(new java.io.File(src)));
        }
    }

    @ReactProp(name = "maxZoom", defaultFloat = 3f)
    public void setMaxZoom(ZoomImageView view, float max) {
        // The minimum is always 1; the default of 3 applies when the prop is unset.
        view.setScaleLimits(1f, max);
    }
}
