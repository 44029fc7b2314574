/*
 * Screen where the user enters an email, an emailed code and a password to bind an email. Each
 * edit to the three fields makes the presenter call changeButtonState, which shows the get-code
 * button only for a valid email and enables the bind button only when all inputs pass. Clicks
 * build a CaptchaInfo or EmailBindInfo from the trimmed inputs and hand it to the presenter. The
 * presenter in turn calls back to drive the countdown label, the progress dialog and closing the
 * screen after a successful bind.
 */
package com.fennovel.circle.abroad.bindemall.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.circle.R;
import com.fennovel.circle.abroad.bindemall.bean.EmailBindInfo;
import com.fennovel.circle.abroad.bindemall.contract.BindEmallContract;
import com.fennovel.circle.abroad.bindemall.presenter.BindEmallPresenter;
import com.fennovel.circle.abroad.register.bean.CaptchaInfo;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.view.button.ButtonTextView;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseActivity;
import com.cyrara.WaitProgressDialog;

public class BindEmallActivity extends MvpBaseActivity<BindEmallContract.View, BindEmallPresenter> implements BindEmallContract.View {

    @BindView(R.id.tv_input_email)
    EditText tvInputEmail;
    @BindView(R.id.tv_input_captcha_code)
    EditText tvInputCaptchaCode;
    @BindView(R.id.tv_input_password)
    EditText tvInputPassword;
    @BindView(R.id.btGetSmsCode)
    Button btGetSmsCode;
    @BindView(R.id.rbBindEmal)
    ButtonTextView rbBindEmal;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_emall);
        ButterKnife.bind(this);
        // Listeners are attached after ButterKnife.bind, since the fields are null before binding.
        addTextChangedListener();

    }

    private void addTextChangedListener() {
        // The get-code button starts hidden and appears once the email field holds a valid email.
        btGetSmsCode.setVisibility(View.GONE);
        getPresenter().addTextChangedListener(tvInputEmail);
        getPresenter().addTextChangedListener(tvInputPassword);
        getPresenter().addTextChangedListener(tvInputCaptchaCode);
    }

    @Override
    public void showToast(String des) {

    }

    @Override
    protected BindEmallPresenter createPresenter() {
        return new BindEmallPresenter(this);
    }

    @Override
    public void bindSuccess() {
        finish();
    }

    /**
     * Visibility uses the untrimmed email, while the enable check trims it. The captcha must be
     * exactly 6 characters untrimmed, and the trimmed password must be 6 to 20 long: with a valid
     * email and code, a password "abc12" (5) leaves the button grey and unclickable, and "abc123"
     * turns it blue and clickable.
     */
    @Override
    public void changeButtonState() {
            if (CommonUtil.isEmail(tvInputEmail.getText().toString())){
                btGetSmsCode.setVisibility(View.VISIBLE);
            }else{
                btGetSmsCode.setVisibility(View.GONE);
            }
        if ((CommonUtil.isEmail(tvInputEmail.getText().toString().trim()))
                && (tvInputCaptchaCode.getText().toString().length()==6)
                &&(tvInputPassword.getText().toString().trim().length()>=6&&tvInputPassword.getText().toString().trim().length()<=20)) {
            rbBindEmal.setClickable(true);
            rbBindEmal.setBackGround(Color.parseColor("#00a0e9"), Color.parseColor("#00a0e9"));
        } else {
            rbBindEmal.setClickable(false);
            rbBindEmal.setBackGround(Color.parseColor("#8b8b8b"), Color.parseColor("#8b8b8b"));
        }
    }

    @Override
    public void upDataCountTimeText(String time) {
        btGetSmsCode.setText(time);
    }

    /**
     * The text colour follows clickability, blue when the code can be requested and grey during
     * the countdown.
     */
    @Override
    public void setGetVerificationCodeClickable(boolean isClickable) {
        if (isClickable) {
            btGetSmsCode.setTextColor(getResources().getColor(R.color.color_00a0e9));
        } else {
            btGetSmsCode.setTextColor(getResources().getColor(R.color.color_ff8b8b8b));
        }
        btGetSmsCode.setClickable(isClickable);
    }


    @Override
    public void showProgress() {
        // Any open dialog is dismissed before a new one is created, so repeated calls do not stack
        // dialogs.
        closeProgress();
        mProgressDialog = new WaitProgressDialog();
        mProgressDialog.show(this, getString(R.string.please_wait), false);
    }

    @Override
    public void closeProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

    }

    @OnClick({R.id.btGetSmsCode,R.id.rbBindEmal,R.id.tvBack})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvBack:
                finish();
                AnimationUtil.animationRunOut(this);
                break;
            case R.id.btGetSmsCode:
                CaptchaInfo info= new CaptchaInfo ();
                info.setEmail(tvInputEmail.getText().toString().trim());
                // The captcha type is sent as the string "1".
                info.setType("1");
                getPresenter().getCaptcha(info);
                break;
            case R.id.rbBindEmal:
                EmailBindInfo emailBindInfo = new EmailBindInfo();
                emailBindInfo.setEmail(tvInputEmail.getText().toString().trim());
                emailBindInfo.setEmailCaptcha(tvInputCaptchaCode.getText().toString().trim());
                // The trimmed password is hashed with CommonUtil.md5Encryption before it leaves
                // the screen, so the presenter never sees the plain text.
                emailBindInfo.setPassword(CommonUtil.md5Encryption(tvInputPassword.getText().toString().trim()));
                getPresenter().facebookBindEmail(emailBindInfo);
        }
    }

}
