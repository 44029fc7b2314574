/*
 * Tests the domestic login flow of LoginActivity and BindPhoneActivity by setting Constant.CHINA
 * to 2 before each test and back to 1 afterwards. The test backend issues SMS codes that
 * BackendCodes reads back, so the tests can type in the code the backend sent. The flows covered
 * are the agreement dialog, phone and SMS login with an image code on a repeated request, and
 * phone binding for QQ and unknown WeChat accounts.
 */
package com.fennovel.circle.mvp.login.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.BackendCodes;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The domestic build (Constant.CHINA == 2): agreement, phone + SMS login with image code, phone binding. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /**
     * Application context shared by the tests, used for building intents and reading strings.
     */
    private Application app;
    /**
     * Preferences shared with the screens; tests read the agreement, account and auto-login flags
     * from them.
     */
    private SharedPreferenceUtil prefs;

    @Before
    public void domesticBuild() throws Exception {
        // The flag is static and read when the screens are built, so it must be set before any
        // activity is created.
        Constant.CHINA = 2;
        app = RuntimeEnvironment.getApplication();
        prefs = SharedPreferenceUtil.getInstance(app);
        prefs.setServiceEnvironment(AppRun.startBackend());
        // Starts listening for the codes the backend issues, so BackendCodes.code can return them
        // later.
        BackendCodes.listen();
    }

    @After
    public void abroadAgain() {
        // Restores the abroad value so tests run after this class see the default build.
        Constant.CHINA = 1;
    }

    /** The agreement dialog comes before the overlay-permission one. */
    private static Dialog agreement() {
        return ShadowDialog.getShownDialogs().get(0);
    }

    /**
     * A click followed by idling the main looper, so posted work finishes before the next check.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void decliningTheAgreementClosesLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(agreement().findViewById(R.id.btnCancel));
        assertTrue(login.isFinishing());
        // Cancelling closes login without recording agreement.
        assertFalse(prefs.getIsAgreedAgreedment());
    }

    @Test
    public void phoneAndSmsCodeLogInAndARepeatedCodeAsksForTheImageCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(agreement().findViewById(R.id.btnOk));
        // Accepting records agreement in preferences.
        assertTrue(prefs.getIsAgreedAgreedment());

        ((EditText) login.findViewById(R.id.et_phoneNumber)).setText("13800000001");
        click(login.findViewById(R.id.btGetSmsCode));
        // Waits for the success toast of the first SMS request.
        assertTrue(BackendCodes.until(() -> app.getString(R.string.sms_code_send_success).equals(ShadowToast.getTextOfLatestToast())));
        // Reads the code the backend sent to this phone number.
        String sms = BackendCodes.code("sms:13800000001");

        // A second code for the same phone needs the image code; a wrong one brings the dialog back.
        click(login.findViewById(R.id.btGetSmsCode));
        assertTrue(BackendCodes.until(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_captchaImage) != null));
        Dialog imageCode = ShadowDialog.getLatestDialog();
        ((EditText) imageCode.findViewById(R.id.et_captchaImage)).setText("zzzz");
        click(imageCode.findViewById(R.id.btOk));
        assertTrue(BackendCodes.until(imageCode::isShowing));

        ((EditText) login.findViewById(R.id.etVerificationPhoneCode)).setText(sms);
        click(login.findViewById(R.id.rb_login));
        Intent next = AppRun.awaitNextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The phone number becomes the saved account, and auto-login is switched on.
        assertEquals("13800000001", prefs.getAccount());
        assertTrue(prefs.getAutoLogin());
    }

    @Test
    public void aQqAccountBindsAPhoneAndEntersTheApp() throws Exception {
        // BindPhoneActivity gets the open-id kind under name plus the id itself, here for a QQ
        // account.
        Intent intent = new Intent(app, BindPhoneActivity.class)
                .putExtra("name", "qqOpenId").putExtra("openId", "qq-open-1").putExtra("headImageUrl", "");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        ((EditText) bind.findViewById(R.id.et_phoneNumber)).setText("13900000002");
        click(bind.findViewById(R.id.btGetSmsCode));
        // The code is read straight after the request, since BindPhoneActivity is not checked for
        // a toast first.
        String sms = BackendCodes.code("sms:13900000002");
        ((EditText) bind.findViewById(R.id.etVerificationPhoneCode)).setText(sms);
        click(bind.findViewById(R.id.rb_login));
        assertNotNull(AppRun.awaitNextStarted(bind));
        // The started intent must be MainActivity, and binding switches auto-login on.
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prefs.getAutoLogin());

        // An unknown WeChat sign-in is sent to this same binding screen with its open id.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A wxCode event carrying a code the backend does not know must send login to the binding
        // screen.
        com.fennovel.circle.commonlib.been.EventBusModel wx = new com.fennovel.circle.commonlib.been.EventBusModel();
        wx.tag = "wxCode";
        wx.msg = "unknown-wx";
        org.greenrobot.eventbus.EventBus.getDefault().post(wx);
        Intent toBind = AppRun.awaitNextStarted(login);
        assertEquals(BindPhoneActivity.class.getName(), toBind.getComponent().getClassName());
        // The binding screen gets wxOpenId as the kind and the WeChat code as the open id.
        assertEquals("wxOpenId", toBind.getStringExtra("name"));
        assertEquals("unknown-wx", toBind.getStringExtra("openId"));
    }
}
