/*
 * Links a phone number to an account that arrives with a name, openId and avatar URL in the launch
 * Intent extras. Two text watchers drive the form. The SMS-code button is visible only while the
 * typed number passes PhoneManagerUtil.isLandlineNumber. The login button becomes clickable only
 * once a full six-character code is typed. Clicks check the input and pass requests to
 * BindPhonePresenter, which answers through the BindPhoneContract.View callbacks below with
 * toasts, progress, countdown text or an image-captcha dialog. The captcha typed into that dialog
 * is kept in picCaptcha and sent with both the code re-request and the final bind call; a
 * successful bind moves on to MainActivity.
 */
package com.fennovel.circle.mvp.login.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.commonlib.utils.reflect.ReflectResources;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.mvp.login.contract.BindPhoneContract;
import com.fennovel.circle.mvp.login.presenter.BindPhonePresenter;
import com.fennovel.circle.push.PushManager;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.utils.PhoneManagerUtil;
import com.fennovel.circle.view.RoundImageView;
import com.fennovel.circle.view.button.ButtonTextView;
import com.fennovel.circle.view.dialog.DialogForImageCode;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;

/**
 * The presenter made by createPresenter is reached through getPresenter(), and its results come
 * back through the contract View methods this class implements.
 */
public class BindPhoneActivity extends MvpBaseActivity<BindPhoneContract.View, BindPhonePresenter> implements BindPhoneContract.View {

    @BindView(R.id.ivHeadImage)
    RoundImageView ivHeadImage;
    @BindView(R.id.tvWelcome)
    TextView tvWelcome;
    @BindView(R.id.et_phoneNumber)
    EditText etPhoneNumber;
    @BindView(R.id.btGetSmsCode)
    Button btGetSmsCode;
    @BindView(R.id.etVerificationPhoneCode)
    EditText etVerificationPhoneCode;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    @BindView(R.id.rb_login)
    ButtonTextView rbLogin;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.ll_sms_foot_view)
    LinearLayout llSmsFootView;
    private boolean isSmsCodeNotNull;
    /**
     * Recomputed on every phone-number edit; the code watcher reads it, so the login button cannot
     * be enabled while the number fails the check.
     */
    private boolean isPhone;

    /**
     * Both the cap and the required length of the SMS code: the input filter drops characters
     * beyond it, and the login button turns clickable only at exactly this length.
     */
    public static final int SMS_CODE_LENGTH = 6;
    /**
     * Built lazily on the first image-captcha error and reused afterwards, so its listener is
     * attached only once.
     */
    private DialogForImageCode vCommonDialog;
    /**
     * Text confirmed in the image-captcha dialog; it stays null until that dialog's OK is pressed
     * and is passed as it stands to bindPhone.
     */
    private String picCaptcha;
    /**
     * The name, openId and headImageUrl fields come from the launch Intent extras and go unchanged
     * to bindPhone; a missing extra leaves its field null.
     */
    private String name;
    private String openId;
    private String headImageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_new);
        // Binding must follow setContentView so the annotated views exist, and must come before
        // initView, which uses them.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected BindPhonePresenter createPresenter() {
        return new BindPhonePresenter();
    }

    @Override
    public void onNetError() {

    }


    private void initView() {
        name = getIntent().getStringExtra("name");
        openId = getIntent().getStringExtra("openId");
        headImageUrl = getIntent().getStringExtra("headImageUrl");

        // The agreement line is the note text followed by one clickable span covering the whole
        // agreement title string.
        tvAgreement.setText(getResources().getString(R.string.user_agreement_note));
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.user_agreement));
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String userProtocol = Constant.URL_USER_AGREEMENT();
                // When Constant.ABROAD is 2, a fixed overseas agreement page replaces the URL from
                // Constant before the web screen opens.
                if (2 == Constant.ABROAD){
                    userProtocol = "http://app.global.example/static/userAgreement.html";
                }
                CommonUtil.startCommonWebActivity(BindPhoneActivity.this, userProtocol, BindPhoneActivity.this.getResources().getString(R.string.user_agreement));
            }


            @Override
            public void updateDrawState(TextPaint ds) {
                // The default link styling runs first, so the color and background set after it
                // override it.
                super.updateDrawState(ds);
                ds.setColor(BindPhoneActivity.this.getResources().getColor(R.color.color_00a0e9));
                ds.bgColor = BindPhoneActivity.this.getResources().getColor(R.color.color_ffffff);
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreement.append(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        // With this filter a longer paste is cut to SMS_CODE_LENGTH characters, so s.length() in
        // the code watcher never exceeds 6.
        etVerificationPhoneCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(SMS_CODE_LENGTH)});
        addTextChangedListener();

        // The placeholder shows while loading, and the same avatar drawable shows if loading
        // fails.
        Glide.with(this)
                .load(headImageUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.mine_avatar_nor)
                        .error(R.drawable.mine_avatar_nor))
                .into(ivHeadImage);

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

                // The check runs on the trimmed text, so surrounding spaces do not hide the
                // SMS-code button.
                if (PhoneManagerUtil.isLandlineNumber(s.toString().trim())) {
                    isPhone = true;
                } else {
                    isPhone = false;
                }

                if (isPhone) {
                    btGetSmsCode.setVisibility(View.VISIBLE);
                } else {
                    btGetSmsCode.setVisibility(View.GONE);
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
                if (!s.toString().isEmpty()) {
                    isSmsCodeNotNull = true;
                } else {
                    isSmsCodeNotNull = false;
                }

                // Example: with a number that passes the check, typing the sixth character makes
                // the button clickable and blue; deleting one makes it grey and unclickable. This
                // state is set only in this watcher, so it changes only when the code field is
                // edited.
                if (isPhone && s.length() == SMS_CODE_LENGTH) {
                    rbLogin.setClickable(true);
                    rbLogin.setBackGround(Color.parseColor("#00a0e9"), Color.parseColor("#00a0e9"));
                } else {
                    rbLogin.setClickable(false);
                    rbLogin.setBackGround(Color.parseColor("#8b8b8b"), Color.parseColor("#8b8b8b"));
                }
            }
        });
    }

    @OnClick({R.id.btGetSmsCode, R.id.rb_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // An empty number or one failing the check stops here with a toast, before any request
            // or analytics event.
            case R.id.btGetSmsCode:
                String phone = etPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast(ReflectResources.getXmlString(ReflectResources.getStringResId(ReflectResources.PACKAGE_NAME, "please_input_phoneNumber")));
                    return;
                }
                if (!PhoneManagerUtil.isLandlineNumber(phone)) {
                    showToast(getResources().getString(R.string.phone_format_incorrect));
                    return;
                }
                llSmsFootView.setVisibility(View.VISIBLE);
                llSmsFootView.setVisibility(View.VISIBLE);
                MobclickAgent.onEvent(this, "login_identifying_code", "login_identifying_code");
                // The first request sends an empty image captcha; the retry from the captcha
                // dialog sends the typed one.
                getPresenter().getVerificationCode(etPhoneNumber.getText().toString().trim(), "");
                break;
            // Bind requires a non-empty phone that passes the same check and a non-empty code. The
            // code length is not checked again here.
            case R.id.rb_login:
                String strPhone = etPhoneNumber.getText().toString().trim();
                String strSmsCode = etVerificationPhoneCode.getText().toString().trim();

                if (TextUtils.isEmpty(strPhone)) {
                    showToast(ReflectResources.getXmlString("please_input_phoneNumber"));
                    return;
                }
                if (!PhoneManagerUtil.isLandlineNumber(strPhone)) {
                    showToast("手机号无效");
                    return;
                }

                if (TextUtils.isEmpty(strSmsCode)) {
                    showToast(getResources().getString(R.string.please_input_sms_code));
                    return;
                }
                // picCaptcha is still null here unless the image-captcha dialog was confirmed
                // earlier.
                getPresenter().bindPhone(etPhoneNumber.getText().toString().trim(), name, openId, etVerificationPhoneCode.getText().toString().trim(), picCaptcha, headImageUrl);

                break;
        }
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this,text,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        // Shows a progress dialog with the shared please-wait string.
        showProgressDialog(getResources().getString(R.string.please_wait));
    }

    @Override
    public void closeProgress() {
        BindPhoneActivity.this.closeProgressDialog();
    }


    @Override
    public void onCapchaImageError() {
        // The first error builds the dialog and chains create, show and listener set-up; later
        // errors only show the existing dialog again.
        if (vCommonDialog == null) {
            vCommonDialog = new DialogForImageCode(BindPhoneActivity.this);
            vCommonDialog.createDialog().showDialog().setOnDialogButtonClickListener(new DialogForImageCode.OnDialogButtonClickListener() {
                @Override
                public void onOk(String content) {
                    // Saved so that the later bindPhone call also carries the captcha, then used
                    // right away to request the SMS code again.
                    picCaptcha = content;
                    getPresenter().getVerificationCode(etPhoneNumber.getText().toString().trim(), picCaptcha);

                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            vCommonDialog.showDialog();
        }
    }

    @Override
    public void onBindSuccess() {
        MobclickAgent.onEvent(BindPhoneActivity.this, "logoin_success", "登陆成功");
        // The push tag set holds only the current account id read from SharedPreferenceUtil.
        Set<String> tagSets = new HashSet<String>();
        tagSets.add(SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId());
        PushManager.registerPushTag(tagSets);

        Intent intent;
        intent = new Intent(this, MainActivity.class);
        // The launch Intent's extras and data are copied to the MainActivity Intent, so the
        // sign-in extras travel with it when present.
        if (getIntent() !=null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        if (getIntent() !=null && getIntent().getData() != null) {
            intent.setData(getIntent().getData());
        }
        startActivity(intent);
        finish();
        AnimationUtil.animationRunIn(BindPhoneActivity.this);
    }

    @Override
    public void onFail() {
        // Records an analytics event only; this method shows nothing to the user.
        MobclickAgent.onEvent(BindPhoneActivity.this, "logoin_fail", "登陆失败");
    }

    @Override
    public void setCaptchaClickable(boolean enable) {
        // Lets the presenter block or allow taps on the SMS-code button without changing its
        // visibility.
        btGetSmsCode.setClickable(enable);
    }

    @Override
    public void onGetCaptchaSuccess() {
        Toast.makeText(this,BindPhoneActivity.this.getResources().getString(R.string.sms_code_send_success),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetCaptchaFail() {
        Toast.makeText(this,BindPhoneActivity.this.getResources().getString(R.string.sms_code_send_fail),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void upDataCountTimeText(String text) {
        // Besides writing the given text onto the SMS button, this hides the avatar and replaces
        // the welcome line with the code-sent notice.
        btGetSmsCode.setText(text);
        ivHeadImage.setVisibility(View.GONE);
        tvWelcome.setText(getResources().getString(R.string.sms_code_already_send_));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always leads to LoginActivity. REORDER_TO_FRONT brings an existing instance in the
        // task forward instead of stacking a new one, and returning true skips the default back
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(this,LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
            finish();
            AnimationUtil.animationRunOut(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
