/*
 * Defines lowercase string constants for weather conditions, with "unknown" as the value for an
 * unrecognised condition. Comparison with String.equals is case-sensitive, so "Sunny" would not
 * match SUNNY.
 */
package com.fennovel.circle.mvp.home.home.bean;

public class WeatherCode {
    //晴天
    public final static String SUNNY = "sunny";
    //多云
    public final static String CLOUDY = "cloudy";
    //阴天
    public final static String OVERCAST = "overcast";
    //风沙
    public final static String WINDY = "windy";
    //雨天
    public final static String RAIN = "rain";
    //雾霾
    public final static String FOGGY = "foggy";
    //下雪
    public final static String SNOW = "snow";
    //霾
    public final static String HAZE = "haze";
    //未知天气状况
    public final static String UNKNOW = "unknown";
}
