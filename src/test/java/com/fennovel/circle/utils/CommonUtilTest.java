/*
 * Robolectric tests of CommonUtil helpers. The share deep link must resolve through the manifest
 * to IntentParseActivity, and parseIntent must map it to MainActivity, while other schemes and
 * empty text map to null. Scanned text must be told apart as JSON or URL, passwords must hash to
 * lowercase MD5 hex, and Bluetooth bytes must convert to and from uppercase hex text.
 */
package com.fennovel.circle.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.fennovel.circle.commonlib.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void shareAppLinkReachesIntentParseActivityAndMapsToMainActivity() {
        String link = "jimimax://share?data=SN12345";
        // Asks the package manager which activity handles ACTION_VIEW on this link, as declared by
        // the app's manifest intent filters.
        ResolveInfo info = context.getPackageManager()
                .resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), 0);
        assertEquals("com.fennovel.circle.IntentParseActivity", info.activityInfo.name);

        Intent intent = CommonUtil.parseIntent(context, link, null);
        assertEquals("com.fennovel.circle.mvp.MainActivity", intent.getComponent().getClassName());
        // HomeFragment.initFromH5Data reads the share number from the data the intent carries.
        assertEquals("SN12345", Uri.parse(link).getQueryParameter("data"));
    }

    @Test
    public void linksOfOtherSchemesMapToNoScreen() {
        // The abroad share link is not mapped to any screen, so parseIntent returns null for it.
        assertNull(CommonUtil.parseIntent(context, Constant.ABROAD_SHARE_LINK + "SN12345", null));
        assertNull(CommonUtil.parseIntent(context, "", null));
    }

    @Test
    public void scannedTextIsToldApartAsJsonUrlOrPlainCode() {
        // ZScanPresenter.bingDevice's order: JSON object, then URL, then "type=value" or a code.
        assertTrue(CommonUtil.isJson("{\"encodingType\":\"IMEI\",\"encoding\":\"862345678901234\"}"));
        assertFalse(CommonUtil.isJson("862345678901234"));
        assertTrue(CommonUtil.isUrl("http://bind.example.com/d?imei=862345678901234"));
        assertFalse(CommonUtil.isUrl("sn=ABC123"));
        // A bare digit string counts neither as JSON nor as a URL, so the caller treats it as a
        // plain code.
        assertFalse(CommonUtil.isUrl("862345678901234"));
    }

    @Test
    public void passwordsAreSentAsLowerCaseMd5() {
        // The expected value is a fixed 32-character lowercase hex digest of the input.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", CommonUtil.md5Encryption("123456"));
    }

    @Test
    public void bluetoothHexRoundTrips() {
        // Bytes above 0x7F are negative in Java and need a cast; the output still shows them as
        // unsigned pairs such as "AB" and "80".
        byte[] data = {0x01, (byte) 0xAB, 0x7F, (byte) 0x80};
        assertEquals("01AB7F80", CommonUtil.bleByte2Str(data));
        // Spaces between pairs are accepted: four pairs give four bytes.
        assertEquals(4, CommonUtil.bleStr2byte("01 AB 7F 80").length);
        // Index 1 holds the second hex pair, 0xAB.
        assertEquals((byte) 0xAB, CommonUtil.bleStr2byte("01AB7F80")[1]);
    }
}
