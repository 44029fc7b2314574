/*
 * Pairs the view and presenter for binding an email. The presenter requests a captcha, sends the
 * bind request and watches input fields, and the view answers with button state, countdown text,
 * clickability and a success callback.
 */
package com.fennovel.circle.abroad.bindemall.contract;

import android.widget.EditText;

import com.fennovel.circle.abroad.bindemall.bean.EmailBindInfo;
import com.fennovel.circle.abroad.register.bean.CaptchaInfo;
import com.cyrara.BaseView;

public interface BindEmallContract {
    interface View extends BaseView{
        void changeButtonState();
        void upDataCountTimeText(String time);

        void setGetVerificationCodeClickable(boolean isClickable);
        void bindSuccess();
    }
    interface Presenter{
        void facebookBindEmail(EmailBindInfo info);
        void getCaptcha(CaptchaInfo info);
        void addTextChangedListener(EditText editText);
    }
}
