/*
 * Gathers weather fields through setters alone, and with no getters it can be read only by
 * reflection, such as a JSON writer building the reply to the page.
 */
package com.fennovel.circle.mvp.h5.jscall.weather.bean;

/** Weather sent to the page. */
public class WeatherInfoCallJs {
    private String code;
    /**
     * Every value, numbers such as humidity, temperature and PM2.5 included, is stored as a
     * string, so units and format are whatever the caller set.
     */
    private String humidity;
    private String temperature;
    private String location;
    private String pm25;
    private String sunrise;
    private String sunset;
    private String weather;

    public void setCode(String code) {
        this.code = code;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPm25(String pm25) {
        this.pm25 = pm25;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }
}
