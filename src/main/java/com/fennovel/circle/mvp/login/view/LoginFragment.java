/*
 * Phone-number and SMS-code login screen, with third-party login buttons and a hidden way into an
 * environment-switching screen. onCreateView binds the views through ButterKnife. It then runs
 * initData, which restores the remembered account, caps the input lengths, builds the clickable
 * agreement text and installs listeners. Three flags (isPhone, isSmsCodeNotNull, isAgreement) are
 * shared by the two text watchers and the checkbox listener, and each listener recomputes whether
 * the login button is clickable and blue or unclickable and grey. Taps arrive in onViewClicked,
 * which validates the input again and hands the work to the parent activity or the login
 * presenter. The parent drives the SMS button back through setSmsCodeState and
 * setSmsCodeStateTime.
 */
package com.fennovel.circle.mvp.login.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.utils.PhoneManagerUtil;
import com.fennovel.circle.view.button.ButtonTextView;
import com.alterix.ChangeEnvironmentActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class LoginFragment extends LoginBaseFragment {


    /**
     * Exact code length the code watcher requires before it enables login; the input filter in
     * initData writes the same limit as the literal 6, so change both together.
     */
    public static final int SMS_CODE_LENGTH = 6;

    @BindView(R.id.et_phoneNumber)
    EditText etPhoneNumber;

    @BindView(R.id.etVerificationPhoneCode)
    EditText etVerificationPhoneCode;

    @BindView(R.id.btGetSmsCode)
    Button btGetSmsCode;

    @BindView(R.id.rb_login)
    ButtonTextView rbLogin;

    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.ll_otherLogin)
    LinearLayout ll_otherLogin;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.chbAgreement)
    CheckBox chbAgreement;


    /**
     * Mirrors chbAgreement and gates the login button and both third-party logins; it starts true
     * without reading the checkbox's initial state, and only the checkbox listener changes it.
     */
    private boolean isAgreement = true;

    /**
     * True when the trimmed phone text passes PhoneManagerUtil.isLandlineNumber; initData sets it
     * to true directly when it restores a remembered account.
     */
    private boolean isPhone;
    /**
     * True when the code field is non-empty; the button checks instead test for exactly
     * SMS_CODE_LENGTH characters.
     */
    private boolean isSmsCodeNotNull;

    /**
     * Taken from the application in initData; used both for the install check and to send the auth
     * request.
     */
    private IWXAPI iwxapi;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // initData dereferences the bound fields, so it must run after bind.
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        iwxapi = MyApplication.getApp().getWxApi();

        // A non-empty remembered account fills the phone field and moves focus to the code field.
        String account = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountRemenber();
        if (!TextUtils.isEmpty(account)) {
            etPhoneNumber.setText(account);
            etVerificationPhoneCode.requestFocus();
            // The watchers are not attached yet when setText runs, so isPhone has to be set by
            // hand here.
            isPhone = true;
        }
        // Limits the phone to 11 characters and the code to 6; the length filters truncate longer
        // input, including pasted text.
        etPhoneNumber.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        etVerificationPhoneCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        // The note is set first and the three styled spans are appended after it, so the links
        // follow the note text.
        tvAgreement.setText(getResources().getString(R.string.user_agreement_note));

        SpannableString spannableString1 = new SpannableString(getResources().getString(R.string.service_agreement));
        // Each span covers its whole string; a tap opens a web page through the parent activity,
        // and updateDrawState removes the underline and sets the link and background colours.
        spannableString1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CommonUtil.startCommonWebActivity(getParentsActivity(), Constant.URL_SERVICE_AGREEMENT(),getResources().getString(R.string.service_agreement));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_00a0e9));
                ds.bgColor=getResources().getColor(R.color.color_ffffff);
            }
        }, 0, spannableString1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spannableString2 = new SpannableString("、");
        // The separator is clickable too and opens the same service-agreement page as the first
        // link.
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CommonUtil.startCommonWebActivity(getParentsActivity(), Constant.URL_SERVICE_AGREEMENT(),getResources().getString(R.string.service_agreement));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_00a0e9));
                ds.bgColor=getResources().getColor(R.color.color_ffffff);
            }
        }, 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spannableString3 = new SpannableString(getResources().getString(R.string.privacy_policy));
        spannableString3.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CommonUtil.startCommonWebActivity(getParentsActivity(), Constant.URL_PRIVACY_POLICY(),getResources().getString(R.string.privacy_policy));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_00a0e9));
                ds.bgColor=getResources().getColor(R.color.color_ffffff);
            }
        }, 0, spannableString3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.append(spannableString1);
        tvAgreement.append(spannableString2);
        tvAgreement.append(spannableString3);
        // Without LinkMovementMethod the ClickableSpans would still render but would not receive
        // taps.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());

        addTextChangedListener();
        // Recomputes the login button whenever the box toggles, so the button responds even when
        // neither text field changes.
        chbAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isAgreement = true;
                } else {
                    isAgreement = false;
                }
                // Here the code must also have exactly SMS_CODE_LENGTH characters, as in the code
                // watcher.
                if (isPhone && etVerificationPhoneCode.length() == SMS_CODE_LENGTH && isAgreement) {
                    rbLogin.setClickable(true);
                    rbLogin.setBackGround(Color.parseColor("#00a0e9"), Color.parseColor("#00a0e9"));
                } else {
                    rbLogin.setClickable(false);
                    rbLogin.setBackGround(Color.parseColor("#8b8b8b"), Color.parseColor("#8b8b8b"));
                }
            }
        });
    }

    private void addTextChangedListener() {
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The phone flag is recomputed from the trimmed text on every edit, and the button
                // state then uses the stored code and agreement flags.
                isPhone = PhoneManagerUtil.isLandlineNumber(s.toString().trim());
                if (isPhone && etVerificationPhoneCode.length() == SMS_CODE_LENGTH && isAgreement) {
                    rbLogin.setClickable(true);
                    rbLogin.setBackGround(Color.parseColor("#00a0e9"), Color.parseColor("#00a0e9"));
                } else {
                    rbLogin.setClickable(false);
                    rbLogin.setBackGround(Color.parseColor("#8b8b8b"), Color.parseColor("#8b8b8b"));
                }
            }
        });
        etVerificationPhoneCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // isSmsCodeNotNull is kept up to date, but this watcher decides on the exact
                // length below.
                if (!s.toString().isEmpty()) {
                    isSmsCodeNotNull = true;
                } else {
                    isSmsCodeNotNull = false;
                }
                // Five digits leave the button grey and the sixth turns it blue, provided the
                // phone and agreement flags are also true.
                if (isPhone && s.length() == SMS_CODE_LENGTH && isAgreement) {
                    rbLogin.setClickable(true);
                    rbLogin.setBackGround(Color.parseColor("#00a0e9"), Color.parseColor("#00a0e9"));
                } else {
                    rbLogin.setClickable(false);
                    rbLogin.setBackGround(Color.parseColor("#8b8b8b"), Color.parseColor("#8b8b8b"));
                }
            }
        });

    }


    /**
     * One handler for every click binding, switched on the view id; an id with no matching case
     * falls to default and does nothing.
     */
    @OnClick({R.id.tvName, R.id.btGetSmsCode, R.id.rb_login, R.id.rb_qqLogin, R.id.iv_captchaImage, R.id.rb_weiXinLogin})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvName:
                clickMore();
                break;
            case R.id.btGetSmsCode: {
                // Empty input is ignored without a message, and a badly formatted number shows a
                // toast; only a valid number reaches getCaptcha on the parent activity.
                String phoneNumber = etPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    return;
                }
                if (!PhoneManagerUtil.isLandlineNumber(phoneNumber)) {
                    showToast(getResources().getString(R.string.wrong_format_of_phone_number));
                    return;
                }
                getParentsActivity().getCaptcha(phoneNumber);
            }
            break;
            case R.id.rb_login: {
                // Repeats the phone check and also requires a non-empty code, then hides the
                // keyboard before loginByCaptcha is called.
                String phoneNumber = etPhoneNumber.getText().toString().trim();
                String code = etVerificationPhoneCode.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    return;
                }
                if (!PhoneManagerUtil.isLandlineNumber(phoneNumber)) {
                    showToast(getResources().getString(R.string.wrong_format_of_phone_number));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast(getResources().getString(R.string.please_input_sms_code));
                    return;
                }
                getParentsActivity().hideKeyboard();
                getParentsActivity().loginByCaptcha(phoneNumber, code);
            }
            break;


            case R.id.rb_qqLogin:
                // QQ and WeChat login are gated by isAgreement alone and show a fixed toast when
                // the box is unchecked.
                if (!isAgreement) {

                    Toast.makeText(getParentsActivity(), "请阅读并同意相关协议", Toast.LENGTH_SHORT).show();
                    return;
                }
                getLoginPresenter().loginByqq();


                break;
            case R.id.rb_weiXinLogin:
                if (!isAgreement) {

                    Toast.makeText(getParentsActivity(), "请阅读并同意相关协议", Toast.LENGTH_SHORT).show();
                    return;
                }
               try{
                   // Shows a toast and stops if either CommonUtil or the SDK reports that no
                   // client is installed; if the check throws, the exception is only printed and
                   // control continues to the request below.
                   if (!CommonUtil.checkWeiXinInstalled( getParentsActivity() )||!iwxapi.isWXAppInstalled()){
                       Toast.makeText(getParentsActivity(), getString(R.string.No_WeChat_client_detected), Toast.LENGTH_SHORT).show();
                       return;
                   }
               }catch (Exception e){
                   e.printStackTrace();
               }



                // Builds a SendAuth request with fixed scope and state strings and sends it
                // through iwxapi; its response is not handled in this method.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "smartHome_wx_login";
                iwxapi.sendReq(req);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public String getAccount() {
        // Returns the trimmed phone text, or an empty string when the field is null, as it is
        // after unbinding.
        if (etPhoneNumber != null) {
            String phoneNumber = etPhoneNumber.getText().toString().trim();
            return phoneNumber;
        }
        return "";
    }

    @Override
    public void setSmsCodeState(boolean isEnable) {
        // Colour and clickability always change together, so a disabled button is grey and also
        // ignores taps.
        if (isEnable) {
            btGetSmsCode.setTextColor(getResources().getColor(R.color.color_00a0e9));
        } else {
            btGetSmsCode.setTextColor(getResources().getColor(R.color.color_ff8b8b8b));
        }
        btGetSmsCode.setClickable(isEnable);
    }

    @Override
    public void setSmsCodeStateTime(String time) {
        // The caller supplies the complete label text.
        btGetSmsCode.setText(time);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void getAreaInfo() {

    }


    //连续点击进入切换环境页面
    private long[] mHits = new long[10];

    /**
     * mHits holds the times of the last ten taps: each tap shifts the array left and stores the
     * current time at the end. If the oldest entry is under 2000 ms old, the environment screen
     * opens. For example, with taps at uptime 10000, 10150 … 11350, mHits[0]=10000 is greater than
     * 11350−2000=9350, so it fires. Unfilled slots hold 0, so fewer than ten taps pass only when
     * uptime is below 2000 ms.
     */
    public void clickMore() {
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] > SystemClock.uptimeMillis() - 2000) {
            // Resetting to zeros means another ten quick taps are needed before it triggers again.
            mHits = new long[10];
            startActivity(new Intent(getActivity(), ChangeEnvironmentActivity.class));
        }
    }
}
