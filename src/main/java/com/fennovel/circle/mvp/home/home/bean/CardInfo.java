/*
 * Plain holder for an integer open type, a URL and a card operator string.
 */
package com.fennovel.circle.mvp.home.home.bean;

public class CardInfo {

    public int openType;
    public String url;
    public String cardOperator;
}
