/*
 * Read-only entry of four text fields; temperature is a String, so its unit and format stay as
 * sent and nothing is parsed here.
 */
package com.fennovel.circle.entity.weather;

/** One entry of the weather search list. */
public class Weather {
    private String location;
    private String code;
    private String weather;
    private String temperature;

    public String getLocation() {
        return location;
    }

    public String getCode() {
        return code;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }
}
