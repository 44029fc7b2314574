/*
 * Holds a single int quality value behind a plain getter and setter, with no range check.
 */
package com.talrator.player_lib.bean;

public class QualityInfo {
    private int quality;

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }
}
