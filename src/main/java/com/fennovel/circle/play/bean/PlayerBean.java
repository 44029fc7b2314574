package com.fennovel.circle.play.bean;

/** A player command from the page and its data. */
public class PlayerBean {
    public String command;
    public PlayerInitInfo data;
}
