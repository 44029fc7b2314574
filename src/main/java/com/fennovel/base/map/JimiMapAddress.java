package com.fennovel.base.map;

/**
 * The address a location resolved to; fields the geocoder can't tell stay null.
 */
public class JimiMapAddress {
    public String country;
    public String province;
    public String city;
    public String cityCode;
}
