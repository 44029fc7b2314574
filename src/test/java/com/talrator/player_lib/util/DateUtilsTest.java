/*
 * Checks DateUtils conversions under a fixed default zone of GMT+08:00. Server text is read as UTC
 * and shown in local time, digits stay Latin under an Arabic default locale, and a local time
 * survives a round trip through millis. setUp saves and tearDown restores the JVM-wide zone and
 * locale so other tests are unaffected.
 */
package com.talrator.player_lib.util;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Locale;
import java.util.TimeZone;

public class DateUtilsTest {

    private TimeZone zone;
    private Locale locale;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        // A fixed offset with no daylight saving keeps the expected numbers the same on any
        // machine.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    @Test
    public void serverTimesAreUtcAndShownInTheDeviceZone() throws Exception {
        // MessageAdapter's abroad branch: a text creation time becomes a stamp, then local text.
        long stamp = DateUtils.StringdateToStamp("2021-06-28 10:00:00");
        // 1624874400000 ms is 2021-06-28 10:00 UTC, so the text was read as UTC; adding 8 h gives
        // the 18:00 shown below.
        assertEquals(1624874400000L, stamp);
        assertEquals("2021-06-28 18:00:00", DateUtils.millis2String1(stamp, "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void millis2String1KeepsLatinDigitsInAnyLanguage() {
        // The expected string shows that an Arabic default locale does not switch the digits away
        // from Latin ones.
        Locale.setDefault(new Locale("ar"));
        assertEquals("2021-06-28 18:00", DateUtils.millis2String1(1624874400000L, "yyyy-MM-dd HH:mm"));
    }

    @Test
    public void noDisturbTimeRoundTripsThroughTheCurrentZone() throws Exception {
        // SystemSetActivity stores a picked "22:30" as millis and shows it back cut to HH:mm.
        long from = DateUtils.StringdateToStampCurrentZone("2021-06-28 22:30:00");
        // 22:30 at +8 h is 14:30 UTC, which is 1624874400000 + 4.5 h (16200000 ms) =
        // 1624890600000.
        assertEquals(1624890600000L, from);
        String shown = DateUtils.formatTimeConvertToOtherformatTime(
                DateUtils.millis2StringTimeZone(from, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss", "HH:mm");
        assertEquals("22:30", shown);
    }
}
