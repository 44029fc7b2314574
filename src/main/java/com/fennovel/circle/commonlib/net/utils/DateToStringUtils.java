package com.fennovel.circle.commonlib.net.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateToStringUtils {

    /**
     * 默认日期字符串格式：yyyy-MM-dd HH:mm:ss
     */
    private static String DEFAULT_DATE_FORMAT_One = "yyyy-MM-dd HH:mm:ss";

    /**
     * 毫秒时间戳转为时间字符串
     *
     * @param times      毫秒时间戳，比如System.currentTimeMillis()
     * @param dateFormat
     * @return
     */

    public static String timeStamp2Date(long times, String dateFormat) {
        // Null or empty format falls back to the default yyyy-MM-dd HH:mm:ss pattern.
        if (null == dateFormat || dateFormat.isEmpty()) {
            dateFormat = DEFAULT_DATE_FORMAT_One;
        }
        // A new SimpleDateFormat per call, because the class is not thread-safe; the device time
        // zone applies.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(new Date(times));
    }

    /**
     * 时间字符串转为秒级时间戳
     *
      * @return
     */
    public static String date2TimeStamp(String s, String dateFormat) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            // Milliseconds divided by 1000 give seconds, e.g. 1700000000123 becomes "1700000000".
            return String.valueOf(sdf.parse(s).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string means the parse failed.
        return "";
    }


    /**
     * 获取秒级时间戳
     */
    public static String timeStamp() {
        long time = System.currentTimeMillis();
        String t = String.valueOf(time / 1000);
        return t;
    }

    /**
     * 获取时分秒的时间
     *
     * @param time 为秒为单位的时间戳
     * @return
     */
    public static String longToHourMinAndSecondStr(long time) {

        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // GMT+0 makes this a duration format: 3661 seconds becomes 01:01:01. The hours are counted
        // apart, so 90000 shows 25:00:00.
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+0"));
        return String.format(Locale.getDefault(), "%02d:", time / 3600)
                + formatter.format(new Date(time * 1000));
    }
    /**
     * 获取时分,yyyy-MM-dd HH:mm:ss 转为yyyy-MM-dd HH:mm

     * @return
     */
    public static String strToHourAndMinStr1(String dateStr1) {

        return dateStr1ToDateStr2(dateStr1,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd HH:mm");
    }

    /**
     * 将一个日期字符串转为另外一个日期字符串
     * @param dateStr1 被转化的日期字符串
     * @param formatStr1 模板 被转化的日期该格式一致
     * @param formatStr2 模板 被转化的日期转为的格式
     * @return
     */
    public static String dateStr1ToDateStr2(String dateStr1,String formatStr1,String formatStr2){
        Date date = dateStr2Date(dateStr1,formatStr1);
        // An unparsable input gives a null date, which date2Str cannot format; an empty string is returned then.
        if (date == null) return "";
        return date2Str(date,formatStr2);
    }





    /**
     * 将一个日期字符串转为Date对象
     * @param dateStr1 被转化的日期字符串
     * @param formatStr 模板 被转化的日期该格式一致
     * @return
     */
    public static Date dateStr2Date(String dateStr1,String formatStr){
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
        try {
            return sdf.parse(dateStr1);
        } catch (ParseException e) {
            e.printStackTrace();
            // Null means the text did not match formatStr.
            return null;
        }
    }

    /**
     * 将毫秒的时间戳转为 时间字符串
     * @param timeMillis 毫秒的时间戳
     * @param formatStr 格式字符串
     * @return
     */
    public static String longToDateFormat(long timeMillis,String formatStr){
        Date date =  new Date(timeMillis);
        SimpleDateFormat  sdf = new SimpleDateFormat(formatStr);
        String rsStr = sdf.format(date);
        return rsStr;
    }



    /**
     * 日期Date对象 转为格式化fromatStr的时间字符串
     * @param date date对象
     * @param fromatStr 格式串
     *
     * @return
     */
    public static String date2Str(Date date,String fromatStr){
        SimpleDateFormat sdf = new SimpleDateFormat(fromatStr);
        return sdf.format(date);

    }

    /**
     * 将 yyyy-MM-dd HH:mm:ss 格式的字符串转为 毫秒的时间戳
     * @param dateStr
     * @return
     */
    public static long  dateStr2Long(String dateStr){
        Date date = dateStr2Date(dateStr,"yyyy-MM-dd HH:mm:ss");
        // A bad string quietly yields the current time instead of an error.
        if (date == null) return System.currentTimeMillis();
        return date.getTime();
    }

    /**
     * 将 yyyy-MM-dd HH:mm 格式的字符串转为 毫秒的时间戳
     * @param dateStr
     * @return
     */
    public static long  dateStr2LongNos(String dateStr){
        Date date = dateStr2Date(dateStr,"yyyy-MM-dd HH:mm");
        if (date == null) return System.currentTimeMillis();
        return date.getTime();
    }

    public static String dateStr2StrYMD(String dateStr){
        // Parse and reformat with the same pattern, which can normalise lenient input such as
        // 2024-1-5 to 2024-01-05.
        return dateStr1ToDateStr2(dateStr, "yyyy-MM-dd", "yyyy-MM-dd");
    }

}
