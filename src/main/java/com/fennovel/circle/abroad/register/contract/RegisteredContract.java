/*
 * Declares the contract between the registration screen and its presenter: View holds the UI
 * callbacks the presenter drives (countdown text, captcha button state, area name, navigation),
 * and Presenter holds the actions the screen triggers, covering email registration, captcha
 * requests, region lookup and Facebook login.
 */
package com.fennovel.circle.abroad.register.contract;

import android.content.Intent;
import android.widget.EditText;

import com.cyrara.BaseView;

/**
 * des:注册
 */
public interface RegisteredContract {
    interface View extends BaseView {
        void registerSuccess();
        void setAreaInfo(String areaInfo);
        void onLoginSuccess();
        void upDataCountTimeText(String countTimeText );
        void changeButtonState();
        void setGetVerificationCodeClickable(boolean clickable);
        void toLoginActivity();
    }

    interface Presenter {

        void register(String Email,String emailCaptcha,String password);
        void addTextChangedListener(EditText editText);
        void getCaptcha(String email,String type);
        void userExists();
        void getAreaInfo();
        void checkfbInfo(String facebookToken, Intent intent);
        void registerSuccess();
    }

}
