/*
 * Runs the app from LaunchActivity against the loopback backend that AppRun starts, and checks
 * which screen comes next. Before every test the backend address is stored and the permissions
 * LaunchActivity waits for are granted. Without a stored log-in the launcher leads to
 * LoginActivity, and a stored account id with auto-login leads to MainActivity. An account
 * registered on the backend can also log in through the login form.
 */
package com.fennovel.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.mvp.login.view.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start job: from the launcher, through the permission gate, to the first screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private MyApplication app;

    @Before
    public void pointAtBackend() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // Every network call the app makes in these tests goes to the local backend replacement.
        SharedPreferenceUtil.getInstance(app).setServiceEnvironment(AppRun.startBackend());
        AppRun.grantLaunchPermissions(app);
    }

    @Test
    public void launcherLeadsToLogin() throws Exception {
        Activity next = AppRun.launch(app);
        assertEquals(LoginActivity.class, next.getClass());
        AppRun.record("login", next);
    }

    @Test
    public void emailAccountOfTheBackendLogsInThroughTheLoginScreen() throws Exception {
        // The account must already exist on the backend for the login request to succeed.
        AppRun.registerEmail("walker@example.com", "secret12");
        Activity login = AppRun.launch(app);
        ((EditText) login.findViewById(R.id.et_email)).setText("walker@example.com");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret12");
        ((CheckBox) login.findViewById(R.id.checkAgree)).setChecked(true);
        // The agreement box is checked first, together with the email and password filled in
        // above.
        login.findViewById(R.id.rb_login).performClick();
        // Log-in answers over the network, so this polls the looper, for about ten seconds at
        // most, until a started activity is recorded.
        Intent next = AppRun.awaitNextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful log-in stores auto-login, the same flag storedLoginLeadsToMain sets by
        // hand.
        assertEquals(true, SharedPreferenceUtil.getInstance(app).getAutoLogin());
        AppRun.record("main", AppRun.follow(login));
    }

    @Test
    public void storedLoginLeadsToMain() {
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(app);
        prefs.saveAccountId("1");
        prefs.saveAutoLogin(true);
        // With an account id and auto-login stored, LaunchActivity starts MainActivity during
        // setup, and the intent is read from the shadow without following it.
        Intent next = shadowOf(Robolectric.buildActivity(LaunchActivity.class, AppRun.launcherIntent(app)).setup().get()).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
