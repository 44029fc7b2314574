package com.fennovel.circle.commonlib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the OkGo layer: log text for parameters and files, and the network check made
 * before each request.
 */
public class CommonUtils {

    /**
     * "?k1=v1&k2=v2" for logging; "" when there are none.
     */
    public static String getParams(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder("?");
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 1) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /**
     * The files' paths, one a line.
     */
    public static String getFileNames(List<File> files) {
        StringBuilder sb = new StringBuilder();
        if (files != null) {
            for (File f : files) {
                sb.append(f == null ? "null" : f.getAbsolutePath()).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * Whether the active network is connected, asked through the context given to
     * CServiceApi.setContext (true when none was given, so requests are not blocked).
     */
    public static boolean isNetworkOnline() {
        Context context = CServiceApi.getContext();
        if (context == null) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
