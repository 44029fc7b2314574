package com.talrator.player_lib.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    // millis to string
    public static String millis2String(long millis, String pattern) {
        Date date = new Date(millis);
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        return dateFormat.format(date);
    }

    // millis to string
    public static String millis2String(long millis, String timeZone, String pattern) {
        Date date = new Date(millis);
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        // A zone that already contains "GMT" is ignored and the default zone is used; otherwise
        // "+08:00" becomes the id "GMT+08:00".
        if (!TextUtils.isEmpty(timeZone) && !timeZone.contains("GMT")) {
            TimeZone tz = TimeZone.getTimeZone(("GMT" + timeZone).trim());
            dateFormat.setTimeZone(tz);
        }
        return dateFormat.format(date);
    }

    // millis to string, digits always Latin whatever the app language
    public static String millis2String1(long millis, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
        return dateFormat.format(new Date(millis));
    }

    // millis to string in the device's current time zone
    public static String millis2StringTimeZone(long millis, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(new Date(millis));
    }

    /**
     * A server time "yyyy-MM-dd HH:mm:ss", which is in UTC, to epoch millis.
     */
    public static long StringdateToStamp(String time) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.parse(time).getTime();
    }

    /**
     * A local time "yyyy-MM-dd HH:mm:ss", read in the device's current time zone, to epoch millis.
     */
    public static long StringdateToStampCurrentZone(String time) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.parse(time).getTime();
    }

    // date to string
    public static String date2String(Date date, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        String             str            = dateFormat.format(date);
        // Strips every single quote from the output, including literal quotes the pattern itself
        // produced.
        return str.replaceAll("'", "");
    }

    // string to millis
    public static Long string2Millis(String time, String pattern) {
        Date date = string2Date(time, pattern);
        // An unparseable string yields 0, the epoch, not null.
        return date == null ? 0 : date.getTime();
    }

    // string to date
    public static Date string2Date(String time, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());

        try {
            // Parsing is lenient by default, so out-of-range fields roll over instead of failing.
            return dateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null after a parse failure; callers such as the format converter check for it before
        // formatting.
        return null;
    }


    /**
     * 时间相互转换
     * 比如将 2020-09-24 17:28:10 转为 2020-09-24日
     */
    public static String formatTimeConvertToOtherformatTime(String time,String oldFormatTime,String newformatTime){
        Date date = string2Date(time,oldFormatTime);
        if (date == null) {
            return time;
        }
        return date2String(date,newformatTime);
    }

    /**
     * 判断时间是否在时间段内
     */
    public static boolean isBetweenDate(Date testDate, Date strDateBegin, Date strDateEnd) {
        // Inclusive at both ends, unlike after/before below, which are strict.
        if(testDate.getTime() == strDateBegin.getTime() || testDate.getTime() == strDateEnd.getTime()) {
            return true;
        }

        Calendar date = Calendar.getInstance();
        date.setTime(testDate);

        Calendar beginDate = Calendar.getInstance();
        beginDate.setTime(strDateBegin);

        Calendar endDate = Calendar.getInstance();
        endDate.setTime(strDateEnd);

        // If begin is later than end, only exact matches on the endpoints return true.
        return date.after(beginDate) && date.before(endDate);
    }
}
