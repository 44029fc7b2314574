/*
 * Shows toasts through one cached Toast that every call reuses. A new message replaces the text
 * and duration of that toast instead of stacking a second toast. The 1000 passed by the short
 * overloads is handed to setDuration unchanged.
 */
package com.belverio.bl.ble.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static Toast toast;

    /**
     * The application context of the first context passed is kept by the cached toast; later contexts are ignored.
     */
    public static void showToast(Context context, String txt, int showTime){
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), txt, showTime);
        }
        toast.setDuration(showTime);
        toast.setText(txt);
        toast.show();
    }
    public static void showToast(Context context, int resId, int showTime){
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), resId, showTime);
        }
        toast.setDuration(showTime);
        // The resource-id overloads share the cached toast with the text overloads, so a resource
        // message and a text message replace each other.
        toast.setText(resId);
        toast.show();
    }

    public static void showToast(Context context,String txt){
       showToast(context,txt,1000);
    }
    public static void showToast(Context context,int resId){
        showToast(context,resId,1000);
    }
}
