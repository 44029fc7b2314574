/*
 * Runs an email registration screen: the user enters an email, asks for a verification code, types
 * the code and a password, and RegisteredPresenter does the registration and reports back through
 * the RegisteredContract.View methods here. Clicks arrive in onViewClicked, text changes go to
 * watchers the presenter attaches, and the presenter's callbacks turn the register and code
 * buttons on or off, show progress and open the main or login screen. When JimiBaseSDK.isIsChina()
 * is false, a Facebook login helper is loaded by reflection and its token goes to the presenter.
 * Focus and soft-keyboard listeners share boolean flags that show the email-domain hint list and
 * shrink and lift the logo and form while the keyboard is open.
 */
package com.fennovel.circle.abroad.register.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.fennovel.base.JimiBaseSDK;
import com.fennovel.base.facebook.FacebookImp;
import com.fennovel.base.facebook.FacebookListener;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.abroad.chosearea.ChoiceAreaActivity;
import com.fennovel.circle.abroad.chosearea.bean.CountryInfo;
import com.fennovel.circle.abroad.register.contract.RegisteredContract;
import com.fennovel.circle.abroad.register.presenter.RegisteredPresenter;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.cancel.RxManager;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.mvp.home.bind.view.ZXScanActivity;
import com.fennovel.circle.mvp.home.home.adapter.EmailHintAdapter;
import com.fennovel.circle.mvp.login.FaceBookLoginedActivity;
import com.fennovel.circle.mvp.login.view.LoginActivity;
import com.fennovel.circle.push.PushManager;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.utils.CommonUtil;
import com.cyrara.LocalManageUtil;
import com.fennovel.circle.utils.SoftKeyBoardListener;
import com.fennovel.circle.utils.ToastUtil;
import com.fennovel.circle.utils.UIUtils;
import com.fennovel.circle.view.button.ButtonTextView;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.zscan.core.DensityUtils;
import com.cyrara.AnimationUtil;
import com.cyrara.BaseActivity;
import com.cyrara.MvpBaseActivity;
import com.cyrara.StatusCompat;
import com.cyrara.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RegisteredActivity extends MvpBaseActivity<RegisteredContract.View, RegisteredPresenter> implements RegisteredContract.View {
    /**
     * Stays null when JimiBaseSDK.isIsChina() is true or the reflective load fails, so every use
     * checks it for null first.
     */
    private FacebookImp facebookImp;
    /**
     * Built on each Facebook login success and handed to the presenter with the token, so the
     * presenter can start the bind screen with it.
     */
    private Intent toFaceBindIntent;
    /**
     * Created only when Constant.ABROAD is 2, which is also the only case in which onViewClicked
     * shows it.
     */
    private Dialog dialog;
    /**
     * Counts code requests since the last reset, from 0 to 2. The third click shows the dialog and
     * resets the count to 0.
     */
    private int sendCodeCount;
    /**
     * Set while the email field has focus, so keyBoardShow knows whether to show the hint list
     * again.
     */
    private boolean emailFocus;
    /**
     * Tracks the latest keyboard event: true after a show and false after a hide. The delayed hide
     * reads it to skip the collapse when the keyboard reopens within 100 ms.
     */
    private boolean isShowKbTag;
    /**
     * Whether the collapsed layout from showKb is in place. It stops repeated show events from
     * running the shrink animation again.
     */
    private boolean isShowKb;
    @BindView(R.id.hintRv)
    RecyclerView hintRecycleView;
    @BindView(R.id.tvTitleRightButton)
    TextView tvTitleRightButton;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.checkAgree)
    CheckBox checkAgree;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.layoutBack)
    RelativeLayout layoutBack;
    //邮箱
    @BindView(R.id.tv_input_email)
    EditText tvInputEmail;
    //验证码
    @BindView(R.id.tv_input_captcha_code)
    EditText tvInputCaptchaCode;
    //密码
    @BindView(R.id.tv_input_password)
    EditText tvInputPassword;
    @BindView(R.id.btGetSmsCode)
    Button btGetSmsCode;
    @BindView(R.id.rb_registered)
    ButtonTextView rbRegistered;
    @BindView(R.id.rb_facebookLogin)
    ImageView ivFacebook;
    @BindView(R.id.ll_otherLogin)
    LinearLayout ll_otherLogin;

    @BindView(R.id.eye)
    ImageView eye;
    @BindView(R.id.ll_psw)
    RelativeLayout ll_psw;
    @BindView(R.id.ll_eamil)
    LinearLayout ll_eamil;
    @BindView(R.id.ll_code)
    LinearLayout ll_code;
    @BindView(R.id.loginRLay)
    LinearLayout loginRLay;
    @BindView(R.id.login_jimimax_log)
    ImageView login_jimimax_log;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @OnClick({R.id.tvBack, R.id.btGetSmsCode, R.id.rb_registered, R.id.eye, R.id.rb_facebookLogin, R.id.tvTitleRightButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                back();
                break;
            case R.id.rb_registered:
                // Registration needs the agreement box to be checked. The three field values are
                // trimmed before the presenter sees them.
                if (checkAgree.isChecked()) {
                    getPresenter().register(tvInputEmail.getText().toString().trim(), tvInputCaptchaCode.getText().toString().trim(), tvInputPassword.getText().toString().trim());
                } else {
                    ToastUtil.showToast(this,R.string.agree_policy);
                }
                break;
            case R.id.btGetSmsCode:
                // Checks the email format before any request. An invalid email only shows a toast
                // and leaves sendCodeCount as it is.
                if (!CommonUtil.isEmail(tvInputEmail.getText().toString().trim())) {
                    Toast.makeText(this, getResources().getString(R.string.register_email_invalid), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Click 1 sets the count to 1 and sends a request. Click 2 sets it to 2 and sends
                // one. Click 3 finds 2, resets it to 0 and shows the dialog without sending. Click
                // 4 starts over at 1.
                if (Constant.ABROAD == 2 && sendCodeCount == 2) {
                    sendCodeCount = 0;
                    dialog.show();
                } else {
                    sendCodeCount++;
                    // Sends the trimmed email with the fixed second argument "1".
                    getPresenter().getCaptcha(tvInputEmail.getText().toString().trim(), "1");
                }
                break;
            case R.id.eye:
                setPasswordEye(tvInputPassword);
                break;
            case R.id.rb_facebookLogin:
                facebookLogin();
                break;
            case R.id.tvTitleRightButton:
                startActivity(new Intent(this, ChoiceAreaActivity.class));
            default:
                break;
        }
    }

    /**
     * Builds the dialog once, centred and full width, with 12 dp padding on the sides and 20 dp at
     * the bottom. Both its buttons only close it, and tapping outside closes it too.
     */
    private void intDialog() {
        dialog = new Dialog(this, R.style.MyDialogShare);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_register, null);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.popwin_anim_style);
        window.getDecorView().setPadding(DensityUtils.dip2px(12), 0, DensityUtils.dip2px(12), DensityUtils.dip2px(20));
        // Width and height are written into the window's attributes object, which fixes the dialog
        // to full width and content height.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initDate, focusListener and the other setup calls,
        // because they all use bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        ButterKnife.bind(this);
        initDate();
        initFaceBook();
        addTextChangedListener();
        // Asks the presenter for area data at start. onResume separately applies whatever area
        // info is stored.
        getPresenter().getAreaInfo();
        // The dialog and the Facebook status request exist only in this mode. This keeps dialog
        // non-null whenever the code-count branch shows it.
        if (Constant.ABROAD == 2) {
            getFbStatus();
            intDialog();
        }
        layoutBack.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f1faff));
        StatusCompat.setStatusBarColor(this, false, Color.parseColor("#f1faff"));
        focusListener();

        // Registers an empty sliding callback, so the base activity gets an implementation that
        // does nothing.
        setSlidingoffImp(new BaseActivity.SlidingoffImp() {
            @Override
            public void toConsumption() {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the stored area info again on each resume, so a choice made on ChoiceAreaActivity
        // is picked up when the user returns.
        String areaInfo = SharedPreferenceUtil.getInstance(this).getAreaInfo();
        CountryInfo countryInfo = new Gson().fromJson(areaInfo, CountryInfo.class);
        // The null checks skip the update when nothing is stored or the JSON has no node name. The
        // domain is stored only together with a name.
        if (countryInfo != null && countryInfo.getNodeName() != null) {
            setAreaInfo(countryInfo.getNodeName());
            SharedPreferenceUtil.getInstance(this).setServiceEnvironment(countryInfo.getDomain());
        }
    }

    @Override
    public void setAreaInfo(String areaInfo) {
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel animationModel) {
        // Closes this screen once another screen posts the "facebookLogined" event.
        if (animationModel.tag.equals("facebookLogined")) {
            finish();
        }
    }

    @Override
    public void onLoginSuccess() {
        MobclickAgent.onEvent(this, "logoin_success", "登陆成功");
        goMainActivity();
    }

    /**
     * Registers the account id as a push tag, then opens MainActivity. Extras and data from the
     * launching intent are passed on so the main screen receives them.
     */
    private void goMainActivity() {
        Set<String> tag = new HashSet<>();
        String accountId = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
        tag.add(accountId);
        PushManager.registerPushTag(tag);
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK is set together with FLAG_ACTIVITY_NEW_TASK. registerSuccess builds
        // the same intent without this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Both checks guard against a launch with no extras or no data. The missing piece is
        // simply not copied.
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        if (getIntent() != null && getIntent().getData() != null) {
            intent.setData(getIntent().getData());
        }
        startActivity(intent);
        finish();
        AnimationUtil.animationRunIn(this);
    }

    @Override
    protected RegisteredPresenter createPresenter() {
        return new RegisteredPresenter(this);
    }

    private void facebookLogin() {
        // Does nothing when the Facebook helper could not be created.
        if (facebookImp != null) facebookImp.facebookLogin(this);
    }


    private void initDate() {
        tvTitle.setText(getString(R.string.register));
        // The register button starts disabled and changeButtonState turns it on. Both background
        // colors are set to the same value.
        rbRegistered.setClickable(false);
        rbRegistered.setBackGround(Color.parseColor("#8b8b8b"), Color.parseColor("#8b8b8b"));
        //隐私协议
        tvAgreement.setText(getResources().getString(R.string.user_agreement_note) + " ");
        SpannableString serviceAgreementSpannable = new SpannableString(getResources().getString(R.string.service_agreement));
        serviceAgreementSpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                CommonUtil.startCommonWebActivity(RegisteredActivity.this, "http://app.sample-host.example/static/servicAgreement.html", getResources().getString(R.string.service_agreement));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                // Removes the underline and applies the link color, so the span looks like colored
                // text.
                textPaint.setUnderlineText(false);
                textPaint.setColor(getResources().getColor(R.color.color_00a0e9));
            }
        }, 0, serviceAgreementSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString blankSpan = new SpannableString(" 、");

        SpannableString privacyPopicySpannable = new SpannableString(getResources().getString(R.string.privacy_policy));
        privacyPopicySpannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                CommonUtil.startCommonWebActivity(RegisteredActivity.this, "http://app.sample-host.example/static/privacyPolicy.html", getResources().getString(R.string.privacy_policy));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                textPaint.setUnderlineText(false);
                textPaint.setColor(getResources().getColor(R.color.color_00a0e9));
            }
        }, 0, privacyPopicySpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAgreement.append(serviceAgreementSpannable);
        tvAgreement.append(blankSpan);
        tvAgreement.append(privacyPopicySpannable);
        // Without LinkMovementMethod, the TextView would not send taps to the ClickableSpans.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        setSlidingoffImp(new BaseActivity.SlidingoffImp() {
            @Override
            public void toConsumption() {
            }
        });
        // Limits the email field to 128 characters.
        tvInputEmail.setFilters(new InputFilter[]{new InputFilter.LengthFilter(128)});

        List<String> listStr = new ArrayList<>();
        listStr.add("gmail.com");
        listStr.add("hotmail.com");
        listStr.add("icloud.com");
        listStr.add("yahoo.com");
        listStr.add("libero.it");

        // For an Italian app language, or for no saved language with an Italian system locale,
        // libero.it moves from last to first. For example, the list becomes libero.it, gmail.com,
        // hotmail.com, icloud.com, yahoo.com. The remove call depends on libero.it being last.
        if (SharedPreferenceUtil.getInstance(this).getLanguage().equals("it")) {
            listStr.remove(listStr.size() - 1);
            listStr.add(0, "libero.it");
        } else {
            if (SharedPreferenceUtil.getInstance(this).getLanguage().isEmpty()) {
                if (LocalManageUtil.getSystemLocale(this).getLanguage().equals("it")) {
                    listStr.remove(listStr.size() - 1);
                    listStr.add(0, "libero.it");
                }
            }
        }
        EmailHintAdapter emailHintAdapter = new EmailHintAdapter(R.layout.item_email_hint, listStr);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        hintRecycleView.setLayoutManager(mLayoutManager);
        hintRecycleView.setAdapter(emailHintAdapter);
        emailHintAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String email = tvInputEmail.getText() + listStr.get(position);
                tvInputEmail.setText(email);
            }
        });

    }

    private void initFaceBook() {
        // The helper is loaded by class name only when isIsChina is false. Any exception is
        // printed and leaves facebookImp null.
        if (!JimiBaseSDK.isIsChina()) {
            try {
                facebookImp = (FacebookImp) JimiBaseSDK.getReflexInstance("", "jimi.libfacebook.com.FacebookManerger").newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (facebookImp != null) {
                // Logs out first, so each login starts without a leftover session.
                facebookImp.logOut();
            }
        }
        if (facebookImp != null) {
            facebookImp.initFaceBook(new FacebookListener() {
                @Override
                public void loginSuccess(String token, JSONObject object) {
                    // Reads the email and the picture.data.url field from the profile JSON, then
                    // bundles them with the token for the bind screen.
                    String email = object.optString("email");
                    String url = object.optJSONObject("picture").optJSONObject("data").optString("url");
                    toFaceBindIntent = new Intent(RegisteredActivity.this, FaceBookLoginedActivity.class);
                    toFaceBindIntent.putExtra("email", email);
                    toFaceBindIntent.putExtra("url", url);
                    toFaceBindIntent.putExtra("token", token);
                    // The presenter checks the token and decides what to do with the prepared
                    // intent.
                    getPresenter().checkfbInfo(token, toFaceBindIntent);
                }

                @Override
                public void onCancel() {
                    // A cancelled login shows the same toast as a failed request.
                    ToastUtil.showToast(RegisteredActivity.this,R.string.request_fail);
                }

                @Override
                public void onError(String message) {
                    ToastUtil.showToast(RegisteredActivity.this,message);
                }
            });
        }
    }


    /**
     * Opens the scanner screen for result with request code 100 and brings an existing instance to
     * the front instead of creating a new one.
     */
    private void startZXScanActivity() {
        Intent intent = new Intent();
        intent.setClass(this, ZXScanActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("udesk", 1);
        startActivityForResult(intent, 100);
        AnimationUtil.animationRunIn(this);
    }

    /**
     * System back and the title back button both go through back(), so both close the screen with
     * the same exit animation.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        finish();
        AnimationUtil.animationRunOut(this);
    }


    private void addTextChangedListener() {
        // The presenter watches all three fields. It can then call changeButtonState as the text
        // changes.
        getPresenter().addTextChangedListener(tvInputEmail);
        getPresenter().addTextChangedListener(tvInputPassword);
        getPresenter().addTextChangedListener(tvInputCaptchaCode);
    }


    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        // Dismisses any dialog already showing before making a new one, so at most one progress
        // dialog is visible. mProgressDialog is inherited from the base activity.
        closeProgress();
        mProgressDialog = new WaitProgressDialog();
        mProgressDialog.show(this, getString(R.string.please_wait), false);
    }

    @Override
    public void closeProgress() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    @Override
    public void toLoginActivity() {
        // Passes the trimmed email to the login screen under "EMAIL_KEY", then closes this screen.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("EMAIL_KEY", tvInputEmail.getText().toString().trim());
        startActivity(intent);
        finish();
    }

    @Override
    public void changeButtonState() {
        // The button is enabled only when the untrimmed code is exactly 6 characters and the
        // trimmed password is 6 to 20 characters. For example, code "123456" with password "abc12"
        // (5 characters) stays disabled. The email is not checked here.
        if (tvInputCaptchaCode.getText().toString().length() == 6 && tvInputPassword.getText().toString().trim().length() >= 6 && tvInputPassword.getText().toString().trim().length() <= 20) {
            rbRegistered.setClickable(true);
            rbRegistered.setBackGround(Color.parseColor("#00a0e9"), Color.parseColor("#00a0e9"));
        } else {
            rbRegistered.setClickable(false);
            rbRegistered.setBackGround(Color.parseColor("#8b8b8b"), Color.parseColor("#8b8b8b"));
        }
    }

    @Override
    public void upDataCountTimeText(String str) {
        // Sets the code button's label to whatever text the presenter passes.
        btGetSmsCode.setText(str);
    }

    @Override
    public void setGetVerificationCodeClickable(boolean clickable) {
        // Changes the text color along with clickability, so the disabled state is visible.
        if (clickable) {
            btGetSmsCode.setTextColor(getResources().getColor(R.color.color_00a0e9));
        } else {
            btGetSmsCode.setTextColor(getResources().getColor(R.color.color_ff8b8b8b));
        }
        btGetSmsCode.setClickable(clickable);
    }

    @Override
    public void registerSuccess() {
        Set<String> tag = new HashSet<>();
        String accountId = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
        tag.add(accountId);
        PushManager.registerPushTag(tag);
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        if (getIntent() != null && getIntent().getData() != null) {
            intent.setData(getIntent().getData());
        }
        startActivity(intent);
        finish();
        AnimationUtil.animationRunIn(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sends activity results to the Facebook helper so it can finish its login flow. No other
        // request code is handled here.
        if (facebookImp != null) facebookImp.onActivityResult(requestCode, resultCode, data);
    }


    private void getFbStatus() {
        // retry(2) subscribes again up to twice after an error, so up to three attempts. The
        // result is handled on the main thread because it changes views.
        RetrofitHelper.getApiService().getFbLoginState().retry(2).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<String>(new RxManager()) {
            @Override
            public void onSuccess(ResponseResult<String> response) {
                String value = response.getData();
                // An empty value or the string "false" hides the Facebook button and the
                // other-login row. Any other value shows them. A failure leaves them as the layout
                // set them.
                if (StringUtils.isEmpty(value) || "false".equals(value)) {
                    ivFacebook.setVisibility(View.GONE);
                    ll_otherLogin.setVisibility(View.GONE);
                } else {
                    ivFacebook.setVisibility(View.VISIBLE);
                    ll_otherLogin.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
            }

            @Override
            public void onException(int exceptionCode) {
                super.onException(exceptionCode);
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void focusListener() {
        tvInputEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The email field's focus controls the hint list and highlights its row. The other
                // two fields below only change their row background.
                if (hasFocus) {
                    emailFocus = true;
                    scrollView.setVisibility(View.VISIBLE);
                    ll_eamil.setBackground(ContextCompat.getDrawable(RegisteredActivity.this, R.drawable.shape_8_login_check));
                } else {
                    emailFocus = false;
                    scrollView.setVisibility(View.GONE);
                    ll_eamil.setBackground(ContextCompat.getDrawable(RegisteredActivity.this, R.drawable.shape_white_8));
                }
            }
        });
        tvInputCaptchaCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ll_code.setBackground(ContextCompat.getDrawable(RegisteredActivity.this, R.drawable.shape_8_login_check));
                } else {
                    ll_code.setBackground(ContextCompat.getDrawable(RegisteredActivity.this, R.drawable.shape_white_8));
                }
            }
        });
        tvInputPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ll_psw.setBackground(ContextCompat.getDrawable(RegisteredActivity.this, R.drawable.shape_8_login_check));
                } else {
                    ll_psw.setBackground(ContextCompat.getDrawable(RegisteredActivity.this, R.drawable.shape_white_8));
                }
            }
        });
        SoftKeyBoardListener.setListener(RegisteredActivity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // The hint list comes back only if the email field still has focus, because
                // keyBoardHide always hides it.
                if (emailFocus) {
                    scrollView.setVisibility(View.VISIBLE);
                }
                isShowKbTag=true;
                showKb();
            }

            @Override
            public void keyBoardHide(int height) {
                scrollView.setVisibility(View.GONE);
                isShowKbTag=false;
                // Waits 100 ms before collapsing. If the keyboard reappears in that time, for
                // example when focus moves between fields, isShowKbTag is true again and hideKb is
                // skipped, avoiding a collapse followed by an expand.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 在这里处理要延迟执行的代码
                        if (!isShowKbTag) {
                            hideKb();
                        }
                    }
                }, 100);

            }
        });
    }

    private void showKb() {
        // Repeated show events return here, so the shrink runs once until hideKb clears the flag.
        if (isShowKb) {
            return;
        }
        isShowKb = true;
        ObjectAnimator ox = ObjectAnimator.ofFloat(login_jimimax_log, "scaleX", 1.0f, 0.5f);
        ObjectAnimator oy = ObjectAnimator.ofFloat(login_jimimax_log, "scaleY", 1.0f, 0.5f);
        AnimatorSet animatorSet = new AnimatorSet();

        // A pivot at the top-left corner keeps the logo's top-left point fixed as it scales to
        // half size. The pivot stays in place for hideKb.
        login_jimimax_log.setPivotX(0);
        login_jimimax_log.setPivotY(0);
        // Three 200 ms animator sets start together: logo scale, logo lift of 31 dp, and form lift
        // of 80 dp.
        animatorSet.setDuration(200);
        animatorSet.playTogether(ox, oy);
        animatorSet.start();


        ObjectAnimator logoLift = ObjectAnimator.ofFloat(login_jimimax_log, "translationY", 0f, -UIUtils.dp2px(Objects.requireNonNull(this), 31));
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.setDuration(200);
        animatorSet2.playTogether(logoLift);
        animatorSet2.start();

        ObjectAnimator formLift = ObjectAnimator.ofFloat(loginRLay, "translationY", 0f, -UIUtils.dp2px(Objects.requireNonNull(this), 80));
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.setDuration(200);
        animatorSet3.playTogether(formLift);
        animatorSet3.start();
    }

    private void hideKb() {
        // Clears the flag so the next keyboard show can shrink again. Each animation runs from the
        // showKb end values back to scale 1 and zero translation.
        isShowKb = false;
        ObjectAnimator ox = ObjectAnimator.ofFloat(login_jimimax_log, "scaleX", 0.5f, 1f);
        ObjectAnimator oy = ObjectAnimator.ofFloat(login_jimimax_log, "scaleY", 0.5f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(ox, oy);
        animatorSet.start();

        ObjectAnimator logoLift = ObjectAnimator.ofFloat(login_jimimax_log, "translationY", -UIUtils.dp2px(Objects.requireNonNull(this), 31), 0f);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.setDuration(200);
        animatorSet2.playTogether(logoLift);
        animatorSet2.start();

        ObjectAnimator formLift = ObjectAnimator.ofFloat(loginRLay, "translationY", -UIUtils.dp2px(Objects.requireNonNull(this), 80), 0f);
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.setDuration(200);
        animatorSet3.playTogether(formLift);
        animatorSet3.start();
    }

    private void setPasswordEye(EditText editText) {
        // The else branch sets the text class with TYPE_TEXT_VARIATION_VISIBLE_PASSWORD. So a
        // field showing plain text is switched back to masked, and any other input type,
        // including the layout's initial one, is switched to visible.
        if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == editText.getInputType()) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eye.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eyes_close));
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eye.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_eyes_open));
        }
        // Puts the cursor after the last character once the input type has been switched.
        editText.setSelection(editText.getText().toString().length());
    }
}
