/*
 * Drives RegisteredActivity against the backend replacement, with BackendCodes capturing the
 * printed email codes. fill opens the screen, enters email, code and password, and checks the
 * agreement box. The tests then click and wait for the network answers. A new email registers and
 * logs straight in to MainActivity. An email that is already registered brings up a dialog leading
 * to LoginActivity with the email passed on. In the third test the fourth code request shows the
 * limit dialog.
 */
package com.fennovel.circle.abroad.register.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.BackendCodes;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.mvp.login.view.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Registration with an email code, then the automatic log-in; an existing account goes back to log-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisteredActivityTest {

    private Application app;
    private SharedPreferenceUtil prefs;

    @Before
    public void pointAtBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = SharedPreferenceUtil.getInstance(app);
        prefs.setServiceEnvironment(AppRun.startBackend());
        // Capture must begin before any code request so the printed code can be found.
        BackendCodes.listen();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The showing dialog that holds the view ID, or null. */
    private static View inDialog(int id) {
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d.findViewById(id);
        }
        return null;
    }

    private RegisteredActivity fill(String email, String code, String password) {
        RegisteredActivity register = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
        register.tvInputEmail.setText(email);
        register.tvInputCaptchaCode.setText(code);
        register.tvInputPassword.setText(password);
        // The agreement box is checked in every case, so only email, code and password decide
        // whether the button works.
        register.checkAgree.setChecked(true);
        return register;
    }

    @Test
    public void anEmailCodeRegistersAndLogsIn() throws Exception {
        RegisteredActivity register = fill("nora@example.com", "", "secret12");
        click(register.btGetSmsCode);
        String code = BackendCodes.code("email:1:nora@example.com");
        register.tvInputCaptchaCode.setText(code);
        // With a six-digit code and an eight-character password, the register button is clickable.
        assertTrue(register.rbRegistered.isClickable());
        click(register.rbRegistered);
        Intent next = AppRun.awaitNextStarted(register);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("nora@example.com", prefs.getAccount());
        assertTrue(prefs.getAutoLogin());
    }

    @Test
    public void anExistingAccountLeadsBackToLogInWithTheEmail() throws Exception {
        AppRun.registerEmail("olga@example.com", "secret12");
        // The email was registered just before, so the backend answers with the existing-account
        // case, shown as a dialog with btnOk.
        RegisteredActivity register = fill("olga@example.com", "123456", "secret12");
        click(register.rbRegistered);
        assertTrue(BackendCodes.until(() -> inDialog(R.id.btnOk) != null));
        click(inDialog(R.id.btnOk));
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen receives the email under the extra "EMAIL_KEY".
        assertEquals("olga@example.com", next.getStringExtra("EMAIL_KEY"));
    }

    @Test
    public void everyThirdCodeRequestShowsTheLimitDialogInstead() throws Exception {
        // The first click uses the incomplete "pia@example"; three more with a complete address
        // follow, and the dialog holding R.id.close shows only after the fourth click.
        RegisteredActivity register = fill("pia@example", "", "");
        click(register.btGetSmsCode);
        register.tvInputEmail.setText("pia@example.com");
        click(register.btGetSmsCode);
        click(register.btGetSmsCode);
        assertNull(inDialog(R.id.close));
        click(register.btGetSmsCode);
        assertNotNull(inDialog(R.id.close));
    }
}
