/*
 * Declares how brightness is written from a ScreenRecvJs value and read back for a given context.
 */
package com.fennovel.circle.mvp.h5.jscall.screen.model;

import android.content.Context;

import com.fennovel.circle.mvp.h5.jscall.screen.bean.ScreenRecvJs;

public interface ScreenModel {

    boolean setBrightness(Context context, ScreenRecvJs recv);

    float getBrightness(Context context, String callback);
}
