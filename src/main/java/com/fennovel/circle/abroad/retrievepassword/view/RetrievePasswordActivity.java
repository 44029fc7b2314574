/*
 * Screen that resets a forgotten password by email: the user enters an email, requests a
 * six-character captcha, types a new password and submits. onCreate binds the views, hands the
 * three inputs to the presenter, then fills the email field and the domain hint strip and sets the
 * focus and keyboard listeners. The presenter drives the screen back through the view-contract
 * methods: progress dialog, toasts, code-button text and state, submit-button state and navigation
 * to login. When the keyboard shows or hides, the logo and form shrink and lift or return, and
 * shared flags keep the two animations from stacking or flickering.
 */
package com.fennovel.circle.abroad.retrievepassword.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.abroad.register.bean.CaptchaInfo;
import com.fennovel.circle.abroad.retrievepassword.bean.RetrievePasswordInfo;
import com.fennovel.circle.abroad.retrievepassword.contract.RetrievePasswordContract;
import com.fennovel.circle.abroad.retrievepassword.presenter.RetrievePasswordPresenter;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.commonlib.utils.app.RomUtils;
import com.fennovel.circle.mvp.home.home.adapter.EmailHintAdapter;
import com.fennovel.circle.mvp.login.view.LoginActivity;
import com.fennovel.circle.utils.CommonUtil;
import com.cyrara.LocalManageUtil;
import com.fennovel.circle.utils.PhoneManagerUtil;
import com.fennovel.circle.utils.SoftKeyBoardListener;
import com.fennovel.circle.utils.UIUtils;
import com.fennovel.circle.view.button.ButtonTextView;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.cyrara.AnimationUtil;
import com.cyrara.BaseActivity;
import com.cyrara.MvpBaseActivity;
import com.cyrara.StatusCompat;
import com.cyrara.WaitProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 描述：找回密码
 */

public class RetrievePasswordActivity extends MvpBaseActivity<RetrievePasswordContract.View, RetrievePasswordPresenter> implements RetrievePasswordContract.View {


    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.tvTitleRightButton)
    TextView tvTitleRightButton;
    @BindView(R.id.tv_input_email)
    EditText tvInputEmail;
    @BindView(R.id.tv_input_captcha_code)
    EditText tvInputCaptchaCode;
    @BindView(R.id.btGetSmsCode)
    Button btGetSmsCode;
    @BindView(R.id.tv_input_password)
    EditText tvInputPassword;
    @BindView(R.id.rb_getpassword)
    ButtonTextView rbGetpassword;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.layoutBack)
    RelativeLayout layoutBack;
    @BindView(R.id.ll_eamil)
    LinearLayout ll_eamil;
    @BindView(R.id.ll_code)
    LinearLayout ll_code;
    @BindView(R.id.ll_psw)
    RelativeLayout ll_psw;
    @BindView(R.id.login_jimimax_log)
    ImageView login_jimimax_log;
    @BindView(R.id.loginRLay)
    LinearLayout loginRLay;
    @BindView(R.id.eye)
    ImageView eye;
    @BindView(R.id.hintRv)
    RecyclerView hintRecycleView;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Latest keyboard state the listener reported; the delayed hide check reads it to see whether
     * the keyboard came back within 100 ms.
     */
    private boolean isShowKbTag;
    /**
     * True while the email field has focus, so an opening keyboard also reopens the scroll view.
     */
    private boolean emailFocus;
    /**
     * True while the logo and form are in the shrunk, raised position; showKb reads it to skip
     * repeat calls.
     */
    private boolean isShowKb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_password);
        // Must run before the listeners and initData, which use the bound fields. Binding also
        // attaches click listeners, which makes the submit button clickable; changeButtonState
        // inside initData then turns that off until the inputs are valid.
        ButterKnife.bind(this);
        addTextChangedListener();
        initData();
        //设置页面可以滑
        setSlidingoffImp(new BaseActivity.SlidingoffImp() {
            @Override
            public void toConsumption() {
            }
        });
        layoutBack.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f1faff));
        StatusCompat.setStatusBarColor(this, false, Color.parseColor("#f1faff"));

        focusListener();
    }

    private void initData() {
        // Prefills the email from the launching intent only when a non-empty value is given; a
        // null or empty extra leaves the field blank.
        String email = getIntent().getStringExtra("EMALL_KEY");
        if (email != null && email.length() > 0) {
            tvInputEmail.setText(email);
        }
        tvTitle.setText(getString(R.string.retrieve_password));
        changeButtonState();
        // Caps the email at 128 characters.
        tvInputEmail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(128)});

        List<String> listStr = new ArrayList<>();

        listStr.add("gmail.com");
        listStr.add("hotmail.com");
        listStr.add("icloud.com");
        listStr.add("yahoo.com");
        listStr.add("libero.it");

        // Italian users get libero.it first. Either the saved language must be "it", or no
        // language is saved (empty) and the system locale is "it". Removing the last entry, which
        // is libero.it, and inserting it at index 0 gives libero.it, gmail.com, hotmail.com,
        // icloud.com, yahoo.com. Any other saved language keeps the original order, whatever the
        // system locale.
        if (SharedPreferenceUtil.getInstance(this).getLanguage().equals("it")) {
            listStr.remove(listStr.size() - 1);
            listStr.add(0, "libero.it");
        } else if (SharedPreferenceUtil.getInstance(this).getLanguage().isEmpty()) {
            if (LocalManageUtil.getSystemLocale(this).getLanguage().equals("it")) {
                listStr.remove(listStr.size() - 1);
                listStr.add(0, "libero.it");
            }
        }



        EmailHintAdapter adapter = new EmailHintAdapter(R.layout.item_email_hint, listStr);
        hintRecycleView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        hintRecycleView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tvInputEmail.setText(tvInputEmail.getText() + listStr.get(position));
            }
        });

    }

    private void addTextChangedListener() {
        // Hands each input to the presenter, which attaches a text-change watcher to it.
        getPresenter().addTextChangedListener(tvInputEmail);
        getPresenter().addTextChangedListener(tvInputPassword);
        getPresenter().addTextChangedListener(tvInputCaptchaCode);
    }

    @OnClick({R.id.tvBack, R.id.btGetSmsCode, R.id.rb_getpassword, R.id.eye})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                back();
                break;
            case R.id.btGetSmsCode:
                // The email is trimmed before it is validated and sent; an invalid address only
                // shows a toast and no request is made.
                if (CommonUtil.isEmail(tvInputEmail.getText().toString().trim())) {
                    CaptchaInfo captchaInfo = new CaptchaInfo();
                    captchaInfo.setEmail(tvInputEmail.getText().toString().trim());
                    //2重置密码
                    captchaInfo.setType("2");
                    getPresenter().getCaptcha(captchaInfo);
                } else {
                    Toast.makeText(this, getResources().getString(com.fennovel.circle.R.string.register_email_invalid), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.eye:
                setPasswordEye(tvInputPassword);
                break;
            case R.id.rb_getpassword:
                // The trimmed password is hashed with md5Encryption before it goes into the
                // request, so the typed text itself is not sent. The email is not checked again
                // here; this branch runs only while changeButtonState has left the button
                // clickable.
                String password = tvInputPassword.getText().toString().trim();
                password = CommonUtil.md5Encryption(password);

                RetrievePasswordInfo retrievePasswordInfo = new RetrievePasswordInfo();
                // Device id, platform and the trimmed email and captcha go with the request.
                retrievePasswordInfo.setDeviceId(PhoneManagerUtil.getIMEI(MyApplication.getApp()));
                retrievePasswordInfo.setEmail(tvInputEmail.getText().toString().trim());
                retrievePasswordInfo.setPassword(password);
                retrievePasswordInfo.setEmailCaptcha(tvInputCaptchaCode.getText().toString().trim());
                retrievePasswordInfo.setPlatform(RomUtils.getPlatform());
                getPresenter().updatePassword(retrievePasswordInfo);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Back goes through back(), so it always opens the login screen instead of only closing
        // this one.
        back();
    }


    private void back() {
        // Starts the login screen, finishes this one, then applies the exit animation.
        startActivity(new Intent(RetrievePasswordActivity.this, LoginActivity.class));
        finish();
        AnimationUtil.animationRunOut(this);
    }


    @Override
    protected RetrievePasswordPresenter createPresenter() {
        return new RetrievePasswordPresenter(this);
    }


    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        // Dismisses any dialog still open before creating a new one, so repeated calls leave only
        // one on screen. mProgressDialog is an inherited field.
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


    @Override
    public void toLoginActivity() {
        Intent intent = new Intent(RetrievePasswordActivity.this, LoginActivity.class);
        // Passes the trimmed email under "EMAIL_KEY" to the login screen opened after the reset.
        intent.putExtra("EMAIL_KEY", tvInputEmail.getText().toString().trim());
        startActivity(intent);
        finish();
    }

    @Override
    public void changeButtonState() {

        // Enabled only when the captcha is exactly 6 characters, counted untrimmed, and the
        // trimmed password is 6 to 19 characters long: "abc123" passes and a 20-character password
        // fails. The email is not checked here. initData calls this once so the button starts in
        // the right state, and the presenter can call it through the view contract.
        if (tvInputCaptchaCode.getText().toString().length() == 6 && tvInputPassword.getText().toString().trim().length() >= 6 && tvInputPassword.getText().toString().trim().length() < 20) {
            rbGetpassword.setClickable(true);
            rbGetpassword.setBackGround(Color.parseColor("#00a0e9"), Color.parseColor("#00a0e9"));
        } else {
            rbGetpassword.setClickable(false);
            rbGetpassword.setBackGround(Color.parseColor("#8b8b8b"), Color.parseColor("#8b8b8b"));
        }
    }

    @Override
    public void upDataCountTimeText(String strTime) {
        btGetSmsCode.setText(strTime);
    }

    @Override
    public void setGetVerificationCodeClickable(boolean isEnable) {
        // Colour and clickability change together, so the disabled code button also looks
        // inactive.
        if (isEnable) {
            btGetSmsCode.setTextColor(getResources().getColor(R.color.color_00a0e9));
        } else {
            btGetSmsCode.setTextColor(getResources().getColor(R.color.color_ff8b8b8b));
        }
        btGetSmsCode.setClickable(isEnable);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void focusListener() {
        tvInputEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emailFocus = true;
                    // Gaining focus shows the scroll view and highlights the email box; losing
                    // focus hides the view and restores the plain background.
                    scrollView.setVisibility(View.VISIBLE);
                    ll_eamil.setBackground(ContextCompat.getDrawable(RetrievePasswordActivity.this, R.drawable.shape_8_login_check));
                } else {
                    emailFocus = false;
                    scrollView.setVisibility(View.GONE);
                    ll_eamil.setBackground(ContextCompat.getDrawable(RetrievePasswordActivity.this, R.drawable.shape_white_8));
                }
            }
        });

        tvInputCaptchaCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ll_code.setBackground(ContextCompat.getDrawable(RetrievePasswordActivity.this, R.drawable.shape_8_login_check));
                } else {
                    ll_code.setBackground(ContextCompat.getDrawable(RetrievePasswordActivity.this, R.drawable.shape_white_8));
                }
            }
        });

        tvInputPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ll_psw.setBackground(ContextCompat.getDrawable(RetrievePasswordActivity.this, R.drawable.shape_8_login_check));
                } else {
                    ll_psw.setBackground(ContextCompat.getDrawable(RetrievePasswordActivity.this, R.drawable.shape_white_8));
                }
            }
        });


        // Keyboard show and hide events drive the shrink and restore animations.
        SoftKeyBoardListener.setListener(RetrievePasswordActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int keyBoardHeight) {
                // 软键盘打开情况
                if (emailFocus) {
                    scrollView.setVisibility(View.VISIBLE);
                }
                //当前键盘弹起
                isShowKbTag = true;
                showKb();
            }

            @Override
            public void keyBoardHide(int keyBoardHeight) {
                // Restoring the layout waits 100 ms. If the keyboard reports a show within that
                // time, isShowKbTag is true again and the layout stays raised, so a quick
                // hide-then-show pair does not run both animations.
                scrollView.setVisibility(View.GONE);
                //当前键盘收起
                isShowKbTag = false;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isShowKbTag) {
                            hideKb();
                        }
                    }
                }, 100);
            }
        });

    }

    private void showKb() {
        // Guard against stacking: a second show while already raised would start the animations
        // again from full size.
        if (isShowKb) {
            return;
        }
        isShowKb = true;
        // Three animations run together for 200 ms: the logo scales to half size, the logo moves
        // up 31 dp, and loginRLay moves up 80 dp.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(login_jimimax_log, "scaleX", 1f, 0.5f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(login_jimimax_log, "scaleY", 1f, 0.5f);

        AnimatorSet animatorSet = new AnimatorSet();
        // Pivot at the top-left corner so the logo shrinks toward that corner; hideKb sets no
        // pivot and relies on this one still being in place.
        login_jimimax_log.setPivotX(0);
        login_jimimax_log.setPivotY(0);
        animatorSet.setDuration(200);
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.start();

        ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(login_jimimax_log, "translationY", 0, -UIUtils.dp2px(Objects.requireNonNull(this), 31));
        AnimatorSet animator2 = new AnimatorSet();
        animator2.setDuration(200);
        animator2.playTogether(objectAnimatorY2);
        animator2.start();

        ObjectAnimator objectAnimatorY3 = ObjectAnimator.ofFloat(loginRLay, "translationY", 0, -UIUtils.dp2px(Objects.requireNonNull(this), 80));
        AnimatorSet animator3 = new AnimatorSet();
        animator3.setDuration(200);
        animator3.playTogether(objectAnimatorY3);
        animator3.start();
    }

    private void hideKb() {
        // Reverses showKb with the same values and durations. It has no guard of its own, so the
        // keyboard listener calls it only after the 100 ms check.
        isShowKb = false;
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(login_jimimax_log, "scaleX", 0.5f, 1f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(login_jimimax_log, "scaleY", 0.5f, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        animatorSet.start();

        ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(login_jimimax_log, "translationY", -UIUtils.dp2px(Objects.requireNonNull(this), 31), 0);
        AnimatorSet animator2 = new AnimatorSet();
        animator2.setDuration(200);
        animator2.playTogether(objectAnimatorY2);
        animator2.start();

        ObjectAnimator objectAnimatorY3 = ObjectAnimator.ofFloat(loginRLay, "translationY", -UIUtils.dp2px(Objects.requireNonNull(this), 80), 0);
        AnimatorSet animator3 = new AnimatorSet();
        animator3.setDuration(200);
        animator3.playTogether(objectAnimatorY3);
        animator3.start();
    }

    private void setPasswordEye(EditText edittext) {
        //输入框操作.先获输入框的输入类型值存为inputType
        int inputType = edittext.getInputType();
        // Exact equality with the visible-password type means the text is currently shown. Any
        // other type, including the state before the first tap, switches the text to visible.
        if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == inputType) {
            edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edittext.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eye.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eyes_close));
        } else {
            edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            edittext.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eye.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eyes_open));
        }
        // Places the cursor at the end of the text after the switch.
        edittext.setSelection(edittext.getText().toString().length());
    }

}
