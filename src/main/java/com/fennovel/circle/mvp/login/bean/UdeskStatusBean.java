/*
 * Holds a status code together with device identifiers iccid, uuid, typeNum and imei.
 */
package com.fennovel.circle.mvp.login.bean;

public class UdeskStatusBean {

    public int status;
    public String iccid;
    public String uuid;
    public String typeNum;
    public String imei;
}
