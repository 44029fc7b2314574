/*
 * Converts between epoch times, Date objects and formatted date strings with SimpleDateFormat,
 * creating a new formatter on every call. The parsing helpers return a fallback instead of
 * throwing: an empty string, null or the current time, depending on the method.
 */
package com.belverio.bl.ble.menggou.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @ClassName: DateToStringUtils
 * @Description: 日期和字符串的快捷互转
 */
public class DateToStringUtils {
	public static String timeStamp2Date(long timestamp, String format) {
		if (format == null || format.isEmpty()) {
			format = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		String date = sdf.format(new Date(timestamp));
		return date;
	}

	public static String date2TimeStamp(String date_str, String format) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// Returns whole seconds as text, not milliseconds; any failure, including a null
			// format or text that cannot be parsed, gives an empty string.
			return String.valueOf(sdf.parse(date_str).getTime() / 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取当前系统时间戳（秒）
	 * 
	 * @return
	 */
	public static String timeStamp() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * 将秒数转换为00:00:00的时间显示
	 * 
	 * @param time
	 * @return
	 */
	public static String longToHourMinAndSecondStr(long time) {
		SimpleDateFormat format_long = new SimpleDateFormat("mm:ss",
				Locale.getDefault());
		format_long.setTimeZone(TimeZone.getTimeZone("GMT+0"));
		// Hours come from plain division and do not wrap at 24, while minutes and seconds come
		// from formatting in GMT so no zone offset shifts them; 3725 gives 01 and 02:05, so
		// 01:02:05, and 90000 gives 25:00:00.
		return String.format(Locale.getDefault(), "%02d:", time / 3600)
				+ format_long.format(new Date(time * 1000));
	}
	
	/**
	 * 把年月日时分秒样式的字符串转换为年月日时分样式的字符串
	 * 
	 * @param str
	 * @return
	 */
	public static String strToHourAndMinStr1(String str) {
		return dateStr1ToDateStr2(str, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
	}

	/**
	 * 将一种样式的日期字符串转为另一种样式的日期字符串
	 * 
	 * @param dateStr1
	 * @param dateFormate1
	 * @param dateFormate2
	 * @return
	 */
	public static String dateStr1ToDateStr2(String dateStr1,
			String dateFormate1, String dateFormate2) {
		Date date = dateStr2Date(dateStr1, dateFormate1);
		// Input that cannot be parsed gives an empty string rather than null.
		if (date == null) {
			return "";
		}
		return date2Str(date, dateFormate2);
	}

	/**
	 * 根据日期字符串转换为Date
	 * 
	 * @param str
	 * @param formate
	 * @return
	 */
	public static Date dateStr2Date(String str, String formate) {
		try {
			// Only ParseException is caught and turned into null; parse reads from the start of
			// the text and ignores anything after it, so extra characters after a valid date are
			// accepted.
			return new SimpleDateFormat(formate).parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 将毫秒转化为特定格式的字符串
	 * 
	 * @param time
	 * @param formateStr
	 * @return
	 */
	public static String longToDateFormat(long time, String formateStr) {
		Date date = new Date(time);
		return new SimpleDateFormat(formateStr).format(date);
	}

	/**
	 * 将date转为特定格式的字符串
	 * 
	 * @param date
	 * @param formateStr
	 * @return
	 */
	public static String date2Str(Date date, String formateStr) {
		return new SimpleDateFormat(formateStr).format(date);
	}

	/**
	 * 日期字符串转为毫秒(yyyy-MM-dd HH:mm:ss)
	 * 
	 * @param str
	 * @return
	 */
	public static long dateStr2Long(String str) {
		Date date = dateStr2Date(str, "yyyy-MM-dd HH:mm:ss");
		if (date == null) {
			// A failed parse returns the current time, so callers cannot tell bad input from a
			// real time of now.
			return System.currentTimeMillis();
		}
		return date.getTime();
	}

	/**
	 * 日期字符串转为毫秒 (yyyy-MM-dd HH:mm)
	 * 
	 * @param str
	 * @return
	 */
	public static long dateStr2LongNos(String str) {
		Date date = dateStr2Date(str, "yyyy-MM-dd HH:mm");
		if (date == null) {
			return System.currentTimeMillis();
		}
		return date.getTime();
	}

	/**
	 * 返回天精确到天 格式（年-月-日）
	 * 
	 * @param str
	 * @return
	 */
	public static String dateStr2StrYMD(String str) {
		// Parsing and then formatting with the same pattern normalizes the text, and any trailing
		// time part is dropped.
		return dateStr1ToDateStr2(str, "yyyy-MM-dd", "yyyy-MM-dd");
	}

}
