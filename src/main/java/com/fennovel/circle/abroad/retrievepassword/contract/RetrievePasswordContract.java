/*
 * Pairs the password-reset screen with its presenter: the presenter takes captcha and reset
 * requests and watches inputs, then calls View to update the button, the countdown text and
 * code-button clickability, or to return to login.
 */
package com.fennovel.circle.abroad.retrievepassword.contract;

import android.widget.EditText;

import com.fennovel.circle.abroad.register.bean.CaptchaInfo;
import com.fennovel.circle.abroad.retrievepassword.bean.RetrievePasswordInfo;
import com.cyrara.BaseView;

public interface RetrievePasswordContract {
    interface View extends BaseView {
        void toLoginActivity();

        void changeButtonState();

        void upDataCountTimeText(String time);

        void setGetVerificationCodeClickable(boolean isClickable);
    }

    interface Presenter {
        void addTextChangedListener(EditText editText);

        void getCaptcha(CaptchaInfo info);

        void updatePassword(RetrievePasswordInfo info);
    }
}
