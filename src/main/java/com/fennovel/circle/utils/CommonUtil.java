package com.fennovel.circle.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 通用工具：json 转换、校验、跳转
 */
public class CommonUtil {

    /**
     * Scheme of the links that open the app (the share guide page hands the share number on as
     * the query parameter data=); IntentParseActivity's intent-filter declares the same scheme.
     */
    public static final String APP_SCHEME = "jimimax";

    /**
     * Screens are named rather than linked, as ShareDevicePresenter does for the Facebook module,
     * so this helper does not pull every screen into its compile.
     */
    private static final String MAIN_ACTIVITY = "com.fennovel.circle.mvp.MainActivity";
    private static final String COMMON_WEB_ACTIVITY = "com.fennovel.circle.base.CommonWebActivity";

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * Maps an app link to the screen that handles it: a link of APP_SCHEME opens MainActivity,
     * whose home tab reads the share number from its data parameter. Anything else gives null.
     */
    public static Intent parseIntent(Context context, String data, Bundle extras) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Uri uri = Uri.parse(data);
        if (!APP_SCHEME.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context, MAIN_ACTIVITY);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }

    /**
     * Opens url in CommonWebActivity with title as its heading (extras url and title_name).
     */
    public static void startCommonWebActivity(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.setClassName(context, COMMON_WEB_ACTIVITY);
        intent.putExtra("url", url);
        intent.putExtra("title_name", title);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens another app by its link; when no installed app takes it, link opens in the browser.
     */
    public static void startAppActivity(Context context, String appUrl, String link) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(appUrl) && startView(context, appUrl)) {
            return;
        }
        if (!TextUtils.isEmpty(link)) {
            startView(context, link);
        }
    }

    private static boolean startView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public static <T> T jsonToBean(String json, TypeToken<T> typeToken) {
        return new Gson().fromJson(json, typeToken.getType());
    }

    /**
     * A JSON object's members as strings; null or unparsable text gives an empty map.
     */
    public static Map<String, String> getMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Cuts text into pieces of at most length characters, in order.
     */
    public static List<String> getStrList(String text, int length) {
        List<String> list = new ArrayList<>();
        for (int start = 0; start < text.length(); start += length) {
            list.add(text.substring(start, Math.min(text.length(), start + length)));
        }
        return list;
    }

    /**
     * Drops backslashes and line breaks, which would break the value once it is sent on.
     */
    public static String specialCharFilter(String str) {
        return str == null ? null : str.replaceAll("[\\\\\r\n\t]", "");
    }

    /**
     * Bluetooth bytes as upper-case hex, two digits a byte.
     */
    public static String bleByte2Str(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            builder.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * Hex text (spaces allowed) back to bytes; an odd trailing digit is ignored.
     */
    public static byte[] bleStr2byte(String hex) {
        String clean = hex == null ? "" : hex.replace(" ", "");
        byte[] bytes = new byte[clean.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(clean.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * 32 lower-case hex digits of the UTF-8 text's MD5.
     */
    public static String md5Encryption(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return bleByte2Str(digest).toLowerCase(Locale.US);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * True only for a JSON object, which is what a scanned code is read into.
     */
    public static boolean isJson(String text) {
        if (TextUtils.isEmpty(text) || !text.trim().startsWith("{")) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public static boolean isUrl(String text) {
        return !TextUtils.isEmpty(text) && Patterns.WEB_URL.matcher(text.trim()).matches();
    }

    public static void setClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static boolean checkWeiXinInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        return PackageUtils.getAppVersionName(context);
    }
}
