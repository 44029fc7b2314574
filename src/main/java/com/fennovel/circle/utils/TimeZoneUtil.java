/*
 * Converts between the Zone table of GMT offset strings, Java TimeZone objects and offset text.
 * safe turns a Zone constant name into a TimeZone and falls back to GMT. getTimeZone reads the
 * device's default zone and formats its current offset, daylight saving included, with
 * createGmtOffsetString. It passes that text to cmp, which returns the 1-based position of the
 * first Zone with the same offset. summerTimeTransform separately normalizes a signed "hh:mm"
 * offset, can shift it one hour, and falls back to "+08:00" on input it cannot read. The only
 * state is the enum constants, whose offsets and names the setters can change.
 */
package com.fennovel.circle.utils;

import java.util.Date;
import java.util.TimeZone;

public class TimeZoneUtil {

    /**
     * Starts from GMT so that a null or unknown constant name still yields a zone: Zone.valueOf
     * throws for both, and the empty catch keeps the fallback.
     */
    public static TimeZone safe(String id) {
        TimeZone mTimeZone = TimeZone.getTimeZone("GMT");
        try {
            Zone zone = Zone.valueOf(id);
            // The stored offset, such as "GMT+13:00", is used as a custom zone ID, so the result
            // has a fixed offset and no daylight rules.
            mTimeZone = TimeZone.getTimeZone(zone.getTimezone());
        } catch (Exception e) {
        }
        return mTimeZone;
    }

    public static void main(String[] args) {
        System.out.println(safe("TZ_101").toString());
    }

    /**
     * Scans the constants in declaration order and returns the first match's ordinal plus one, so
     * "GMT+08:00" matches TZ_077 (ordinal 76) and gives 77.
     */
    public static int cmp(String timezone) {
        int index = -1;
        Zone[] zones = Zone.values();
        for (Zone zone : zones) {
            // Each pass overwrites index, so when nothing matches it ends at the last ordinal,
            // 101, and the method returns 102.
            index = zone.ordinal();
            if (zone.getTimezone().equals(timezone)) {
                index = zone.ordinal();
                break;
            }
        }
        return ++index;
    }

    /**
     * Uses the offset in force right now: a raw -5 hours during daylight time gives -18000000 +
     * 3600000 ms, which formats as "GMT-04:00".
     */
    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        int msOffset = tz.getRawOffset();
        if (tz.inDaylightTime(new Date())) {
            msOffset += tz.getDSTSavings();
        }
        return createGmtOffsetString(true, true, msOffset);
    }

    /**
     * Integer division truncates toward zero and drops leftover seconds. With both flags true,
     * -16200000 ms is -270 minutes and gives "GMT-04:30"; with both false it gives "-0430".
     */
    public static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis) {
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        // Zero counts as positive, so a zero offset formats as "GMT+00:00" and cmp matches TZ_036,
        // never the "GMT-00:00" entries.
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }

        // Nine characters fit the longest output, "GMT+hh:mm".
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append(sign);

        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }
        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    /**
     * Left-pads with zeros up to count digits, so 5 becomes "05"; a value already count digits or
     * longer is appended unchanged.
     */
    private static void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);
        for (int i = 0; i < count - string.length(); ++i) {
            builder.append('0');
        }
        builder.append(string);
    }

    /**
     * Expects text like "+05:30" and returns sign, two-digit hour, colon and two-digit minute.
     * Null input, text under six characters, text without a colon and text with neither sign all
     * give "+08:00". A positive isDaylight adds one hour first.
     */
    public static String summerTimeTransform(String timezone, int isDaylight) {

        String Pattern = "+";
        String oriHour = "08";
        String oriMinute = "00";
        try {
            if (null != timezone && timezone.length() >= 6) {
                if (!timezone.contains(":")) {
                    return Pattern + oriHour + ":" + oriMinute;
                }
                if (timezone.contains("+")) {
                    Pattern = "+";
                } else if (timezone.contains("-")) {
                    Pattern = "-";
                }else {
                    return Pattern + oriHour + ":" + oriMinute;
                }

                // Drops the first character as the sign, so "+05:30" becomes "05:30" and splits
                // into "05" and "30".
                String time = timezone.substring(1, timezone.length());
                String[] split = time.split(":");

                // A non-numeric part or a missing minute part throws, and the catch below returns
                // "+08:00"; parts after the second are ignored.
                int hour = Integer.parseInt(split[0]);
                int minute =Integer.parseInt(split[1]);
                if (isDaylight>0){
                    // Daylight adjustment moves the offset one hour east, so "-05:00" with
                    // daylight gives "-04:00" and "-00:30" gives "+00:30".
                    int total = ("-".equals(Pattern) ? -(hour * 60 + minute) : hour * 60 + minute) + 60;
                    Pattern = total < 0 ? "-" : "+";
                    hour = Math.abs(total) / 60;
                    minute = Math.abs(total) % 60;
                }
                // Pads single digits, so hour 5 and minute 0 become "05" and "00".
                oriHour= String.valueOf(hour);
                oriMinute = String.valueOf(minute);
                if (oriHour.length()==1){
                    oriHour="0"+oriHour;
                }
                if (oriMinute.length()==1){
                    oriMinute="0"+oriMinute;
                }
            }
        } catch (Exception e) {
            return "+08:00";
        }
        return Pattern + oriHour + ":" + oriMinute;
    }

    /**
     * Gives the 1-based Zone position as decimal text, for example "77" for a device at GMT+08:00.
     */
    public static String getTimeZone() {
        return cmp(getCurrentTimeZone()) + "";
    }

    /**
     * Each constant pairs a "GMT±hh:mm" offset with a display name. cmp depends on declaration
     * order, so inserting or reordering constants changes the numbers it returns.
     */
    public enum Zone {

        /**
         * Many offsets repeat, and cmp reports only the first constant for each, so a "GMT-03:30"
         * lookup gives 23 from TZ_023, not 102.
         */
        TZ_001("GMT-12:00", "Dateline Standard Time"), TZ_002("GMT-11:00", "UTC-11"), TZ_003("GMT-10:00", "Hawaiian Standard Time"),
        TZ_004("GMT-09:00", "Alaskan Standard Time"), TZ_005("GMT-08:00", "Pacific Standard Time (Mexico)"), TZ_006("GMT-08:00", "Pacific Standard Time"),
        TZ_007("GMT-07:00", "US Mountain Standard Time"), TZ_008("GMT-07:00", "Mountain Standard Time (Mexico)"), TZ_009("GMT-07:00", "Mountain Standard Time"),
        TZ_010("GMT-06:00", "Central America Standard Time"), TZ_011("GMT-06:00", "Central Standard Time"), TZ_012("GMT-06:00", "Central Standard Time (Mexico)"),
        TZ_013("GMT-06:00", "Canada Central Standard Time"), TZ_014("GMT-05:00", "SA Pacific Standard Time"), TZ_015("GMT-05:00", "Eastern Standard Time"),
        TZ_016("GMT-05:00", "US Eastern Standard Time"), TZ_017("GMT-04:30", "Venezuela Standard Time"), TZ_018("GMT-04:00", "Paraguay Standard Time"),
        TZ_019("GMT-04:00", "Atlantic Standard Time"), TZ_020("GMT-04:00", "Central Brazilian Standard Time"), TZ_021("GMT-04:00", "SA Western Standard Time"),
        TZ_022("GMT-04:00", "Pacific SA Standard Time"), TZ_023("GMT-03:30", "Newfoundland Standard Time"), TZ_024("GMT-03:00", "E. South America Standard Time"),
        TZ_025("GMT-03:00", "Argentina Standard Time"), TZ_026("GMT-03:00", "SA Eastern Standard Time"), TZ_027("GMT-03:00", "Greenland Standard Time"),
        TZ_028("GMT-03:00", "Montevideo Standard Time"), TZ_029("GMT-03:00", "Bahia Standard Time"), TZ_030("GMT-02:00", "UTC-02"),
        TZ_031("GMT-02:00", "Mid-Atlantic Standard Time"), TZ_032("GMT-01:00", "Azores Standard Time"), TZ_033("GMT-01:00", "Cape Verde Standard Time"),
        TZ_034("GMT-00:00", "Morocco Standard Time"), TZ_035("GMT-00:00", "UTC"), TZ_036("GMT+00:00", "GMT Standard Time"),
        TZ_037("GMT+00:00", "Greenwich Standard Time"), TZ_038("GMT+01:00", "W. Europe Standard Time"), TZ_039("GMT+01:00", "Central Europe Standard Time"),
        TZ_040("GMT+01:00", "Romance Standard Time"), TZ_041("GMT+01:00", "Central European Standard Time"), TZ_042("GMT+01:00", "W. Central Africa Standard Time"),
        TZ_043("GMT+01:00", "Namibia Standard Time"), TZ_044("GMT+02:00", "Jordan Standard Time"), TZ_045("GMT+02:00", "GTB Standard Time"),
        TZ_046("GMT+02:00", "Middle East Standard Time"), TZ_047("GMT+02:00", "Egypt Standard Time"), TZ_048("GMT+02:00", "Syria Standard Time"),
        TZ_049("GMT+02:00", "South Africa Standard Time"), TZ_050("GMT+02:00", "FLE Standard Time"), TZ_051("GMT+02:00", "Turkey Standard Time"),
        TZ_052("GMT+02:00", "Israel Standard Time"), TZ_053("GMT+02:00", "E. Europe Standard Time"), TZ_054("GMT+03:00", "Arabic Standard Time"),
        TZ_055("GMT+03:00", "Kaliningrad Standard Time"), TZ_056("GMT+03:00", "Arab Standard Time"), TZ_057("GMT+03:00", "E. Africa Standard Time"),
        TZ_058("GMT+03:30", "Iran Standard Time"), TZ_059("GMT+04:00", "Arabian Standard Time"), TZ_060("GMT+04:00", "Azerbaijan Standard Time"),
        TZ_061("GMT+04:00", "Russian Standard Time"), TZ_062("GMT+04:00", "Mauritius Standard Time"), TZ_063("GMT+04:00", "Georgian Standard Time"),
        TZ_064("GMT+04:00", "Caucasus Standard Time"), TZ_065("GMT+04:30", "Afghanistan Standard Time"), TZ_066("GMT+05:00", "Pakistan Standard Time"),
        TZ_067("GMT+05:00", "West Asia Standard Time"), TZ_068("GMT+05:30", "India Standard Time"), TZ_069("GMT+05:30", "Sri Lanka Standard Time"),
        TZ_070("GMT+05:45", "Nepal Standard Time"), TZ_071("GMT+06:00", "Central Asia Standard Time"), TZ_072("GMT+06:00", "Bangladesh Standard Time"),
        TZ_073("GMT+06:00", "Ekaterinburg Standard Time"), TZ_074("GMT+06:30", "Myanmar Standard Time"), TZ_075("GMT+07:00", "SE Asia Standard Time"),
        TZ_076("GMT+07:00", "N. Central Asia Standard Time"), TZ_077("GMT+08:00", "China Standard Time"), TZ_078("GMT+08:00", "North Asia Standard Time"),
        TZ_079("GMT+08:00", "Singapore Standard Time"), TZ_080("GMT+08:00", "W. Australia Standard Time"), TZ_081("GMT+08:00", "Taipei Standard Time"),
        TZ_082("GMT+08:00", "Ulaanbaatar Standard Time"), TZ_083("GMT+09:00", "North Asia East Standard Time"), TZ_084("GMT+09:00", "Tokyo Standard Time"),
        TZ_085("GMT+09:00", "Korea Standard Time"), TZ_086("GMT+09:30", "Cen. Australia Standard Time"), TZ_087("GMT+09:30", "AUS Central Standard Time"),
        TZ_088("GMT+10:00", "E. Australia Standard Time"), TZ_089("GMT+10:00", "AUS Eastern Standard Time"), TZ_090("GMT+10:00", "West Pacific Standard Time"),
        TZ_091("GMT+10:00", "Tasmania Standard Time"), TZ_092("GMT+10:00", "Yakutsk Standard Time"), TZ_093("GMT+11:00", "Central Pacific Standard Time"),
        TZ_094("GMT+11:00", "Vladivostok Standard Time"), TZ_095("GMT+12:00", "New Zealand Standard Time"), TZ_096("GMT+12:00", "UTC+12"),
        TZ_097("GMT+12:00", "Fiji Standard Time"), TZ_098("GMT+12:00", "Magadan Standard Time"), TZ_099("GMT+12:00", "Kamchatka Standard Time"),
        TZ_100("GMT+13:00", "Tonga Standard Time"), TZ_101("GMT+13:00", "Samoa Standard Time"), TZ_102("GMT-03:30", "Newfoundland and Labrador");

        private String timezone;
        private String name;

        private Zone(String timezone, String name) {
            this.timezone = timezone;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTimezone() {
            return timezone;
        }

        /**
         * The change applies to the constant for the whole process, so later safe and cmp calls
         * see the new offset.
         */
        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }

    }

}
