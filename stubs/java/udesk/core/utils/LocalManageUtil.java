// Stand-in for the Udesk SDK's chat-language helper (the customer-service server is not reachable
// here): keeps the chosen chat language in preferences; the app's own language is left alone.
package udesk.core.utils;

import android.content.Context;

import java.util.Locale;

public class LocalManageUtil {
    private static final String PREFS = "udesk_standin";

    public static void saveSelectLanguage(Context context, Locale locale) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("language", locale.getLanguage()).apply();
    }

    /** The chat screen here has no language of its own to apply. */
    public static void setApplicationLanguage(Context context) {
    }
}
