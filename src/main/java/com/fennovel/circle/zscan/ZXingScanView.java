/*
 * startCamera opens a back-facing camera if one exists, otherwise the first camera. startPreview
 * runs only once both the camera and the SurfaceView's surface exist, so whichever arrives last
 * starts it. Decoding is a chain: requestFrame registers a one-shot preview callback only while
 * previewing, with a handler set and no decode running. onPreviewFrame hands the frame to a
 * single-thread executor, and the result is posted back to the main looper, which either delivers
 * it or calls requestFrame for the next frame. Clearing resultHandler, as stopCameraPreview does,
 * is what ends the chain; framingRect, set in onSizeChanged, is shared with setResultHandler and
 * FrameOverlay.
 */
package com.fennovel.circle.zscan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera scanner: the back camera's preview (android.hardware.Camera) on a SurfaceView under a
 * framing box. While a ResultHandler is set, preview frames are decoded one at a time with ZXing
 * on a worker thread; the first code found goes to handleResult on the main thread and clears the
 * handler, so the next code is read only after resumeCameraPreview. A camera that cannot be opened
 * (no permission, busy, none) leaves the view black without failing.
 */
public class ZXingScanView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * handleResult runs on the main looper, and each found code reaches it once, because the
     * handler is cleared just before the call.
     */
    public interface ResultHandler {
        void handleResult(Result rawResult);

        /** The framing box in view pixels, sent when it is known and when a handler is set. */
        void previewFrameListener(Rect rect);
    }

    private static final String TAG = "ZXingScanView";
    /**
     * Cap for the preview size: 2,073,600 pixels.
     */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    private final SurfaceView surfaceView;
    private final View frameView;
    /**
     * Used only inside decode on the executor thread; the decoding flag keeps a second frame from
     * being requested while one is in work.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first frame and again after onDetachedFromWindow has shut it down.
     */
    private ExecutorService decoder;
    private Camera camera;
    private int cameraId;
    private int displayOrientation;
    private Camera.Size previewSize;
    /**
     * surfaceReady follows the surface callbacks, previewing is true from a successful
     * startPreview until stopCameraPreview, and decoding is true from frame hand-off until the
     * result is back on the main thread.
     */
    private boolean surfaceReady;
    private boolean previewing;
    private boolean decoding;
    private boolean flashOn;
    private ResultHandler resultHandler;
    private Rect framingRect;

    public ZXingScanView(Context context) {
        this(context, null);
    }

    public ZXingScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        frameView = new FrameOverlay(context);
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        reader.setHints(hints());
    }

    /**
     * Limits MultiFormatReader to these six formats and gives the character set for decoded text.
     */
    static Map<DecodeHintType, Object> hints() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }

    /**
     * Reads a code from the centre square of a camera frame (NV21/YUV: the luminance plane comes
     * first). The square holds the framing box whatever the display rotation; QR codes read in
     * any orientation. Returns null when no code is found.
     */
    static Result decode(MultiFormatReader reader, byte[] yuv, int width, int height) {
        // Example: a 1920x1080 frame gives side 1080 with left (1920-1080)/2 = 420 and top 0, so x
        // 420 to 1500 is decoded; false means no horizontal flip.
        int side = Math.min(width, height);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, width, height,
                (width - side) / 2, (height - side) / 2, side, side, false);
        try {
            // decodeWithState keeps the hints set in the constructor, where
            // MultiFormatReader.decode would clear them.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // Resets the reader after every attempt, whether or not a code was found.
            reader.reset();
        }
    }

    public void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
        if (handler != null && framingRect != null) {
            // A copy is passed, so the handler cannot change the rectangle the overlay draws.
            handler.previewFrameListener(new Rect(framingRect));
        }
        // Starts the decode chain at once if the preview is already running.
        requestFrame();
    }

    public void startCamera() {
        if (camera != null) {
            // A second call while the camera is open does nothing.
            return;
        }
        int count = Camera.getNumberOfCameras();
        if (count == 0) {
            return;
        }
        // Falls back to camera 0 when no back-facing camera is found.
        cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                break;
            }
        }
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            // No camera permission yet, or another app holds the camera.
            Log.w(TAG, "camera not available", e);
            camera = null;
            return;
        }
        // Does nothing until the surface exists; surfaceCreated starts the preview in that case.
        startPreview();
    }

    public void stopCamera() {
        if (camera == null) {
            return;
        }
        // This also clears the handler, before the camera is released.
        stopCameraPreview();
        camera.release();
        camera = null;
    }

    public void stopCameraPreview() {
        // With no handler, an in-flight decode result is dropped and requestFrame stops asking for
        // frames.
        resultHandler = null;
        if (camera != null && previewing) {
            try {
                camera.setOneShotPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                Log.w(TAG, "stop preview", e);
            }
        }
        // Cleared even if stopPreview threw, so a later startPreview may try again.
        previewing = false;
    }

    public void resumeCameraPreview(ResultHandler handler) {
        resultHandler = handler;
        // Restarts a stopped preview, whose startPreview requests the first frame; otherwise it
        // only asks for the next frame.
        if (camera != null && !previewing) {
            startPreview();
        } else {
            requestFrame();
        }
    }

    /** Turns the torch on or off now, or when the camera next starts. */
    public void setFlash(boolean on) {
        flashOn = on;
        applyFlash();
    }

    /** Touch to focus: focuses on the touched spot where the camera supports focus areas. */
    public void handleFocus(MotionEvent event) {
        // Acts only on finger lift with a running preview and a laid-out view; a zero size would
        // make the scale in focusRect degenerate.
        if (camera == null || !previewing || event.getActionMasked() != MotionEvent.ACTION_UP
                || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.getMaxNumFocusAreas() > 0) {
                // 1000 is the highest weight a Camera.Area accepts.
                params.setFocusAreas(Collections.singletonList(new Camera.Area(focusRect(event.getX(), event.getY()), 1000)));
            }
            if (params.getSupportedFocusModes() != null
                    && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(params);
            // Cancelling first, then autoFocus with no callback, runs one fresh focus pass on the
            // new area.
            camera.cancelAutoFocus();
            camera.autoFocus(null);
        } catch (RuntimeException e) {
            Log.w(TAG, "focus", e);
        }
    }

    /** Maps a touch point to the camera's -1000..1000 focus space, as a 200-unit square. */
    private Rect focusRect(float x, float y) {
        // The matrix maps camera focus space to the view: rotate by the display orientation, scale
        // 2000 units to the view size, then move the origin to the centre. Its inverse maps the
        // touch back; a touch at the view centre gives (0,0) and the rect (-100,-100,100,100).
        // Clamping to ±900 keeps the square inside ±1000.
        Matrix matrix = new Matrix();
        matrix.postRotate(displayOrientation);
        matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        int cx = clamp((int) point[0], -900, 900);
        int cy = clamp((int) point[1], -900, 900);
        return new Rect(cx - 100, cy - 100, cx + 100, cy + 100);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private void startPreview() {
        if (camera == null || !surfaceReady || previewing) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            displayOrientation = displayOrientation();
            camera.setDisplayOrientation(displayOrientation);
            Camera.Parameters params = camera.getParameters();
            Camera.Size size = bestPreviewSize(params.getSupportedPreviewSizes());
            if (size != null) {
                params.setPreviewSize(size.width, size.height);
            }
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(params);
            // Read back from the camera so that frame width and height stay right when no size was
            // chosen and the default is kept.
            previewSize = camera.getParameters().getPreviewSize();
            camera.startPreview();
            previewing = true;
            // The torch is applied once the preview runs, then the first frame is requested.
            applyFlash();
            requestFrame();
        } catch (IOException | RuntimeException e) {
            // On failure previewing stays false and no frames are requested.
            Log.w(TAG, "start preview", e);
        }
    }

    /**
     * Takes the supported size with the most pixels not over the cap. Example: 1280x720, 1920x1080
     * and 3840x2160 give 1920x1080. The result is null when the list is null or every size is too
     * large.
     */
    private static Camera.Size bestPreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                int pixels = size.width * size.height;
                if (pixels <= MAX_PREVIEW_PIXELS && (best == null || pixels > best.width * best.height)) {
                    best = size;
                }
            }
        }
        return best;
    }

    private int displayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            switch (wm.getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90: degrees = 90; break;
                case Surface.ROTATION_180: degrees = 180; break;
                case Surface.ROTATION_270: degrees = 270; break;
                default: break;
            }
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: the preview is mirrored, so the sum is negated. Example: sensor 270,
            // rotation 0 gives (360 - 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera example: sensor 90 with rotation 0 gives 90; with rotation 90 it gives 0.
        return (info.orientation - degrees + 360) % 360;
    }

    private void applyFlash() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            List<String> modes = params.getSupportedFlashModes();
            String mode = flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            // Parameters are set only when the mode is supported and differs from the current one.
            if (modes != null && modes.contains(mode) && !mode.equals(params.getFlashMode())) {
                params.setFlashMode(mode);
                camera.setParameters(params);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "flash", e);
        }
    }

    private void requestFrame() {
        if (camera != null && previewing && resultHandler != null && !decoding) {
            // A one-shot callback delivers one frame per request; the chain continues only through
            // requestFrame after each decode.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // A frame that arrives after the handler was cleared is ignored; decoding stays false, so
        // a later requestFrame still works.
        if (resultHandler == null || data == null || previewSize == null) {
            return;
        }
        final int width = previewSize.width;
        final int height = previewSize.height;
        // Set before submitting, so a requestFrame in between does not register a second callback.
        decoding = true;
        if (decoder == null || decoder.isShutdown()) {
            decoder = Executors.newSingleThreadExecutor();
        }
        decoder.execute(() -> {
            final Result result = decode(reader, data, width, height);
            mainHandler.post(() -> {
                decoding = false;
                // The handler is read once and cleared before the call, so a new handler set
                // inside handleResult, for example through resumeCameraPreview, is not wiped.
                ResultHandler handler = resultHandler;
                if (result != null && handler != null) {
                    resultHandler = null;
                    handler.handleResult(result);
                } else {
                    // No code was found or no handler is set: requestFrame asks for the next
                    // frame, or does nothing when the handler is null.
                    requestFrame();
                }
            });
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centred square of two thirds of the shorter side. Example: 1080x1920 gives side 720 and
        // the rect (180, 600, 900, 1320).
        int side = Math.min(w, h) * 2 / 3;
        framingRect = new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        if (resultHandler != null) {
            resultHandler.previewFrameListener(new Rect(framingRect));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface may arrive after startCamera; startPreview needs both.
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null && previewing) {
            // Saved because stopCameraPreview clears it; surfaceCreated then restarts the preview,
            // which asks for frames again.
            ResultHandler handler = resultHandler;
            stopCameraPreview();
            // The handler stays set, so the preview reads codes again once the surface is back.
            resultHandler = handler;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (decoder != null) {
            // shutdownNow interrupts a running decode and drops queued ones; a new executor is
            // made if frames arrive again.
            decoder.shutdownNow();
            decoder = null;
        }
    }

    /** Dims everything outside the framing box and draws its border. */
    private class FrameOverlay extends View {
        private final Paint mask = new Paint();
        private final Paint border = new Paint();

        FrameOverlay(Context context) {
            super(context);
            mask.setColor(0x60000000);
            border.setColor(Color.parseColor("#FF00A0E9"));
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(4f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Rect frame = framingRect;
            // Nothing is drawn until onSizeChanged has computed the box.
            if (frame == null) {
                return;
            }
            int w = getWidth();
            int h = getHeight();
            // The four bands above, left of, right of and below the box do not overlap, so the
            // dimming is even everywhere outside it.
            canvas.drawRect(0, 0, w, frame.top, mask);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, mask);
            canvas.drawRect(frame.right, frame.top, w, frame.bottom, mask);
            canvas.drawRect(0, frame.bottom, w, h, mask);
            canvas.drawRect(frame, border);
        }
    }
}
