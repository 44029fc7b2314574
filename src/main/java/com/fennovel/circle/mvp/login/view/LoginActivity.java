/*
 * Hosts the login screen: it picks one of two login fragments by Constant.CHINA, hands that
 * fragment the presenter, and acts as the contract View the presenter reports back to. Presenter
 * callbacks for SMS-button state, countdown text and the account are forwarded to the fragment, so
 * the fragment must exist before those callbacks arrive. Third-party logins come back through
 * onActivityResult for the Tencent SDK and through an EventBus "wxCode" event. A successful login
 * goes to MainActivity or, for an unbound account, to BindPhoneActivity, and both carry over the
 * launching intent's extras and data. picCaptcha is shared between the image-code dialog and later
 * SMS code logins.
 */
package com.fennovel.circle.mvp.login.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.mvp.login.contract.LoginContract;
import com.fennovel.circle.mvp.login.presenter.LoginPresenter;
import com.fennovel.circle.push.PushManager;
import com.fennovel.circle.udesk.FloatViewManager;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.utils.LogoutUtil;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.fennovel.circle.view.dialog.DialogForImageCode;
import com.cyrara.AnimationUtil;
import com.cyrara.BaseActivity;
import com.cyrara.MvpBaseActivity;
import com.cyrara.StatusCompat;
import com.lzf.easyfloat.interfaces.OnPermissionResult;
import com.lzf.easyfloat.permission.PermissionUtils;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**登录页面
 */
public class LoginActivity extends MvpBaseActivity<LoginContract.View, LoginPresenter> implements LoginContract.View {

    /**
     * Created in initView; every fragment-facing call later in this class (SMS state, countdown
     * text, getAccount, onActivityResult) goes through this reference.
     */
    private LoginBaseFragment myLoginFragment;

    /**
     * Image verification text from DialogForImageCode; it stays empty until the user confirms that
     * dialog, and after that it is sent with every loginByCaptcha call.
     */
    private String picCaptcha = "";
    /**
     * Created on the first onCapchaImageError and reused afterwards, so the button listener is
     * attached only once.
     */
    private DialogForImageCode vCommonDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this,"login_page","login_page");
        setContentView(R.layout.activity_login_new);
        LogoutUtil.logoutRelease();
        StatusCompat.setStatusBarColor(this, false, Color.parseColor("#f1faff"));
        initView();
        SharedPreferenceUtil.getInstance(this).setImeiUdesk("");
        //创建自定义窗口，并设置窗口的权限
        if (!PermissionUtils.checkPermission(this)) {
            showPermissionDialog();
        }else{
            // The application-wide flag keeps the float view from being initialized again on later
            // visits to this screen; when it is already set, only the message status is reset to
            // false.
            if (!MyApplication.isCustomerInti()) {
                FloatViewManager.getInstance().intiFloatView(this);
                FloatViewManager.getInstance().showFloatView();
                MyApplication.setCustomerInti(true);
            }else {
                FloatViewManager.getInstance().setMsgStatus(false, this);
            }
        }

    }

    /**
     * OK requests overlay permission, and a grant runs the same guarded one-time float view setup
     * as onCreate; Cancel does nothing, so no float view appears.
     */
    private void showPermissionDialog() {
        new CommonDialog(LoginActivity.this).createDialog()
                .setContentText(getResources().getString(R.string.permission_float_notice))
                .setButtonOk(getResources().getString(R.string.enter))
                .setButtonCancel(getResources().getString(R.string.cancel)).setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick(View view) {
                PermissionUtils.requestPermission(LoginActivity.this, new OnPermissionResult() {
                    @Override
                    public void permissionResult(boolean isOpen) {
                        if (isOpen) {
                            if (!MyApplication.isCustomerInti()) {
                                FloatViewManager.getInstance().intiFloatView(LoginActivity.this);
                                FloatViewManager.getInstance().showFloatView();
                                MyApplication.setCustomerInti(true);
                            }
                        }
                    }
                });
            }
        }).setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
            @Override
            public void onNegativeClick(View view) {
            }
        }).showDialog();
    }

    /**
     * The fragment is chosen once here, and the screen's behaviour for the rest of its life
     * depends on this choice.
     */
    private void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (Constant.CHINA == 2){
            myLoginFragment = new LoginFragment();
            transaction.add(R.id.login_fragment, myLoginFragment);
        }else {
            myLoginFragment = new LoginAbroadFragment();
            transaction.add(R.id.login_fragment, myLoginFragment);
        }
        transaction.commit();
        // commit() runs the transaction later, but this is a plain field assignment on the
        // fragment object, so the presenter is in place before the fragment attaches.
        myLoginFragment.setLoginPresenter(getPresenter());

        setSlidingoffImp(new BaseActivity.SlidingoffImp() {
            @Override
            public void toConsumption() {
            }
        });

        //国内才显示用户协议
        if (Constant.CHINA == 2){
            // The agreement dialog appears until the user agrees once; it cannot be dismissed by
            // touching outside or pressing back, so the user has to choose a button.
            if (!SharedPreferenceUtil.getInstance(this).getIsAgreedAgreedment()){
                final Dialog mAlertDialog = new Dialog(this, R.style.CommonDialogStyle);
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_agreedment, null);
                TextView tvContent = view.findViewById(R.id.tvContent);
                Button btnOk = view.findViewById(R.id.btnOk);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferenceUtil.getInstance(LoginActivity.this).setIsAgreeAgreement(true);
                        mAlertDialog.dismiss();
                    }
                });

                Button btnCancel = view.findViewById(R.id.btnCancel);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining stores false and closes the activity, so the dialog is shown
                        // again the next time this screen opens.
                        SharedPreferenceUtil.getInstance(LoginActivity.this).setIsAgreeAgreement(false);
                        mAlertDialog.dismiss();
                        finish();
                    }
                });

                mAlertDialog.show();
                mAlertDialog.setContentView(view);
                mAlertDialog.setCanceledOnTouchOutside(false);
                mAlertDialog.setCancelable(false);

                SpannableString sContentService = new SpannableString(getResources().getString(R.string.agreedment_skip_1));
                // The span covers the whole string, so the full phrase is one link;
                // updateDrawState removes the underline and sets link and background colors.
                sContentService.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CommonUtil.startCommonWebActivity(LoginActivity.this, Constant.URL_SERVICE_AGREEMENT(), getResources().getString(R.string.service_agreement));

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.setColor(getResources().getColor(R.color.color_00a0e9));
                        ds.bgColor = getResources().getColor(R.color.color_ffffff);

                    }
                }, 0, sContentService.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString sContentPrivacy = new SpannableString(getResources().getString(R.string.agreedment_skip_11));
                sContentPrivacy.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        CommonUtil.startCommonWebActivity(LoginActivity.this, Constant.URL_PRIVACY_POLICY(), getResources().getString(R.string.privacy_policy));

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                        ds.setColor(getResources().getColor(R.color.color_00a0e9));
                        ds.bgColor = getResources().getColor(R.color.color_ffffff);

                    }
                }, 0, sContentPrivacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // The text is assembled as service link, then privacy link, then plain trailing
                // text.
                tvContent.append(sContentService);
                tvContent.append(sContentPrivacy);
                tvContent.append(getResources().getString(R.string.agreedment_skip_2));
                // Without LinkMovementMethod the ClickableSpans would be drawn but would not react
                // to taps.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Sends the current picCaptcha along with the phone and SMS code.
     */
    public void loginByCaptcha(String phoneNumber, String smsCode) {
        getPresenter().loginByCaptcha(phoneNumber, smsCode, picCaptcha);
    }

    /**
     * The first request goes out with an empty image code; if the presenter calls
     * onCapchaImageError, the dialog's OK handler repeats the request with the entered code.
     */
    public void getCaptcha(String phoneNumber) {
        getPresenter().getCaptcha(phoneNumber, "");
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        showProgressDialog(R.string.please_wait);
    }

    @Override
    public void closeProgress() {
        closeProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void onLoginSuccess() {
        MobclickAgent.onEvent(this,"logoin_success","登陆成功");
        goMainActivity();
    }

    @Override
    public void onCapchaImageError() {
        // On the first call the dialog is built and shown; later calls only show the existing
        // dialog again.
        if (vCommonDialog == null) {
            vCommonDialog = new DialogForImageCode(LoginActivity.this);
            vCommonDialog.createDialog().showDialog().setOnDialogButtonClickListener(new DialogForImageCode.OnDialogButtonClickListener() {
                @Override
                public void onOk(String editString) {
                    // The value is kept so that the following loginByCaptcha call sends the same
                    // image code.
                    picCaptcha = editString;
                    // Uses the fragment's account rather than a passed-in number, so the retry
                    // goes to whatever number the fragment currently holds.
                    getPresenter().getCaptcha(myLoginFragment.getAccount(), picCaptcha);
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
    public void onGetCaptchaSuccess() {
        Toast.makeText(this, getResources().getString(R.string.sms_code_send_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthorizationFail() {
        Toast.makeText(this, "授权登录异常", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setGetVerificationCodeClickable(boolean state) {
        myLoginFragment.setSmsCodeState(state);
    }

    @Override
    public void upDataCountTimeText(String time) {
        myLoginFragment.setSmsCodeStateTime(time);
    }

    @Override
    public void isBindPhone(String name, String openId, String headImageUrl, boolean isBind) {
        // For an unbound account the third-party profile values are passed to BindPhoneActivity,
        // along with the launch intent's extras and data, so they reach the next screen.
        if (isBind) {
            goMainActivity();
        } else {
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("openId", openId);
            intent.putExtra("headImageUrl", headImageUrl);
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
    }

    /**
     * Registers a push tag holding the stored account id before moving on, then forwards the
     * launch intent's extras and data to MainActivity and closes this screen.
     */
    private void goMainActivity() {
        /**
         * 将用户id作为标签注册推送
         */
        Set<String> set = new HashSet<>();
        set.add(SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId());
        PushManager.registerPushTag(set);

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
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onMessageEvent(EventBusModel event) {
        // A "wxCode" event carries the WeChat code in msg and starts the presenter's WeChat login;
        // a "udeskMsg" event marks the float view as having a message; other tags are ignored.
        if (event.tag.equals("wxCode")) {
            String t = event.msg;
            getPresenter().loginBywx(t);
            Log.e("TAG", "收到微信code");
        } else if (event.tag.equals("udeskMsg")) {
            FloatViewManager.getInstance().setMsgStatus(true, this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Tencent SDK; handleResultData runs only for this exact
        // request/result pair, and the fragment then receives every result as well.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
        if (requestCode == 10100 && resultCode == 11101) {
            Tencent.handleResultData(data, null);
        }
        myLoginFragment.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity in both branches; only when Constant.CHINA is 2 does it also
        // play the exit animation. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (Constant.CHINA==2) {
                finish();
                AnimationUtil.animationRunOut(this);
            }else {
                back();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }

    @Override
    public void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The decor view's window token lets this method hide the keyboard without knowing which
        // field has focus.
        View v = getWindow().getDecorView();
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
