/*
 * Drives an email-and-password login screen, with optional Facebook login, a region picker and a
 * customer-service entry. onCreateView binds the views, registers for bus events and a
 * notification receiver, asks the server whether to show Facebook login, and then initData fills
 * the form and wires its listeners. Text watchers keep the login button disabled until the inputs
 * look valid, and the click handler checks them again before passing an MD5 hash of the password
 * to the login presenter. Keyboard callbacks shrink and lift the logo and the form, and bus events
 * start Facebook login or open the customer-service chat. The region is read from a cached JSON
 * CountryInfo, or fetched and cached when none is stored, and its domain is set as the service
 * environment.
 */
package com.fennovel.circle.mvp.login.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.udesk.UdeskSDKManager;
import cn.udesk.callback.IInitCallBack;

import com.google.gson.Gson;
import com.fennovel.base.JimiBaseSDK;
import com.fennovel.base.facebook.FacebookImp;
import com.fennovel.base.facebook.FacebookListener;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.abroad.AreaInfoNetRequstTools;
import com.fennovel.circle.abroad.chosearea.ChoiceAreaActivity;
import com.fennovel.circle.abroad.chosearea.bean.CountryInfo;
import com.fennovel.circle.abroad.register.view.RegisteredActivity;
import com.fennovel.circle.abroad.retrievepassword.view.RetrievePasswordActivity;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.net.evenbus.CEnventBus;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.cancel.RxManager;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.mvp.home.home.adapter.EmailHintAdapter;
import com.fennovel.circle.mvp.login.FaceBookLoginedActivity;
import com.fennovel.circle.mvp.login.bean.FaceBookLoginedBean;
import com.fennovel.circle.mvp.login.bean.UdeskStatusBean;
import com.fennovel.circle.push.jpush.UdeskBroadcastReceiver;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.udesk.UDeskManager;
import com.fennovel.circle.udesk.UDeskUtil;
import com.fennovel.circle.utils.CommonUtil;
import com.cyrara.LocalManageUtil;
import com.fennovel.circle.utils.SoftKeyBoardListener;
import com.fennovel.circle.utils.ToastUtil;
import com.fennovel.circle.utils.UIUtils;
import com.fennovel.circle.view.button.ButtonTextView;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.cyrara.WaitProgressDialog;
import com.alterix.ChangeEnvironmentActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class LoginAbroadFragment extends LoginBaseFragment {
    @BindView(R.id.eye)
    ImageView eye;
    @BindView(R.id.tvAgreement)
    TextView tvAgreement;
    @BindView(R.id.checkAgree)
    CheckBox checkAgree;
    @BindView(R.id.rb_login)
    ButtonTextView rbLogin;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.loginRLay)
    RelativeLayout loginRLay;
    @BindView(R.id.login_jimimax_log)
    ImageView login_jimimax_log;

    @BindView(R.id.ll_username)
    LinearLayout ll_username;
    @BindView(R.id.ll_password)
    RelativeLayout ll_password;

    @BindView(R.id.rl_login)
    LinearLayout rlLogin;
    @BindView(R.id.rb_facebookLogin)
    ImageView ivFacebook;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.etPassword)
    EditText etPassword;

    @BindView(R.id.tvTitleRightButton)
    TextView tvTitleRightButton;

    @BindView(R.id.tvBack)
    TextView tvBack;

    @BindView(R.id.layoutBack)
    RelativeLayout layoutBack;

    @BindView(R.id.tvChangeEvn)
    TextView tvChangeEvn;

    @BindView(R.id.ll_otherLogin)
    LinearLayout ll_otherLogin;
    @BindView(R.id.hintRv)
    RecyclerView hintRecycleView;

    /**
     * Intent extra key under which the host activity may pass an email to prefill; it overrides
     * the remembered account in initData.
     */
    public static final String EMAIL_KEY = "EMAIL_KEY";
    /**
     * Built in the Facebook login callback with email, picture url and token, then handed to the
     * presenter's checkfbInfo.
     */
    private Intent toFaceBindIntent;
    /**
     * Loaded by reflection in initData, and only outside China; it stays null when loading fails,
     * so every Facebook call first checks for null.
     */
    private FacebookImp facebookImp;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * True while the email text passes CommonUtil.isEmail; it is also set directly when initData
     * prefills an email.
     */
    private boolean isEail;
    /**
     * True while the password field is non-empty; only the email watcher reads it.
     */
    private boolean isPassword;
    /**
     * Latest keyboard state from the listener; the delayed check in keyBoardHide reads it to
     * ignore a hide that is quickly followed by a show.
     */
    private boolean isShowKbTag;
    /**
     * Whether the "keyboard shown" animation is in effect, so repeated show callbacks do not
     * replay it.
     */
    private boolean isShowKb;
    /**
     * Mirrors email focus so a keyboard show re-displays the domain hint strip only while the
     * email field is focused.
     */
    private boolean emailFocus;
    /**
     * Shown before the customer-service status request; every callback of that request dismisses
     * it.
     */
    private WaitProgressDialog waitProgressDialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs on the main thread and branches on the event tag; each branch casts event data to the
     * type its tag implies, so a sender must pair tag and payload. A device update shows the wait
     * dialog and looks up customer-service status for the device encoding.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel event) {
        if (event.tag.equals("updata_device")) {
            String deviceId = ((UserDevice) event.data).getEncoding();
            waitProgressDialog.show(getActivity(), "", true);
            searchCustomerServiceStatus(deviceId);
        } else if (event.tag.equals("facebookLogined")) {
            String token = ((FaceBookLoginedBean) event.data).token;
            getLoginPresenter().loginByFacebook(token);
            Log.e("收到LOginBUS", "LOGIN");
        } else if (event.tag.equals("open_udesk")) {
            UdeskStatusBean udeskStatusBean = (UdeskStatusBean) event.getData();
            entryUdesk(udeskStatusBean.imei, udeskStatusBean.iccid, udeskStatusBean.typeNum, udeskStatusBean.uuid);
        }
    }

    /**
     * Created and registered once per fragment instance in registerUdeskService, and unregistered
     * in onDestroy.
     */
    private UdeskBroadcastReceiver receiver;

    /**
     * The null check makes repeat calls do nothing, so the receiver is never registered twice.
     */
    private void registerUdeskService() {
        if (receiver != null) {
            return;
        }
        final IntentFilter filter = new IntentFilter("notification_clicked");
        receiver = new UdeskBroadcastReceiver();
        getContext().registerReceiver(receiver, filter);
    }

    /**
     * Attaches device details as a product with the "Normal" tag, then opens the customer-service
     * entry for the given url.
     */
    private void entryUdesk(String imei, String iccid, String type, String url) {
        //添加商品
        UDeskUtil udeskUtil = new UDeskUtil();
        udeskUtil.createProducts(iccid, imei, type, "Normal");
        UDeskManager.getInstance().startEntry(getContext(), url);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: the views must be bound before initData, focusListener and the
        // background call touch them, and the wait dialog must exist before a "updata_device"
        // event can arrive.
        View rootView = inflater.inflate(R.layout.activity_login_abroad, container, false);
        ButterKnife.bind(this, rootView);
        CEnventBus.registerEventBus(this);
        registerUdeskService();
        tvBack.setVisibility(View.GONE);
        getFbStatus();
        waitProgressDialog = new WaitProgressDialog();
        initData();
        focusListener();
        layoutBack.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_f1faff));
        return rootView;
    }

    /**
     * Links focus, keyboard visibility and the domain hint strip. The strip is visible only while
     * the email field has focus and the keyboard is up.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void focusListener() {
        etEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    emailFocus = true;
                    ll_username.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_8_login_check));
                    scrollView.setVisibility(View.VISIBLE);
                } else {
                    emailFocus = false;
                    ll_username.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_white_8));
                    scrollView.setVisibility(View.GONE);
                }
            }
        });

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ll_password.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_8_login_check));
                } else {
                    ll_password.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_white_8));
                }
            }
        });
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (emailFocus) {
                    scrollView.setVisibility(View.VISIBLE);
                }
                isShowKbTag = true;
                showKb();
            }

            @Override
            public void keyBoardHide(int height) {
                // A 100 ms grace period: if the keyboard shows again before it ends, for example
                // while focus moves between the fields, isShowKbTag is true again and hideKb is
                // skipped, so the form does not bounce down and back up.
                scrollView.setVisibility(View.GONE);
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
        // Returns false so the touch is not consumed and the field still takes focus and places
        // the cursor as usual.
        etEmail.setOnTouchListener((v, event) -> {
            return false;
        });
    }

    /**
     * Over 200 ms, scales the logo to half size around its top-left corner and moves it up 31 dp,
     * and moves the login layout up 80 dp, making room above the keyboard. The guard stops a
     * second run until hideKb resets the flag.
     */
    private void showKb() {
        if (isShowKb) {
            return;
        }
        isShowKb = true;

        ObjectAnimator imageX = ObjectAnimator.ofFloat(login_jimimax_log, "scaleX", 1.0f, 0.5f);
        ObjectAnimator imageY = ObjectAnimator.ofFloat(login_jimimax_log, "scaleY", 1.0f, 0.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        // A pivot at 0,0 keeps the logo's top-left corner fixed while it shrinks, instead of
        // shrinking toward its centre; the pivot stays set for hideKb.
        login_jimimax_log.setPivotX(0);
        login_jimimax_log.setPivotY(0);
        animatorSet.setDuration(200);
        animatorSet.playTogether(imageX, imageY);
        animatorSet.start();

        ObjectAnimator logImage = ObjectAnimator.ofFloat(login_jimimax_log, "translationY", 0F, -UIUtils.dp2px(Objects.requireNonNull(getContext()), 31));
        AnimatorSet logFlip = new AnimatorSet();
        logFlip.setDuration(200);
        logFlip.playTogether(logImage);
        logFlip.start();

        ObjectAnimator bottomLayout = ObjectAnimator.ofFloat(loginRLay, "translationY", 0F, -UIUtils.dp2px(Objects.requireNonNull(getContext()), 80));
        AnimatorSet bottomFlip = new AnimatorSet();
        bottomFlip.setDuration(200);
        bottomFlip.playTogether(bottomLayout);
        bottomFlip.start();
    }

    /**
     * Plays the exact reverse of showKb with the same values and duration: scale 0.5 to 1, logo
     * from -31 dp to 0, layout from -80 dp to 0. It clears isShowKb so the next keyboard show
     * animates again.
     */
    private void hideKb() {

        isShowKb = false;
        ObjectAnimator imageX = ObjectAnimator.ofFloat(login_jimimax_log, "scaleX", 0.5f, 1.0f);
        ObjectAnimator imageY = ObjectAnimator.ofFloat(login_jimimax_log, "scaleY", 0.5f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.playTogether(imageX, imageY);
        animatorSet.start();

        ObjectAnimator logImage = ObjectAnimator.ofFloat(login_jimimax_log, "translationY", -UIUtils.dp2px(Objects.requireNonNull(getContext()), 31), 0F);
        AnimatorSet logFlip = new AnimatorSet();
        logFlip.setDuration(200);
        logFlip.playTogether(logImage);
        logFlip.start();

        ObjectAnimator bottomLayout = ObjectAnimator.ofFloat(loginRLay, "translationY", -UIUtils.dp2px(Objects.requireNonNull(getContext()), 80), 0F);
        AnimatorSet bottomFlip = new AnimatorSet();
        bottomFlip.setDuration(200);
        bottomFlip.playTogether(bottomLayout);
        bottomFlip.start();
    }

    /**
     * Re-reads the cached area on every resume, for example after returning from the area picker
     * opened by tvTitleRightButton, so the label and service environment follow the stored choice.
     * Unlike getAreaInfo it never fetches.
     */
    @Override
    public void onResume() {
        super.onResume();
        String areaInfo = SharedPreferenceUtil.getInstance(getParentsActivity()).getAreaInfo();
        Gson gson = new Gson();
        CountryInfo countryInfo = gson.fromJson(areaInfo, CountryInfo.class);
        if (countryInfo != null) {
            if (countryInfo.getNodeName() != null && countryInfo.getNodeName().length() > 0) {
                tvTitleRightButton.setText(countryInfo.getNodeName());
                SharedPreferenceUtil.getInstance(getContext()).setServiceEnvironment(countryInfo.getDomain());
            }
        }
    }

    /**
     * Uses the cached area when it has a non-empty node name, and returns early. Otherwise it
     * shows progress and fetches the country list; the first entry with isCurrentNode equal to 0
     * becomes the label, is saved as JSON and supplies the service-environment domain.
     */
    @Override
    public void getAreaInfo() {
        String areaInfo = SharedPreferenceUtil.getInstance(getParentsActivity()).getAreaInfo();
        Gson gson = new Gson();
        CountryInfo countryInfo = gson.fromJson(areaInfo, CountryInfo.class);
        if (countryInfo != null) {
            if (countryInfo.getNodeName() != null && countryInfo.getNodeName().length() > 0) {
                tvTitleRightButton.setText(countryInfo.getNodeName());
                SharedPreferenceUtil.getInstance(getContext()).setServiceEnvironment(countryInfo.getDomain());
                return;
            }
        }
        getParentsActivity().showProgress();
        AreaInfoNetRequstTools.getCountryInfo(new AreaInfoNetRequstTools.AreaInfoNetImp() {
            @Override
            public void onSuccess(ArrayList<CountryInfo> result) {
                getParentsActivity().closeProgress();
                // Progress is already closed, so a null list simply leaves the label unchanged; if
                // no entry matches, nothing is cached and the next call fetches again.
                if (result == null) return;
                for (CountryInfo countryInfo : result) {
                    if (countryInfo.getIsCurrentNode() == 0) {
                        tvTitleRightButton.setText(countryInfo.getNodeName());
                        String json = new Gson().toJson(countryInfo);
                        SharedPreferenceUtil.getInstance(getParentsActivity()).saveAreaInfo(json);
                        SharedPreferenceUtil.getInstance(getContext()).setServiceEnvironment(countryInfo.getDomain());
                        break;
                    }
                }
            }

            @Override
            public void onFail() {
                getParentsActivity().closeProgress();
            }

            @Override
            public void onException() {
                getParentsActivity().closeProgress();
            }
        });
    }

    /**
     * Forwards activity results to the Facebook implementation, because facebookLogin starts the
     * login flow with this fragment as host and its result comes back here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (facebookImp != null) {
            facebookImp.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Up to three attempts in total (the first try plus two retries). On success with status 1,
     * the chat SDK is initialised for the device; its success callback registers the id
     * "encoding,accountId", attaches the device as a product and opens the entry for the returned
     * uuid. Any other status shows a not-supported toast, and null data does nothing beyond
     * closing the dialog.
     */
    private void searchCustomerServiceStatus(String encoding) {
        Map<String, Object> params = new HashMap<>();
        params.put("encoding", encoding);
        RetrofitHelper.getApiService().searchCustomerServiceStatus(params)
                .retry(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UdeskStatusBean>(new RxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<UdeskStatusBean> result) {
                        waitProgressDialog.dismiss();
                        if (result.getData() != null) {
                            if (result.getData().status == 1) {
                                UDeskManager.getInstance().initCustomerWithoutOffline(encoding, new IInitCallBack() {
                                    @Override
                                    public void initSuccess(boolean b) {
                                        String customerDeviceId = encoding + "," + SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId();
                                        UdeskSDKManager.getInstance().setRegisterId(requireContext(), customerDeviceId);
                                        //注册完后 设置商品
                                        String iccid = result.getData().iccid;
                                        String typeNum = result.getData().typeNum;
                                        UDeskUtil udeskUtil = new UDeskUtil();
                                        udeskUtil.createProducts(iccid, encoding, typeNum, "Normal");
                                        UDeskManager.getInstance().startEntry(getContext(), result.getData().uuid);

                                    }
                                });

                            } else {
                                ToastUtil.showToast(getContext(), R.string.udesk_nosupport);
                            }
                        }

                    }

                    @Override
                    public void onFail(String errorMsg) {
                        super.onFail(errorMsg);
                        waitProgressDialog.dismiss();

                    }

                    @Override
                    public void onException(int status) {
                        waitProgressDialog.dismiss();
                        super.onException(status);
                    }
                });

    }

    /**
     * Left empty: this screen logs in with email and password and has no SMS code field to update.
     */
    @Override
    public void setSmsCodeState(boolean isEnble) {

    }

    @Override
    public void setSmsCodeStateTime(String text) {

    }


    /**
     * Prepares the form. It loads Facebook support, prefills the email, sets limits and the
     * password mode, builds the agreement text with two links, adds the text watchers, resolves
     * the area, then sets up the mail-domain hint strip. initFaceBook must run after facebookImp
     * is assigned here.
     */
    private void initData() {
        if (!JimiBaseSDK.isIsChina()) {
            try {
                facebookImp = (FacebookImp) JimiBaseSDK.getReflexInstance("", "jimi.libfacebook.com.FacebookManerger").newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (facebookImp != null) {
                // Logs out of any earlier Facebook session, so the next Facebook login starts
                // fresh.
                facebookImp.logOut();
            }
        }

        // A remembered account is applied first, so an email passed in the activity intent,
        // applied next, wins.
        String account = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountRemenber();
        if (!TextUtils.isEmpty(account)) {
            etEmail.setText(account);
            isEail = true;
        }

        Intent intent = getParentsActivity().getIntent();
        if (intent != null) {
            String email = intent.getStringExtra(EMAIL_KEY);
            if (email != null) {
                etEmail.setText(email);
                isEail = true;
            }
        }
        // Caps the email at 128 characters; the password starts masked, which setPasswordEye
        // relies on when telling the two states apart.
        InputFilter[] filters = {new InputFilter.LengthFilter(128)};
        etEmail.setFilters(filters);
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        tvAgreement.setText(getResources().getString(R.string.user_agreement_note) + " ");

        // The login button stays unclickable until the text watchers enable it.
        rbLogin.setClickable(false);

        SpannableString strAgree = new SpannableString(getResources().getString(R.string.service_agreement));
        strAgree.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CommonUtil.startCommonWebActivity(getParentsActivity(), "http://app.vendor.example/static/servicAgreement.html", getResources().getString(R.string.service_agreement));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_00a0e9));
            }
        }, 0, strAgree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Separator placed between the two clickable links in the agreement line.
        SpannableString strAll = new SpannableString(" 、");

        String strPrivacy = getResources().getString(R.string.privacy_policy);
        SpannableString spStrPrivacy = new SpannableString(strPrivacy);
        spStrPrivacy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                CommonUtil.startCommonWebActivity(getParentsActivity(), "http://app.vendor.example/static/privacyPolicy.html", getResources().getString(R.string.privacy_policy));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_00a0e9));
            }
        }, 0, spStrPrivacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAgreement.append(strAgree);
        tvAgreement.append(strAll);
        tvAgreement.append(spStrPrivacy);

        // Needed for ClickableSpan taps to be delivered; without it the two links render but do
        // not respond.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        addTextChangedListener();
        getAreaInfo();

        initFaceBook();
        // Domain suggestions, appended to whatever is already typed. For Italian, taken from the
        // saved language or, when none is saved, from the system locale, the last entry is moved
        // to the front, so the list becomes libero.it followed by the other four in order.
        List<String> listStr = new ArrayList<>();
        listStr.add("gmail.com");
        listStr.add("hotmail.com");
        listStr.add("icloud.com");
        listStr.add("yahoo.com");
        listStr.add("libero.it");
        if (SharedPreferenceUtil.getInstance(requireContext()).getLanguage().equals("it")) {
            listStr.remove(listStr.size() - 1);
            listStr.add(0, "libero.it");
        } else if (SharedPreferenceUtil.getInstance(requireContext()).getLanguage().isEmpty() && LocalManageUtil.getSystemLocale(requireContext()).getLanguage().equals("it")) {
            listStr.remove(listStr.size() - 1);
            listStr.add(0, "libero.it");
        }
        EmailHintAdapter adapter = new EmailHintAdapter(R.layout.item_email_hint, listStr);
        hintRecycleView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        hintRecycleView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                etEmail.setText(etEmail.getText() + listStr.get(position));
            }
        });
    }

    /**
     * On Facebook success, reads the email and the picture url from the returned JSON. Without an
     * email it only shows a failure toast. Otherwise it packs email, url and token into an intent
     * for FaceBookLoginedActivity and lets the presenter's checkfbInfo decide what to do with it.
     */
    private void initFaceBook() {
        if (facebookImp != null) {
            facebookImp.initFaceBook(new FacebookListener() {
                @Override
                public void loginSuccess(String token, JSONObject jsonObject) {
                    String email = jsonObject.optString("email");
                    String url = jsonObject.optJSONObject("picture").optJSONObject("data").optString("url");
                    if (StringUtils.isEmpty(email)) {
                        ToastUtil.showToast(getContext(), R.string.request_fail);
                    } else {
                        toFaceBindIntent = new Intent(getContext(), FaceBookLoginedActivity.class);
                        toFaceBindIntent.putExtra("email", email);
                        toFaceBindIntent.putExtra("url", url);
                        toFaceBindIntent.putExtra("token", token);
                        getLoginPresenter().checkfbInfo(token, toFaceBindIntent);
                    }
                }

                @Override
                public void onCancel() {
                    ToastUtil.showToast(getContext(), R.string.request_fail);
                }

                @Override
                public void onError(String message) {
                    ToastUtil.showToast(getContext(), message);
                }
            });
        }
    }

    private void facebookLogin() {
        if (facebookImp != null) {
            facebookImp.facebookLogin(LoginAbroadFragment.this);
        }
    }

    /**
     * Toggles the password between shown and masked by comparing the input type with the
     * visible-password type, and swaps the eye icon to match. The cursor is then moved to the end
     * of the text.
     */
    private void setPasswordEye(EditText view) {
        if ((InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) == view.getInputType()) {
            view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            view.setTransformationMethod(PasswordTransformationMethod.getInstance());
            eye.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_eyes_close));
        } else {
            view.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            view.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            eye.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_eyes_open));
        }
        view.setSelection(view.getText().toString().length());
    }

    /**
     * Handles each bound click. The environment label is not matched by any case here and falls to
     * the default; the separate onClick below handles it.
     */
    @OnClick({R.id.tvForgotPassword, R.id.tvAgreement, R.id.eye, R.id.toRegister, R.id.rb_login, R.id.rb_facebookLogin, R.id.tvChangeEvn, R.id.tvTitleRightButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rb_login:
                // Checks run in order and stop at the first failure: email format, a trimmed
                // password of at least 6 characters, then the agreement box. Only after that is
                // the password MD5-hashed and sent, with an empty third argument.
                final String userName = etEmail.getText().toString().trim();
                final String userPassword = etPassword.getText().toString().trim();
                if (!CommonUtil.isEmail(userName)) {
                    Toast.makeText(getContext(), getResources().getString(R.string.register_email_invalid), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (userPassword.length() < 6) {
                    Toast.makeText(getContext(), getResources().getString(R.string.register_password_short), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!checkAgree.isChecked()) {
                    ToastUtil.showToast(getContext(), R.string.agree_policy);
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "logoin_submit", "logoin_submit");
                String passwordMd5 = CommonUtil.md5Encryption(userPassword);
                getParentsActivity().hideKeyboard();
                getLoginPresenter().loginByEmail(userName, passwordMd5, "");
                break;
            case R.id.tvAgreement:
                CommonUtil.startCommonWebActivity(getParentsActivity(), "http://app.vendor.example/static/userAgreement.html", getResources().getString(R.string.user_agreement));
                break;
            case R.id.eye:
                setPasswordEye(etPassword);
                break;
            case R.id.toRegister:
                startActivity(new Intent(getActivity(), RegisteredActivity.class));
                break;
            case R.id.tvForgotPassword:
                // Passes the typed email under the "EMALL_KEY" extra and finishes the host
                // activity, so going back from password recovery does not return here.
                Intent intent = new Intent(getActivity(), RetrievePasswordActivity.class);
                intent.putExtra("EMALL_KEY", etEmail.getText().toString());
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.rb_facebookLogin:
                facebookLogin();
                break;
            case R.id.tvTitleRightButton:
                startActivity(new Intent(getActivity(), ChoiceAreaActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The email watcher enables the button when the email is valid and the password is non-empty.
     * The password watcher requires a valid email and at least 6 characters. Whichever field
     * changed last sets the state: blue and clickable, or grey and not.
     */
    private void addTextChangedListener() {
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isEail = CommonUtil.isEmail(s.toString().trim());
                if (isEail && isPassword) {
                    rbLogin.setClickable(true);
                    rbLogin.setBackGround(Color.parseColor("#00a0e9"), Color.parseColor("#00a0e9"));
                } else {
                    rbLogin.setClickable(false);
                    rbLogin.setBackGround(Color.parseColor("#8b8b8b"), Color.parseColor("#8b8b8b"));

                }
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isPassword records only emptiness; the 6-character rule for this watcher is
                // checked directly on the text below.
                if (s.toString().isEmpty()) {
                    isPassword = false;
                } else {
                    isPassword = true;
                }
                if (isEail && s.length() >= 6) {
                    rbLogin.setClickable(true);
                    rbLogin.setBackGround(Color.parseColor("#00a0e9"), Color.parseColor("#00a0e9"));
                } else {
                    rbLogin.setClickable(false);
                    rbLogin.setBackGround(Color.parseColor("#8b8b8b"), Color.parseColor("#8b8b8b"));

                }
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView through registerUdeskService.
        getContext().unregisterReceiver(receiver);
    }

    @Override
    public String getAccount() {
        // Returns an empty string when the view is not bound, so callers get no null, and
        // otherwise the trimmed email.
        return etEmail != null ? etEmail.getText().toString().trim() : "";
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Holds the uptime in milliseconds of the last ten taps on the environment label, oldest
     * first; it starts as zeros.
     */
    private long[] mHits = new long[10];

    @OnClick(R.id.tvChangeEvn)
    public void onClick() {
        clickMore();
    }

    /**
     * Shifts the history left by one and stores the current uptime at the end. If the oldest of
     * the last ten taps is less than 2000 ms old, the environment screen opens and the history is
     * cleared. Example: ten taps within 1.5 s put the first tap's time in slot 0, which is greater
     * than now minus 2000, so the screen opens. Fewer than ten taps leave a zero in slot 0, which
     * does not pass the check once uptime is past 2000 ms.
     */
    public void clickMore() {
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //实现左移，然后最后一个位置更新距离开机的毫秒数
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] > SystemClock.uptimeMillis() - 2000) {
            mHits = new long[10];
            startActivity(new Intent(getActivity(), ChangeEnvironmentActivity.class));
        }
    }


    /**
     * Asks the server whether Facebook login is offered. An empty value or "false" hides the
     * Facebook button and the other-login row, and any other value shows them. On failure or
     * exception the layout's own visibility is kept.
     */
    private void getFbStatus() {
        RetrofitHelper.getApiService().getFbLoginState()
                .retry(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<String>(new RxManager()) {
                    @Override
                    public void onSuccess(ResponseResult<String> result) {
                        String data = result.getData();
                        if (StringUtils.isEmpty(data) || "false".equals(data)) {
                            //不是显示
                            ivFacebook.setVisibility(View.GONE);
                            ll_otherLogin.setVisibility(View.GONE);
                        } else {
                            //显示
                            ivFacebook.setVisibility(View.VISIBLE);
                            ll_otherLogin.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        super.onFail(errorMsg);

                    }

                    @Override
                    public void onException(int status) {
                        super.onException(status);
                    }
                });

    }

}
