/*
 * Robolectric tests of which language the app reports. A saved language overrides the system
 * locale. With none saved, the system locale is used, named in the settings row and sent as the
 * request language code.
 */
package com.cyrara;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.utils.LanguageUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LocalManageUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Captured before any test changes the JVM-wide default, which tearDown restores so that later
     * tests start from it.
     */
    private final Locale system = Locale.getDefault();

    @After
    public void tearDown() {
        Locale.setDefault(system);
    }

    @Test
    public void savedLanguageWinsOverTheSystemOne() {
        Locale.setDefault(Locale.GERMANY);
        // French is saved while the system locale is German, so every answer must be French.
        SharedPreferenceUtil.getInstance(context).setLanguage("fr");
        assertEquals(Locale.FRANCE, LocalManageUtil.getSetLanguageLocale(context));
        assertEquals("Français", LocalManageUtil.getSetLanguageString(context));
        assertEquals("fr", LanguageUtil.language(context));
    }

    @Test
    public void withoutAChoiceTheSystemLanguageIsUsedAndAnUnofferedOneFallsBack() {
        // An empty saved language means no choice, so the system locale decides.
        SharedPreferenceUtil.getInstance(context).setLanguage("");
        Locale.setDefault(new Locale("es", "ES"));
        assertEquals("Español", LocalManageUtil.getSetLanguageString(context));
        assertEquals("es", LanguageUtil.language(context));

        // German isn't offered: the settings row and the request header name English (abroad build).
        Locale.setDefault(Locale.GERMANY);
        // The locale itself stays German; only the shown name and the code fall back.
        assertEquals(Locale.GERMANY, LocalManageUtil.getSetLanguageLocale(context));
        assertEquals("English", LocalManageUtil.getSetLanguageString(context));
        assertEquals("en", LanguageUtil.language(context));
    }
}
