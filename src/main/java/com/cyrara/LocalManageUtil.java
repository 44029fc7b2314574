/*
 * Turns the saved language preference into a Locale, applies it as the default locale and to a
 * context's resources, and names the active language for display. setLocal chains
 * getSetLanguageLocale into updateResources. getSetLanguageLocale falls back to getSystemLocale
 * for any code outside zh, en, fr, it, ru and es, while getSetLanguageString uses the system
 * language only when nothing is saved.
 */
package com.cyrara;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;

import java.util.Locale;

public class LocalManageUtil {

    /**
     * Callers must use the returned context. On API 17 and above it is a new context built for the
     * locale; below that, the same context comes back with its resources changed in place.
     */
    public static Context setLocal(Context context) {
        return updateResources(context, getSetLanguageLocale(context));
    }

    //更新资源文件，将语言设置生效
    private static Context updateResources(Context context, Locale locale) {
        // Below API 24 getSystemLocale reads this default, so after this call it reports the app's
        // locale instead of the device's.
        Locale.setDefault(locale);
        Log.e("local", locale.getCountry());
        Resources resources = context.getResources();
        // The configuration is copied before the locale is set on it, and updateConfiguration then
        // pushes it into the existing resources in both branches.
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            Log.e("local", locale.getCountry());
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            Log.e("local", locale.getCountry());
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return context;
    }

    //需要适配的语言
    public static Locale getSetLanguageLocale(Context context) {

        // For example "ru" gives ru_RU and "zh" gives zh_CN, "en" gives a locale with a language
        // and no country, and any other code, such as "de", gives the system locale.
        String lan = SharedPreferenceUtil.getInstance(context).getLanguage();
        switch (lan) {
            case "zh":
                return Locale.CHINA;
            case "en":
                return Locale.ENGLISH;
            case "fr":
                return Locale.FRANCE;
            case "it":
                return Locale.ITALY;
            case "ru":
                return new Locale("ru", "RU");
            case "es":
                return new Locale("es", "ES");
            default:
                return getSystemLocale(context);
        }
    }

    /**
     * The name of the language the app shows, for a settings row: the saved choice, else the
     * system language; one the app doesn't offer is named as the fallback LanguageActivity checks
     * (Chinese in the China build, English otherwise).
     */
    public static String getSetLanguageString(Context context) {
        String lan = SharedPreferenceUtil.getInstance(context).getLanguage();
        // With a null or empty saved value, a device set to fr_FR gives "fr" and therefore the
        // French label.
        if (lan == null || lan.isEmpty()) {
            lan = getSystemLocale(context).getLanguage();
        }
        switch (lan) {
            case "zh":
                return context.getString(R.string.ch);
            case "en":
                return context.getString(R.string.en);
            case "fr":
                return context.getString(R.string.fr);
            case "it":
                return context.getString(R.string.it);
            case "ru":
                return context.getString(R.string.ru);
            case "es":
                return context.getString(R.string.es);
            default:
                return context.getString(Constant.CHINA == 2 ? R.string.ch : R.string.en);
        }
    }

    //获取系统语言
    public static Locale getSystemLocale(Context context) {
        // From API 24 the first entry of the user's locale list is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return LocaleList.getDefault().get(0);
        } else {
            return Locale.getDefault();
        }
    }
}
