package com.fennovel.circle.view.recycler.refresh;

/**
 * Phase of a pull-to-refresh: RESET (idle), PULL (dragging, not yet far enough),
 * REFRESHING, COMPLETE (result shown, header going back).
 */
public enum State {
    RESET, PULL, REFRESHING, COMPLETE
}
