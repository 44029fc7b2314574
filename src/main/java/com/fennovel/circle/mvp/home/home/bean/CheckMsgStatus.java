/*
 * Carries a single string field, flag, with no logic.
 */
package com.fennovel.circle.mvp.home.home.bean;

public class CheckMsgStatus {

    public String flag;
}
