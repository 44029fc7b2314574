/*
 * Plain area record read from data, with one flag, select, that a list sets to mark the chosen
 * row.
 */
package com.fennovel.circle.mvp.mine.system.bean;

/** A country, province or city of the area lists; select is list state only. */
public class Location {
    private String code;
    private String name;
    private String enName;
    private String country;
    private String countryCode;
    /**
     * transient keeps select out of Java serialization, and out of JSON under Gson's default
     * settings.
     */
    private transient boolean select;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getEnName() {
        return enName;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
