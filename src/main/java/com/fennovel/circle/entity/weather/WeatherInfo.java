/*
 * Read-only snapshot of one place's weather with every value kept as text, so any numeric or time
 * handling falls to the caller.
 */
package com.fennovel.circle.entity.weather;

/** Current weather of one place, as /basedata/weather and /basedata/inter/weather send it. */
public class WeatherInfo {
    private String code;
    private String weather;
    private String temperature;
    private String humidity;
    /**
     * pm25 is text, so a caller needing a number must parse it and handle a null.
     */
    private String pm25;
    private String location;
    /**
     * sunrise and sunset are plain strings; no time parsing happens here.
     */
    private String sunrise;
    private String sunset;

    public String getCode() {
        return code;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getPm25() {
        return pm25;
    }

    public String getLocation() {
        return location;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }
}
