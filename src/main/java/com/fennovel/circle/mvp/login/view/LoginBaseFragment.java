/*
 * Base class for the two login fragments. It holds the presenter that LoginActivity sets and
 * declares the methods the activity calls, such as getAccount, setSmsCodeState and
 * onActivityResult.
 */
package com.fennovel.circle.mvp.login.view;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.fennovel.circle.mvp.login.presenter.LoginPresenter;

public abstract class LoginBaseFragment extends Fragment {

    private LoginPresenter loginPresenter;

    public void setLoginPresenter(LoginPresenter loginPresenter) {
        this.loginPresenter = loginPresenter;
    }

    public LoginPresenter getLoginPresenter() {
        return loginPresenter;
    }

    /**
     * The cast assumes the fragment is hosted by LoginActivity.
     */
    public LoginActivity getParentsActivity(){
        return (LoginActivity) getActivity();
    }


    /**
     * 获取选择的地区信息
     */
    public abstract void getAreaInfo();

    public abstract String getAccount();
    //设置验证码状态
    public abstract void setSmsCodeState(boolean isEnabled);
    //设置验证文案 倒计时文案
    public abstract void setSmsCodeStateTime(String time);
    public abstract void showToast(String msg);

    @Override
    public abstract void  onActivityResult(int requestCode, int resultCode, Intent data);

}
