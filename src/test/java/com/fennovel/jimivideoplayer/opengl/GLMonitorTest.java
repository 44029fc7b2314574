/*
 * Shows a bitmap on GLMonitor and reads it back through snapshot(), checking that a red pixel
 * stays mostly red for a 4x4 and a 5x5 image. NATIVE graphics mode gives real bitmap pixels, so
 * eraseColor and getPixel carry actual colour values.
 */
package com.fennovel.jimivideoplayer.opengl;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GLMonitorTest {

    @Test
    public void bitmapShownIsWhatSnapshotGivesBack() {
        GLMonitor monitor = new GLMonitor(RuntimeEnvironment.getApplication());
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.rgb(220, 20, 20));
        monitor.displayBitmap(red);
        int px = monitor.snapshot().getPixel(1, 1);
        // The loose bounds (red above 180, blue below 60) allow small colour shifts on the way
        // through. They still fail if the channels are swapped or the image comes back blank.
        assertTrue("red stays red: " + Integer.toHexString(px), Color.red(px) > 180 && Color.blue(px) < 60);
        // A 5x5 image checks that an odd width and height are displayed as well.
        Bitmap odd = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        odd.eraseColor(Color.rgb(220, 20, 20));
        monitor.displayBitmap(odd);
        px = monitor.snapshot().getPixel(1, 1);
        assertTrue("an odd-sized image shows too: " + Integer.toHexString(px), Color.red(px) > 180 && Color.blue(px) < 60);
    }
}
