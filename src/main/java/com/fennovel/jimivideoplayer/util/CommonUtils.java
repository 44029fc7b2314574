package com.fennovel.jimivideoplayer.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Random;

/**
 * Permission checks the player makes before using the phone, microphone or storage, and a random
 * IMEI for phones that give none.
 */
public class CommonUtils {

    public static boolean isReadPhontState(Context context) {
        return isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean isRecordAudio(Context context) {
        return isGranted(context, Manifest.permission.RECORD_AUDIO);
    }

    public static boolean isWriteExternalStorage(Context context) {
        return isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean isReadExternalStorage(Context context) {
        return isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static boolean isGranted(Context context, String permission) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 15 random digits, the length of an IMEI.
     */
    public static String getRandomImei() {
        Random random = new Random();
        StringBuilder imei = new StringBuilder();
        for (int i = 0; i < 15; i++) {
            imei.append(random.nextInt(10));
        }
        return imei.toString();
    }
}
