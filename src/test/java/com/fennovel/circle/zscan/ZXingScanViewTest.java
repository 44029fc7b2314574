/*
 * Checks that ZXingScanView.decode, given a reader set up with ZXingScanView.hints(), reads a QR
 * code out of a raw NV21 camera frame and returns null for a frame with no code. The frame helper
 * builds the frame in memory, so no camera is needed.
 */
package com.fennovel.circle.zscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ZXingScanViewTest {

    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;

    /** An NV21 camera frame: white, with the code drawn in the middle of the luminance plane. */
    private static byte[] frame(BitMatrix code) {
        // NV21 is a full-size luminance plane followed by interleaved chroma at a quarter of the
        // pixel count per channel. For 640x480 that is 640*480*3/2 = 460800 bytes.
        byte[] yuv = new byte[WIDTH * HEIGHT * 3 / 2];
        Arrays.fill(yuv, (byte) 0xFF);
        // Chroma bytes of 128 mean no colour, so the frame is neutral grey-scale. Only the first
        // WIDTH*HEIGHT luminance bytes carry the picture.
        Arrays.fill(yuv, WIDTH * HEIGHT, yuv.length, (byte) 128);
        if (code != null) {
            // Centres the code: a 240-wide matrix starts at (640-240)/2 = 200 across and
            // (480-240)/2 = 120 down.
            int left = (WIDTH - code.getWidth()) / 2;
            int top = (HEIGHT - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Each set module becomes a black luminance byte. The offset is
                        // (top+y)*WIDTH + left + x because the plane is stored row by row.
                        yuv[(top + y) * WIDTH + left + x] = 0;
                    }
                }
            }
        }
        return yuv;
    }

    @Test
    public void decodesTheDeviceCodeInAFrameAndNothingInAnEmptyOne() throws Exception {
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(ZXingScanView.hints());
        String code = "{\"imei\":\"868120201234567\"}";
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);

        Result result = ZXingScanView.decode(reader, frame(matrix), WIDTH, HEIGHT);
        assertEquals(code, result.toString());
        assertNull(ZXingScanView.decode(reader, frame(null), WIDTH, HEIGHT));
    }
}
