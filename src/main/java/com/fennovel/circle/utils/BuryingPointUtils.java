package com.fennovel.circle.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 埋点：事件统计
 */
public class BuryingPointUtils {

    /**
     * Counts one event under its id, with the id as its label as well.
     */
    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId, eventId);
    }
}
