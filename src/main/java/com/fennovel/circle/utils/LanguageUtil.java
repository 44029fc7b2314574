package com.fennovel.circle.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cyrara.LocalManageUtil;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;

/**
 * 应用语言：请求头使用的语言代码与低版本系统的语言切换
 */
public class LanguageUtil {

    /**
     * The language code sent in the "language" header: the one chosen in the app, else the
     * system's; a language the app doesn't offer gives "en".
     */
    public static String language(Context context) {
        String language = SharedPreferenceUtil.getInstance(context).getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = LocalManageUtil.getSystemLocale(context).getLanguage();
        }
        switch (language) {
            case "zh":
            case "en":
            case "fr":
            case "it":
            case "ru":
            case "es":
                return language;
            default:
                return "en";
        }
    }

    /**
     * Applies the chosen language to the application's resources (needed below Android 7, where
     * the restarted screens would otherwise keep the old configuration).
     */
    public static void changeAppLanguage(Context context) {
        LocalManageUtil.setLocal(context.getApplicationContext());
    }
}
