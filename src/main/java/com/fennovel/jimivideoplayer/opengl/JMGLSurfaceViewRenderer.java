/*
 * Holds the latest YUV frame and draws it through GLMonitorJni on the GL thread. displayYUVData
 * stores the frame size and plane references under this object's lock. onDrawFrame copies those
 * references under the same lock, then loads and renders them natively at the view size saved by
 * onSurfaceChanged, which also initialises the native side. snapshot converts the stored frame
 * into an ARGB_8888 Bitmap.
 */
package com.fennovel.jimivideoplayer.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class JMGLSurfaceViewRenderer implements GLSurfaceView.Renderer {

    private byte[] mDataY = null;
    private byte[] mDataU = null;
    private byte[] mDataV = null;

    private Context context;
    private int mFrameWidth;
    private int mFrameHeight;
    private int mViewWidth;
    private int mViewHeight;

    public JMGLSurfaceViewRenderer(Context ctx) {
        context = ctx;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        gl.glClearColor(0f, 0f, 0f, 1.0f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;

        initGL();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // if could load picture data then refresh
        int w, h;
        byte[] dataY, dataU, dataV;
        // Only the references are taken under the lock; the native load and render run outside it,
        // so a new frame can be stored meanwhile.
        synchronized (this) {
            w = mFrameWidth;
            h = mFrameHeight;
            dataY = mDataY;
            dataU = mDataU;
            dataV = mDataV;
        }
        if (dataY != null && dataU != null && dataV != null) {
            GLMonitorJni.LoadYUVData(w, h, dataY, dataU, dataV);
            GLMonitorJni.Render(mViewWidth, mViewHeight);
        }
    }

    public void initGL() {
        // get api and init obj
        GLMonitorJni.Init();
    }

    public void releaseGL() {
        // release obj
        GLMonitorJni.Release();
    }

    public void displayYUVData(int width, int height, byte[] dataY, byte[] dataU, byte[] dataV) {
        synchronized (this) {
            // 一帧图像宽高
            mFrameWidth = width;
            mFrameHeight = height;

            // Width and height are updated even when an empty plane keeps the previous arrays; the
            // arrays are stored by reference, not copied.
            if (dataY.length > 0 && dataU.length > 0 && dataV.length > 0) {
                mDataY = dataY;
                mDataU = dataU;
                mDataV = dataV;
            }
        }
    }

    public Bitmap snapshot() {
        synchronized (this) {
            int w = mFrameWidth;
            int h = mFrameHeight;
            if (w <= 0 || h <= 0 || mDataY == null || mDataU == null || mDataV == null) {
                return null;
            }
            byte[] dataY = mDataY;
            byte[] dataU = mDataU;
            byte[] dataV = mDataV;

            int red, green, blue;
            int Y, Cb, Cr;
            int[] rgb = new int[w * h];
            for (int i = 0; i < h; ++i) {
                for (int j = 0; j < w; ++j) {
                    final int x = i * w + j;
                    Y = (int) dataY[x] & 0xff;
                    // One chroma sample covers a 2x2 block, e.g. i = 3, j = 5, w = 8 gives index 1
                    // * 4 + 2 = 6. Past the end of the planes, as in the last row and column of an
                    // odd-sized frame, the chroma is neutral.
                    final int c = (i >> 1) * (w >> 1) + (j >> 1);
                    Cb = c < dataU.length ? (int) dataU[c] & 0xff : 128;
                    Cr = c < dataV.length ? (int) dataV[c] & 0xff : 128;

                    if (Y < 16)
                        Y = 0x10;
                    // The value named red is computed from Cb and placed in the lowest byte, which
                    // the Bitmap colour int reads as blue; the one named blue comes from Cr and
                    // lands in bits 16-23, read as red.
                    red = (int) (Y + 1.732446 * (Cb - 128));
                    green = (int) (Y - 0.698001 * (Cb - 128) - 0.703125 * (Cr - 128));
                    blue = (int) (Y + 1.370705 * (Cr - 128));
                    red = red < 0 ? 0 : (red > 255 ? 255 : red);
                    green = green < 0 ? 0 : (green > 255 ? 255 : green);
                    blue = blue < 0 ? 0 : (blue > 255 ? 255 : blue);
                    rgb[x] = blue << 16 | green << 8 | red | (0xFF << 24);
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(rgb, 0, w, 0, 0, w, h);
            return bitmap;
        }
    }
}
