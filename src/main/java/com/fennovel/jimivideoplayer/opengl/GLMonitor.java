/*
 * A GLSurfaceView that shows planar YUV frames through JMGLSurfaceViewRenderer with OpenGL ES 2.0,
 * redrawing only when a frame is pushed. mIsBackground is set on pause and on surface destruction
 * and cleared on resume; while it is set, incoming frames are dropped. Bitmaps are converted to
 * YUV 4:2:0 here and sent down the same path.
 */
package com.fennovel.jimivideoplayer.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

public class GLMonitor extends GLSurfaceView {

	private JMGLSurfaceViewRenderer mGLSurfaceViewRenderer;
	private boolean mIsBackground = false;
	
	public GLMonitor(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mGLSurfaceViewRenderer = new JMGLSurfaceViewRenderer(context);
		super.setEGLContextClientVersion(2);
		super.setRenderer(mGLSurfaceViewRenderer);
		super.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	public GLMonitor(Context context) {
		this(context, null);
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		mIsBackground = true;

		// 释放
		if(mGLSurfaceViewRenderer != null) {
			mGLSurfaceViewRenderer.releaseGL();
		}
	}

	public void displayYUVData(int width, int height, byte[] dataY, byte[] dataU, byte[] dataV) {
		if (mIsBackground) {
			return;
		}

		if (mGLSurfaceViewRenderer != null) {
			if (width <= 0 || height <= 0 || dataY.length <= 0 || dataU.length <= 0 || dataV.length <= 0) {
				return;
			}
			
			// Same lock the renderer takes with synchronized(this), so the stored frame is not
			// swapped while onDrawFrame or snapshot reads it.
			synchronized (mGLSurfaceViewRenderer) {
				mGLSurfaceViewRenderer.displayYUVData(width, height, dataY, dataU, dataV);
				super.requestRender();
			}
		}
	}
	
	public void displayBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return;
		}
		
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] rgb = new int[w*h];
		bitmap.getPixels(rgb, 0, w, 0, 0, w, h);
		rgb2YCbCr420(rgb, w, h);
	}
	
	public Bitmap snapshot() {
		Bitmap jm_bitmap = null;
		if (mGLSurfaceViewRenderer != null) {
			jm_bitmap = mGLSurfaceViewRenderer.snapshot();
		}
		
		return jm_bitmap;
	}
	
	
	private void rgb2YCbCr420(int[] pixels, int width, int height) {
		int y;
		int cb;
		int cr;
		int r;
		int g;
		int b;
		int npixels = width * height;
		byte[] yData = new byte[npixels];
		byte[] uData = new byte[npixels / 4];
		byte[] vData = new byte[npixels / 4];
		
		for (int i = 0, k = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				// b keeps the 24 RGB bits of the ARGB pixel; shifting by 8 and 16 and then masking
				// yields green and red.
				b = pixels[i * width + j] & 0x00FFFFFF;
				g = b >> 8;
				r = g >> 8;
				
				r &= 0xff;
				g &= 0xff;
				b &= 0xff;
				
				// Studio-range luma: white (255, 255, 255) gives ((220 * 255 + 128) >> 8) + 16 =
				// 219 + 16 = 235.
				y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
				cr = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
				cb = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
				
				y =  y < 16 ? 16 : (y > 255 ? 255 : y);
				cb = cb < 0 ? 0 : (cb > 255 ? 255 : cb);
				cr = cr < 0 ? 0 : (cr > 255 ? 255 : cr);
				
				yData[k] = (byte)y;
				// Every pixel of a 2x2 block writes the same chroma slot, so the bottom-right
				// pixel's value is kept; an odd last row or column writes none.
				if (i/2 < height/2 && j/2 < width/2) {
					uData[(i/2)*(width/2) + j/2] =(byte)cb;
					vData[(i/2)*(width/2) + j/2] =(byte)cr;
				}
				k++;
			}
		}
		
		displayYUVData(width, height, yData, uData, vData);
	}

	@Override
	public void onResume() {
		super.onResume();
		mIsBackground = false;
	}

	@Override
	public void onPause() {
		super.onPause();
		mIsBackground = true;
	}
}
