/*
 * Resets a password through RetrievePasswordActivity against the backend replacement. The first
 * test registers an account, opens the screen with the email in the intent and types in the code
 * the backend prints under "email:2:". After submitting, it checks the return to LoginActivity,
 * and through logIn it checks that only the new password still yields a token. The second test
 * checks the form rules that keep the submit button disabled, and that back leads to log-in.
 */
package com.fennovel.circle.abroad.retrievepassword.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.BackendCodes;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.login.view.LoginActivity;
import com.fennovel.circle.utils.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Password reset by an email code. */
@RunWith(RobolectricTestRunner.class)
public class RetrievePasswordActivityTest {

    private Application app;

    @Before
    public void pointAtBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SharedPreferenceUtil.getInstance(app).setServiceEnvironment(AppRun.startBackend());
        // Started before any code request so the printed reset code is captured.
        BackendCodes.listen();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in directly with the MD5 of the password and returns the raw JSON answer; a successful
     * answer contains a "token" field.
     */
    private static String logIn(String email, String password) throws Exception {
        String body = "{\"account\":\"" + email + "\",\"password\":\"" + CommonUtil.md5Encryption(password) + "\",\"deviceId\":\"reset\"}";
        return new OkHttpClient().newCall(new Request.Builder().url(AppRun.startBackend() + "/auth/login/account")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().body().string();
    }

    @Test
    public void anEmailCodeSetsANewPasswordAndReturnsToLogIn() throws Exception {
        AppRun.registerEmail("rita@example.com", "oldpass1");
        // The screen reads the email from the extra "EMALL_KEY" but passes it on to LoginActivity
        // under "EMAIL_KEY".
        Intent intent = new Intent(app, RetrievePasswordActivity.class).putExtra("EMALL_KEY", "rita@example.com");
        RetrievePasswordActivity reset = Robolectric.buildActivity(RetrievePasswordActivity.class, intent).setup().get();
        assertEquals("rita@example.com", reset.tvInputEmail.getText().toString());
        click(reset.btGetSmsCode);
        // Reset codes are printed under a key with 2 where registration keys use 1.
        reset.tvInputCaptchaCode.setText(BackendCodes.code("email:2:rita@example.com"));
        reset.tvInputPassword.setText("newpass1");
        assertTrue(reset.rbGetpassword.isClickable());
        click(reset.rbGetpassword);

        Intent next = AppRun.awaitNextStarted(reset);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("rita@example.com", next.getStringExtra("EMAIL_KEY"));
        assertTrue(logIn("rita@example.com", "newpass1").contains("\"token\""));
        // Once the reset is done, the old password gets no token.
        assertFalse(logIn("rita@example.com", "oldpass1").contains("\"token\""));
    }

    @Test
    public void theButtonWaitsForASixDigitCodeAndAPasswordUnderTwentyAndBackGoesToLogIn() {
        RetrievePasswordActivity reset = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        // A five-digit code keeps the button disabled even with a valid password.
        reset.tvInputCaptchaCode.setText("12345");
        reset.tvInputPassword.setText("newpass1");
        assertFalse(reset.rbGetpassword.isClickable());
        reset.tvInputCaptchaCode.setText("123456");
        // A password of exactly twenty characters also keeps it disabled, even with a six-digit
        // code.
        reset.tvInputPassword.setText("abcdefghijklmnopqrst");
        assertFalse(reset.rbGetpassword.isClickable());

        // Back starts LoginActivity and finishes the reset screen.
        reset.onBackPressed();
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reset.isFinishing());
    }
}
