/*
 * Wraps the Tencent QQ SDK to share to QQ and Qzone on the activity's UI thread. It keeps the
 * latest share's listener in a static field, so the static qqShareActivityResult can later route
 * an activity result to that listener. A share method must run before the result arrives;
 * otherwise the result is dropped.
 */
package com.fennovel.circle.mvp.h5.jscall.qq.dao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class QQshareDao {
    private Tencent mTencent;

    // Kept static so qqShareActivityResult can deliver the result to the last share's listener
    private static IUiListener iUiListener;

    public QQshareDao(Context context){
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context.getApplicationContext());
    }

    public void shareToQzone(final Activity activity, final Bundle params, IUiListener iUiListener){
        this.iUiListener = iUiListener;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The runnable reads the static listener when it runs on the UI thread rather than
                // capturing the argument, so it uses whichever listener was stored last.
                mTencent.shareToQzone(activity, params, QQshareDao.iUiListener);
            }
        });
    }

    public void shareQQ(final Activity activity,final Bundle params, IUiListener iUiListener){
        this.iUiListener = iUiListener;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted to the UI thread like the Qzone share, so the call may run after this
                // method returns.
                mTencent.shareToQQ(activity, params, QQshareDao.iUiListener);
            }
        });
    }

    public static void qqShareActivityResult(int requestCode, int resultCode, Intent data){
        try {
            if(iUiListener != null) {
                Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
                // Cleared after delivery, so a later result with no pending share fails the null
                // check above and is ignored.
                iUiListener = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
