package com.fennovel.circle.mvp.h5.base;

/** A command call from the page: the command name, its data (JSON text) and, for Wi-Fi scans, the frequency level. */
public class BaseCommand {
    private String command;
    private String data;
    private int freqLevel;

    public String getCommand() {
        return command;
    }

    public String getData() {
        return data;
    }

    public int getFreqLevel() {
        return freqLevel;
    }
}
