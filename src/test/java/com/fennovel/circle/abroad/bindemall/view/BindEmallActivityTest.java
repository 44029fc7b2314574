/*
 * Walks a signed-in user through BindEmallActivity. AppRun.signIn registers and logs in on the
 * backend replacement, and BackendCodes captures the email code the backend prints so the test can
 * type it in. The test checks the input rules that show the code button and enable the bind
 * button. It then checks that binding finishes the screen, stores the new email as the account and
 * leaves the session usable.
 */
package com.fennovel.circle.abroad.bindemall.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.BackendCodes;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.mine.mine.view.UserInfromationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Binding an email (with code and password) to the signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class BindEmallActivityTest {

    /**
     * Clicks, then runs the main-thread work the click posted, so the next assertion sees its
     * effects.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anEmailCodeBindsTheEmailToTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRun.signIn(app, "first@example.com", "secret12");
        // Capture must start before the code request, because only output printed afterwards is
        // kept.
        BackendCodes.listen();
        BindEmallActivity bind = Robolectric.buildActivity(BindEmallActivity.class).setup().get();
        bind.tvInputEmail.setText("bound@example");
        assertEquals(View.GONE, bind.btGetSmsCode.getVisibility());
        bind.tvInputEmail.setText("bound@example.com");
        assertEquals(View.VISIBLE, bind.btGetSmsCode.getVisibility());
        click(bind.btGetSmsCode);
        // The key carries type 1 and the address, matching the line the backend prints for this
        // request.
        bind.tvInputCaptchaCode.setText(BackendCodes.code("email:1:bound@example.com"));
        bind.tvInputPassword.setText("12345");
        // A five-character password leaves the bind button unclickable, while "secret34" with
        // eight characters enables it.
        assertFalse(bind.rbBindEmal.isClickable());
        bind.tvInputPassword.setText("secret34");
        assertTrue(bind.rbBindEmal.isClickable());
        click(bind.rbBindEmal);

        // The bind request runs in the background, so the test waits up to about ten seconds for
        // the screen to finish.
        assertTrue(BackendCodes.until(bind::isFinishing));
        assertEquals("bound@example.com", SharedPreferenceUtil.getInstance(app).getAccount());
        // still signed in: the next screen's request is answered with the user's data
        UserInfromationActivity profile = Robolectric.buildActivity(UserInfromationActivity.class).setup().get();
        // The profile screen shows "user" plus the account id only if its request, made with the
        // stored tokens, was answered.
        String nick = "user" + SharedPreferenceUtil.getInstance(app).getAccountId();
        assertTrue(BackendCodes.until(() -> nick.equals(((TextView) profile.findViewById(R.id.tvNicknameValue)).getText().toString())));
        assertTrue(SharedPreferenceUtil.getInstance(app).getAutoLogin());
    }
}
