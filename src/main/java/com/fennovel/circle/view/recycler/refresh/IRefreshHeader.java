package com.fennovel.circle.view.recycler.refresh;

/**
 * A header view of EasyRefreshLayout, told about each phase and each move of the pull.
 */
public interface IRefreshHeader {
    void reset();

    void pull();

    void refreshing();

    void complete();

    /**
     * @param lastPosition    previous pull distance in pixels
     * @param currentPosition current pull distance in pixels
     * @param refreshPosition distance that starts a refresh on release
     * @param isTouch         whether the finger is still down
     */
    void onPositionChange(float lastPosition, float currentPosition, float refreshPosition, boolean isTouch, State state);
}
