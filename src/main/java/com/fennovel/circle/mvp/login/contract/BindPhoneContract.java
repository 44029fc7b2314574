/*
 * Declares the callbacks the bind-phone presenter drives on its screen, and the two operations the
 * screen asks of the presenter: request an SMS captcha, and bind a phone, optionally with a head
 * image URL.
 */
package com.fennovel.circle.mvp.login.contract;

import com.cyrara.BaseView;

public interface BindPhoneContract {
    interface View extends BaseView {

        void onGetCaptchaSuccess();

        void onCapchaImageError();

        void onBindSuccess();

        void upDataCountTimeText(String text);

        void setCaptchaClickable(boolean clickable);

        void onNetError();

        void onFail();

        void onGetCaptchaFail();
    }
    interface Presenter {

        void getVerificationCode(String phone, String picCapchaStr);

        void bindPhone(String phone, String key, String code, String smsCapcha, String picCapcha, String headImgUrl);
    }
}
