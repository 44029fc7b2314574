/*
 * Subclasses the Nordic DFU base service and gives it two settings: the activity its notification
 * opens, and debug logging turned off.
 */
package com.fennovel.circle.mvp.h5.jscall.bluetooch.service;

import android.app.Activity;

import com.fennovel.circle.mvp.h5.WebViewActivityV2;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService
{
    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return WebViewActivityV2.class;
    }

    @Override
    protected boolean isDebug() {

        return false;
    }
}
