/*
 * Tests the abroad login screen of LoginActivity against a local test backend whose address is
 * saved in preferences before each test. It covers loading the service area on first run,
 * restoring a saved account, email domain hints, input checks made before any request, the
 * forgot-password and Facebook exits, and the hidden environment switch. open and click idle the
 * main looper after each action, so posted work has run before any assertion.
 */
package com.fennovel.circle.mvp.login.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alterix.ChangeEnvironmentActivity;
import com.fennovel.circle.AppRun;
import com.fennovel.circle.BackendCodes;
import com.fennovel.circle.R;
import com.fennovel.circle.abroad.retrievepassword.view.RetrievePasswordActivity;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The abroad (default) login screen: area, remembered account, hints, checks, and its exits. */
@RunWith(RobolectricTestRunner.class)
public class LoginAbroadFragmentTest {

    /**
     * Application context shared by the tests, used for building intents and reading strings.
     */
    private Application app;
    /**
     * Preferences shared with the screen; tests seed them before opening it and read them
     * afterwards.
     */
    private SharedPreferenceUtil prefs;

    /**
     * Runs before each test. The screen reads the service address from preferences when it starts,
     * so the address must be set first.
     */
    @Before
    public void pointAtBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = SharedPreferenceUtil.getInstance(app);
        prefs.setServiceEnvironment(AppRun.startBackend());
    }

    private LoginActivity open(Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Runs the tasks posted during activity setup.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /**
     * A click followed by idling the main looper, so handlers that post work finish before the
     * next line checks anything.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunFetchesTheAreaAndRemembersTheAccountWithDomainHints() throws Exception {
        prefs.saveAccount("kept@example.com");
        prefs.setLanguage("it");
        LoginActivity login = open(new Intent(app, LoginActivity.class));
        TextView area = login.findViewById(R.id.tvTitleRightButton);
        // Waits until the area fetched from the backend, named Local, appears in the title button.
        assertTrue(BackendCodes.until(() -> "Local".contentEquals(area.getText())));
        // The fetched area is also cached in preferences as JSON text.
        assertTrue(prefs.getAreaInfo().contains("\"nodeName\":\"Local\""));
        // Fetching the area leaves the service address unchanged.
        assertEquals(AppRun.startBackend(), prefs.getServiceEnvironment());

        EditText email = login.findViewById(R.id.et_email);
        assertEquals("kept@example.com", email.getText().toString());
        email.setText("anna@");
        email.requestFocus();
        View root = login.getWindow().getDecorView();
        // RecyclerView creates its child rows only during layout, so without this measure and
        // layout pass the hint list would have no child at index 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        click(((androidx.recyclerview.widget.RecyclerView) login.findViewById(R.id.hintRv)).getChildAt(0));
        assertEquals("anna@libero.it", email.getText().toString());

        // An email passed in under EMAIL_KEY replaces the remembered account in the email field.
        Intent fromRegister = new Intent(app, LoginActivity.class).putExtra(LoginAbroadFragment.EMAIL_KEY, "new@example.com");
        assertEquals("new@example.com", ((EditText) open(fromRegister).findViewById(R.id.et_email)).getText().toString());
    }

    @Test
    public void badInputIsRefusedOnTheDeviceAndAWrongPasswordStaysOnLogin() throws Exception {
        AppRun.registerEmail("mara@example.com", "right123");
        LoginActivity login = open(new Intent(app, LoginActivity.class));
        EditText email = login.findViewById(R.id.et_email);
        EditText password = login.findViewById(R.id.etPassword);
        View button = login.findViewById(R.id.rb_login);

        // The checks run in a fixed order: email format, then password length, then the agreement
        // box. Each step below fixes only the previous problem, so the next check is the one that
        // fires.
        email.setText("mara@example");
        password.setText("right123");
        click(button);
        assertEquals(app.getString(R.string.register_email_invalid), ShadowToast.getTextOfLatestToast());
        email.setText("mara@example.com");
        // Five characters is too short to pass the password check.
        password.setText("12345");
        click(button);
        assertEquals(app.getString(R.string.register_password_short), ShadowToast.getTextOfLatestToast());
        password.setText("wrong123");
        click(button);
        assertEquals(app.getString(R.string.agree_policy), ShadowToast.getTextOfLatestToast());

        ((android.widget.CheckBox) login.findViewById(R.id.checkAgree)).setChecked(true);
        // With all local checks passed, the wrong password reaches the backend.
        click(button);
        // A refused login starts no activity, leaves auto-login off and keeps the screen open.
        assertNull(AppRun.awaitNextStarted(login));
        assertFalse(prefs.getAutoLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordCarriesTheTypedEmailAndFacebookCancelledSaysSo() throws Exception {
        LoginActivity login = open(new Intent(app, LoginActivity.class));
        // The backend has Facebook sign-in switched off: the button is hidden.
        View facebook = login.findViewById(R.id.rb_facebookLogin);
        assertTrue(BackendCodes.until(() -> facebook.getVisibility() == View.GONE));
        // performClick still runs the listener on a hidden view, and the request then fails with a
        // toast.
        click(facebook);
        assertEquals(app.getString(R.string.request_fail), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_email)).setText("lost@example.com");
        click(login.findViewById(R.id.tvForgotPassword));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RetrievePasswordActivity.class.getName(), next.getComponent().getClassName());
        // The typed email is carried under the key EMALL_KEY, and the login screen finishes.
        assertEquals("lost@example.com", next.getStringExtra("EMALL_KEY"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void confirmingTheFacebookAccountLogsInThroughTheLoginScreen() throws Exception {
        // The login screen must already exist, because it is the one that starts MainActivity
        // after the confirm screen finishes.
        LoginActivity login = open(new Intent(app, LoginActivity.class));
        Intent intent = new Intent(app, com.fennovel.circle.mvp.login.FaceBookLoginedActivity.class)
                .putExtra("email", "fb@example.com").putExtra("url", "").putExtra("token", "fb-token-1");
        android.app.Activity confirm = Robolectric.buildActivity(com.fennovel.circle.mvp.login.FaceBookLoginedActivity.class, intent).setup().get();
        click(confirm.findViewById(R.id.rb_registered));
        // Confirming finishes the Facebook confirm screen.
        assertTrue(confirm.isFinishing());
        Intent next = AppRun.awaitNextStarted(login);
        assertEquals(com.fennovel.circle.mvp.MainActivity.class.getName(), next.getComponent().getClassName());
        // The Facebook token from the intent is saved, and auto-login is switched on.
        assertEquals("fb-token-1", prefs.getFacebookToken());
        assertTrue(prefs.getAutoLogin());
    }

    @Test
    public void tenQuickTapsOnTheLogoOpenTheEnvironmentSwitch() {
        LoginActivity login = open(new Intent(app, LoginActivity.class));
        View logo = login.findViewById(R.id.login_jimimax_log);
        // A phone has been up for a while; the tap counter compares against uptime minus 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        // Nine quick taps start nothing.
        for (int i = 0; i < 9; i++) click(logo);
        assertNull(shadowOf(login).peekNextStartedActivity());
        // The tenth tap opens the environment switch.
        click(logo);
        assertEquals(ChangeEnvironmentActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
