/*
 * Shows short-duration Android toasts from either a literal message or a string resource, with one
 * variant centered on screen.
 */
package com.fennovel.circle.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 短时间提示
 *
 */
public class ToastUtil {


    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
    public static void showToastCenter(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // Centers the toast with zero x and y offsets.
        toast.setGravity(Gravity.CENTER,0,0);
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        // Resolves the resource ID to text through UIUtils before building the toast.
        String message = UIUtils.getStringFromResource(context, resId);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
