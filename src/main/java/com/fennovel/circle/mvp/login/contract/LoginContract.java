/*
 * Pairs the login screen's callbacks with the presenter operations the screen may call: several
 * third-party sign-ins, a captcha request, captcha login and email login. isBindPhone passes a
 * nickname, open id, head image URL and visitor flag back to the screen. checkfbInfo takes a token
 * together with an Intent.
 */
package com.fennovel.circle.mvp.login.contract;

import android.content.Intent;

import com.cyrara.BaseView;

public interface LoginContract {
    interface View extends BaseView {

        void onLoginSuccess();

        void onGetCaptchaSuccess();

        void onAuthorizationFail();

        void setGetVerificationCodeClickable(boolean clickable);

        void isBindPhone(String nickName, String openId, String headImgUrl, boolean isVisitor);

        void onCapchaImageError();

        void upDataCountTimeText(String text);

        void hideKeyboard();
    }
    interface Presenter {

        void loginByqq();

        void loginBywx(String code);

        void loginByFacebook(String token);

        void checkfbInfo(String token, Intent intent);

        void getCaptcha(String phone,String picCapcha);

        void loginByCaptcha(String phone, String code,String picCapcha);

        void loginByEmail(String email,String password,String picCapcha);
    }
}
