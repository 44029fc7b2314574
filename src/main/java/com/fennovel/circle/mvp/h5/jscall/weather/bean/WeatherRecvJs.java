/*
 * Holds the country, city and location a page asks weather for, and any of them stays null when
 * the page leaves it out.
 */
package com.fennovel.circle.mvp.h5.jscall.weather.bean;

import com.fennovel.circle.mvp.h5.base.BaseBean;

/** Asks for the weather of a place. */
public class WeatherRecvJs extends BaseBean {
    private String country;
    private String city;
    private String location;

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getLocation() {
        return location;
    }
}
