/*
 * Maps the device's current UTC offset to a 1-based position in a fixed table of GMT offsets, and
 * converts between table entries, offset strings and TimeZone objects. getTimeZone passes the
 * string from getCurrentTimeZone into cmp. getCurrentTimeZone builds that "GMT±hh:mm" string
 * through createGmtOffsetString and appendNumber, and cmp searches the Zone table for it. safe
 * goes the other way, from a constant's name to a TimeZone. summerTimeTransform works on bare
 * "±hh:mm" strings and shifts them one hour for daylight saving. The only shared state is the Zone
 * constants themselves, whose fields have setters.
 */
package com.talrator.player_lib.util;

import java.util.Date;
import java.util.TimeZone;

public class TimeZoneUtil {
	/**
	 * Each constant pairs a "GMT±hh:mm" offset with a display name, and several constants share
	 * one offset, so any lookup by offset finds the first of them: "GMT+08:00" finds TZ_077.
	 */
	public enum Zone {

		// @formatter:off
		TZ_001("GMT-12:00","Dateline Standard Time"),
		TZ_002("GMT-11:00","UTC-11"),
		TZ_003("GMT-10:00","Hawaiian Standard Time"),
		TZ_004("GMT-09:00","Alaskan Standard Time"),
		TZ_005("GMT-08:00","Pacific Standard Time (Mexico)"),
		TZ_006("GMT-08:00","Pacific Standard Time"),
		TZ_007("GMT-07:00","US Mountain Standard Time"),
		TZ_008("GMT-07:00","Mountain Standard Time (Mexico)"),
		TZ_009("GMT-07:00","Mountain Standard Time"),
		TZ_010("GMT-06:00","Central America Standard Time"),
		TZ_011("GMT-06:00","Central Standard Time"),
		TZ_012("GMT-06:00","Central Standard Time (Mexico)"),
		TZ_013("GMT-06:00","Canada Central Standard Time"),
		TZ_014("GMT-05:00","SA Pacific Standard Time"),
		TZ_015("GMT-05:00","Eastern Standard Time"),
		TZ_016("GMT-05:00","US Eastern Standard Time"),
		TZ_017("GMT-04:30","Venezuela Standard Time"),
		TZ_018("GMT-04:00","Paraguay Standard Time"),
		TZ_019("GMT-04:00","Atlantic Standard Time"),
		TZ_020("GMT-04:00","Central Brazilian Standard Time"),
		TZ_021("GMT-04:00","SA Western Standard Time"),
		TZ_022("GMT-04:00","Pacific SA Standard Time"),
		TZ_023("GMT-03:30","Newfoundland Standard Time"),
		TZ_024("GMT-03:00","E. South America Standard Time"),
		TZ_025("GMT-03:00","Argentina Standard Time"),
		TZ_026("GMT-03:00","SA Eastern Standard Time"),
		TZ_027("GMT-03:00","Greenland Standard Time"),
		TZ_028("GMT-03:00","Montevideo Standard Time"),
		TZ_029("GMT-03:00","Bahia Standard Time"),
		TZ_030("GMT-02:00","UTC-02"),
		TZ_031("GMT-02:00","Mid-Atlantic Standard Time"),
		TZ_032("GMT-01:00","Azores Standard Time"),
		TZ_033("GMT-01:00","Cape Verde Standard Time"),
		TZ_034("GMT-00:00","Morocco Standard Time"),
		TZ_035("GMT-00:00","UTC"),
		TZ_036("GMT+00:00","GMT Standard Time"),
		TZ_037("GMT+00:00","Greenwich Standard Time"),
		TZ_038("GMT+01:00","W. Europe Standard Time"),
		TZ_039("GMT+01:00","Central Europe Standard Time"),
		TZ_040("GMT+01:00","Romance Standard Time"),
		TZ_041("GMT+01:00","Central European Standard Time"),
		TZ_042("GMT+01:00","W. Central Africa Standard Time"),
		TZ_043("GMT+01:00","Namibia Standard Time"),
		TZ_044("GMT+02:00","Jordan Standard Time"),
		TZ_045("GMT+02:00","GTB Standard Time"),
		TZ_046("GMT+02:00","Middle East Standard Time"),
		TZ_047("GMT+02:00","Egypt Standard Time"),
		TZ_048("GMT+02:00","Syria Standard Time"),
		TZ_049("GMT+02:00","South Africa Standard Time"),
		TZ_050("GMT+02:00","FLE Standard Time"),
		TZ_051("GMT+02:00","Turkey Standard Time"),
		TZ_052("GMT+02:00","Israel Standard Time"),
		TZ_053("GMT+02:00","E. Europe Standard Time"),
		TZ_054("GMT+03:00","Arabic Standard Time"),
		TZ_055("GMT+03:00","Kaliningrad Standard Time"),
		TZ_056("GMT+03:00","Arab Standard Time"),
		TZ_057("GMT+03:00","E. Africa Standard Time"),
		TZ_058("GMT+03:30","Iran Standard Time"),
		TZ_059("GMT+04:00","Arabian Standard Time"),
		TZ_060("GMT+04:00","Azerbaijan Standard Time"),
		TZ_061("GMT+04:00","Russian Standard Time"),
		TZ_062("GMT+04:00","Mauritius Standard Time"),
		TZ_063("GMT+04:00","Georgian Standard Time"),
		TZ_064("GMT+04:00","Caucasus Standard Time"),
		TZ_065("GMT+04:30","Afghanistan Standard Time"),
		TZ_066("GMT+05:00","Pakistan Standard Time"),
		TZ_067("GMT+05:00","West Asia Standard Time"),
		TZ_068("GMT+05:30","India Standard Time"),
		TZ_069("GMT+05:30","Sri Lanka Standard Time"),
		TZ_070("GMT+05:45","Nepal Standard Time"),
		TZ_071("GMT+06:00","Central Asia Standard Time"),
		TZ_072("GMT+06:00","Bangladesh Standard Time"),
		TZ_073("GMT+06:00","Ekaterinburg Standard Time"),
		TZ_074("GMT+06:30","Myanmar Standard Time"),
		TZ_075("GMT+07:00","SE Asia Standard Time"),
		TZ_076("GMT+07:00","N. Central Asia Standard Time"),
		TZ_077("GMT+08:00","China Standard Time"),
		TZ_078("GMT+08:00","North Asia Standard Time"),
		TZ_079("GMT+08:00","Singapore Standard Time"),
		TZ_080("GMT+08:00","W. Australia Standard Time"),
		TZ_081("GMT+08:00","Taipei Standard Time"),
		TZ_082("GMT+08:00","Ulaanbaatar Standard Time"),
		TZ_083("GMT+09:00","North Asia East Standard Time"),
		TZ_084("GMT+09:00","Tokyo Standard Time"),
		TZ_085("GMT+09:00","Korea Standard Time"),
		TZ_086("GMT+09:30","Cen. Australia Standard Time"),
		TZ_087("GMT+09:30","AUS Central Standard Time"),
		TZ_088("GMT+10:00","E. Australia Standard Time"),
		TZ_089("GMT+10:00","AUS Eastern Standard Time"),
		TZ_090("GMT+10:00","West Pacific Standard Time"),
		TZ_091("GMT+10:00","Tasmania Standard Time"),
		TZ_092("GMT+10:00","Yakutsk Standard Time"),
		TZ_093("GMT+11:00","Central Pacific Standard Time"),
		TZ_094("GMT+11:00","Vladivostok Standard Time"),
		TZ_095("GMT+12:00","New Zealand Standard Time"),
		TZ_096("GMT+12:00","UTC+12"),
		TZ_097("GMT+12:00","Fiji Standard Time"),
		TZ_098("GMT+12:00","Magadan Standard Time"),
		TZ_099("GMT+12:00","Kamchatka Standard Time"),
		TZ_100("GMT+13:00","Tonga Standard Time"),
		TZ_101("GMT+13:00","Samoa Standard Time"),
		TZ_102("GMT-03:30","Newfoundland and Labrador");
		
		// @formatter:on
		Zone(String timezone, String name) {
			this.timezone = timezone;
			this.name = name;
		}

		/**
		 * Enum constants are single shared instances, so a setTimezone or setName call changes the
		 * value for every user of that constant, including later safe and cmp lookups.
		 */
		private String timezone;
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTimezone() {
			return timezone;
		}

		public void setTimezone(String timezone) {
			this.timezone = timezone;
		}
	}

	/**
	 * Looks the constant up by its name, such as "TZ_077", not by its offset, then builds a
	 * TimeZone from its stored offset string. An unknown name makes valueOf throw
	 * IllegalArgumentException and a null name throws NullPointerException; both fall back to GMT.
	 */
	public static TimeZone safe(String id) {
		try {
			return TimeZone.getTimeZone(Zone.valueOf(id).timezone);
		} catch (Exception e) {
			return TimeZone.getTimeZone("GMT");
		}

	}

	/**
	 * Prints the TimeZone built for TZ_101, whose stored offset is "GMT+13:00".
	 */
	public static void main(String[] args) {
		System.out.println(safe("TZ_101").toString());
	}

	/**
	 * Returns the 1-based position of the first constant whose offset string equals the argument
	 * exactly, so "GMT-08:00" gives 5 (TZ_005). The argument must use the same "GMT±hh:mm" form.
	 * When nothing matches, the loop leaves ret at the last ordinal, 101, so the result is 102.
	 */
	public static int cmp(String timezone) {
		Zone[] values = Zone.values();
		int ret = -1;
		for (Zone e : values) {
			ret = e.ordinal();
			if (e.getTimezone().equals(timezone)) {
				ret = e.ordinal();
				break;
			}
		}

		return ret + 1;

	}

	/**
	 * Builds the offset in effect right now, so a raw offset of -5 h with 1 h of daylight saving
	 * active gives "GMT-04:00". A zero offset comes out as "GMT+00:00", which cmp matches to
	 * TZ_036 and never to the "GMT-00:00" entries.
	 */
	public static String getCurrentTimeZone() {
		TimeZone tz = TimeZone.getDefault();
		int rawOffset = tz.getRawOffset();
		if (tz.inDaylightTime(new Date())) {
			rawOffset = rawOffset + tz.getDSTSavings();
		}
		return createGmtOffsetString(true, true, rawOffset);
	}

	/**
	 * Division by 60000 drops leftover seconds, truncating toward zero. The sign is split off so
	 * hours and minutes are formatted as positive numbers: 19800000 ms is 330 min, giving
	 * "GMT+05:30", and -12600000 ms is -210 min, giving "GMT-03:30".
	 */
	public static String createGmtOffsetString(boolean includeGmt, boolean includeMinuteSeparator, int offsetMillis) {
		int offsetMinutes = offsetMillis / 60000;
		char sign = '+';
		if (offsetMinutes < 0) {
			sign = '-';
			offsetMinutes = -offsetMinutes;
		}
		// Nine characters is the length of the longest form, "GMT+hh:mm".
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
	 * Left-pads value with zeros up to count digits, so 5 becomes "05"; a value that already has
	 * count digits or more is appended unchanged.
	 */
	private static void appendNumber(StringBuilder builder, int count, int value) {
		String string = Integer.toString(value);
		for (int i = 0; i < count - string.length(); i++) {
			builder.append('0');
		}
		builder.append(string);
	}

	/**
	 * Turns "+hh:mm" into the same offset, one hour further east when summerTimeStatus is positive,
	 * e.g. "+05:30" becomes "+06:30". Any malformed input yields "+08:00".
	 */
	public static String summerTimeTransform(String timeZone, int summerTimeStatus) {
		String gmtTemp = "+08:00";
		try {
			// Six characters is the length of the shortest accepted form, a sign followed by
			// hh:mm.
			if (timeZone == null || timeZone.length() < 6) {
				return gmtTemp;
			}
			if (!timeZone.contains(":")) {
				return gmtTemp;
			}
			String operator;
			// The sign may sit anywhere in the string, and "+" is checked before "-".
			if (timeZone.contains("+")) {
				operator = "+";
			} else if (timeZone.contains("-")) {
				operator = "-";
			} else {
				return gmtTemp;
			}
			// Drops the first character, taken to be the sign, then parses the first two
			// colon-separated fields. A non-numeric field or a missing minute field throws, and
			// the catch below returns the default.
			String currZoneString = timeZone.substring(1, timeZone.length());
			String[] timeArray = currZoneString.split(":");
			int hour = Integer.parseInt(timeArray[0]);
			int min = Integer.parseInt(timeArray[1]);
			String hourString;
			if (summerTimeStatus > 0) {
				// The offset moves one hour east, so "-05:00" becomes "-04:00" and "-00:30"
				// becomes "+00:30".
				int total = ("-".equals(operator) ? -(hour * 60 + min) : hour * 60 + min) + 60;
				// Sign and magnitude are recomputed from the signed total. "-03:30" gives -210 +
				// 60 = -150 minutes, so "-", 2 hours and 30 minutes, which is "-02:30"; "+12:00"
				// gives 780, which is "+13:00".
				operator = total < 0 ? "-" : "+";
				hourString = String.valueOf(Math.abs(total) / 60);
				min = Math.abs(total) % 60;
			} else {
				// Without daylight saving the offset is kept as parsed and only re-padded, so
				// "+05:30" comes back unchanged.
				hourString = String.valueOf(hour);
			}
			String minString = String.valueOf(min);
			// Pads single digits to two; hours of 100 or more are left longer.
			if (hourString.length() == 1) {
				hourString = "0" + hourString;
			}

			if (minString.length() == 1) {
				minString = "0" + minString;
			}
			return operator + hourString + ":" + minString;
		} catch (Exception e) {
			return gmtTemp;
		}
	}
	/**
	 * Returns cmp's position as a decimal string, such as "77" on a device at GMT+08:00 with no
	 * daylight saving active.
	 */
	public static String getTimeZone(){
		return cmp(TimeZoneUtil.getCurrentTimeZone())+"";
	}
}
