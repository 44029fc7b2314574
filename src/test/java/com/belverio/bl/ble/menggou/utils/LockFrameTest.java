/*
 * Robolectric tests of the lock protocol helpers. A frame is split into hex fields and a token
 * message is posted, open-lock failure codes map to names, and commands encrypt and decrypt with
 * AES.
 */
package com.belverio.bl.ble.menggou.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LockFrameTest {

    @Test
    public void tokenFrameIsDecodedAndPosted() {
        final List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copies the message, because the original is recycled once handleMessage returns.
                got.add(Message.obtain(msg));
            }
        };
        byte[] frame = {0x06, 0x02, 0x07, 0x12, 0x34, 0x56, 0x78, 0x01, 0x00, 0x02, 0x00, 0x09};
        // From index 2 on, the frame splits into fields of 1, 4, 1, 2 and 2 bytes, each written as
        // hex, so 0x12 0x34 0x56 0x78 becomes 12345678.
        String[] s = new MGDataUtils(handler).getData(frame);
        // The message is posted rather than handled inline, so the looper must run before it can
        // be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{"07", "12345678", "01", "0002", "0009"}, s);
        assertEquals(MGDataUtils.MSG_GET_TOKEN, got.get(0).what);
    }

    @Test
    public void openLockFailureBitsAreNamed() {
        MGDataUtils utils = new MGDataUtils(new Handler(Looper.getMainLooper()));
        assertArrayEquals(new String[]{"01", "03"}, utils.getOpenLockData("0801010103"));
        // Code 03 sets two bits and gives two names joined by a bar, while 00 gives the
        // unknown-reason text.
        assertEquals("电池电压过低|非尾车", utils.dealWithOpenLockErroCode("03"));
        assertEquals("开锁失败,未知原因", utils.dealWithOpenLockErroCode("00"));
    }

    @Test
    public void commandsAreAesEncodedWithTheDeviceKey() {
        // FIPS-197 appendix B vector under the stand-in's key.
        byte[] enc = CmdUtls.enCode("3243f6a8885a308d313198a2e0370734");
        assertEquals("3925841d02dc09fbdc118597196a0b32", com.belverio.bl.ble.common.utils.TypeConvert.bytesToHexString(enc));
        // Decoding must give back the same hex, which proves the round trip.
        assertEquals("3243f6a8885a308d313198a2e0370734", CmdUtls.deCode(enc));
    }
}
