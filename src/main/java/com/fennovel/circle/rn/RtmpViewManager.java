/*
 * Exposes a GLMonitor video surface to React Native as the native view "RtmpMonitor". It reuses
 * the monitor stored in PlayManager, so playback code and the JS view share one object. The most
 * recently returned view is also kept in a static field that native code can read.
 */
package com.fennovel.circle.rn;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.fennovel.circle.play.PlayManager;
import com.fennovel.jimivideoplayer.opengl.GLMonitor;

public class RtmpViewManager extends SimpleViewManager<GLMonitor> {

    public static GLMonitor myGlMonitor;

    public static GLMonitor getGLMonitor() {
        return myGlMonitor;
    }

    @Override
    protected GLMonitor createViewInstance(ThemedReactContext reactContext) {
        // If PlayManager already holds a monitor, every new RtmpMonitor view gets that same
        // object; otherwise one is created and stored for the next caller.
        GLMonitor glMonitor = PlayManager.getInstance(reactContext).getRtmpMonitor();
        if (glMonitor == null) {
            glMonitor = new GLMonitor(reactContext);
            PlayManager.getInstance(reactContext).setRtmpMonitor(glMonitor);
        }
        myGlMonitor = glMonitor;
        return glMonitor;
    }

    @Override
    public String getName() {
        return "RtmpMonitor";
    }

    /**
     * Handles the "image" prop. An empty or null path is ignored; otherwise the file is decoded
     * and the result is passed to displayBitmap as it is.
     */
    @ReactProp(name = "image")
    public void setImage(GLMonitor view, String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            //拿到图片
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            //把图片显示到GLMonitor上面
            view.displayBitmap(bitmap);
        }
    }
}
