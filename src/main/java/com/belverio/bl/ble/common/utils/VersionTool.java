/*
 * Returns true when the running API level is at or below JELLY_BEAN_MR1, and false from
 * JELLY_BEAN_MR2 onward.
 */
package com.belverio.bl.ble.common.utils;

import android.os.Build;

public class VersionTool {
    //判断是否低于4.3的版本
    public static boolean isUnder4_3(){
        if (android.os.Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR1){
            return false;
        }
        return true;
    }

}
