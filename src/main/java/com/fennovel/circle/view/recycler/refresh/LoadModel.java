package com.fennovel.circle.view.recycler.refresh;

/**
 * When EasyRefreshLayout asks for more: COMMON_MODEL at the last row, ADVANCE_MODEL a few rows
 * before it, NONE never.
 */
public enum LoadModel {
    COMMON_MODEL, ADVANCE_MODEL, NONE
}
