/*
 * Displays and edits the signed-in user's profile: avatar, nickname, sex, height, weight,
 * birthday, and a phone number or e-mail depending on region. On creation it asks the presenter
 * whether to load profile data, and it reloads whenever the network returns until a load succeeds.
 * Every edit goes through getPresenter().setUserInfo(value, type) with one of the UPDATA_* codes.
 * The result comes back in onSetUserInfoSuccess, which updates the matching row. The avatar path
 * runs through a chooser dialog, the camera or gallery, a square crop and an upload, with photoUri
 * and outputUri shared between the dialog and onActivityResult.
 */
package com.fennovel.circle.mvp.mine.mine.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.base.JimiBaseSDK;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.abroad.bindemall.view.BindEmallActivity;
import com.fennovel.circle.commonlib.net.NetworkUtil;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.login.view.LoginActivity;
import com.fennovel.circle.mvp.mine.mine.bean.UserInfoResult;
import com.fennovel.circle.mvp.mine.mine.contract.UserInformationContract;
import com.fennovel.circle.mvp.mine.mine.presenter.UserInformationPresenter;
import com.talrator.player_lib.util.DateUtils;
import com.fennovel.circle.utils.LogoutUtil;
import com.fennovel.circle.utils.PhoneManagerUtil;
import com.fennovel.circle.utils.StorageUtil;
import com.fennovel.circle.view.RoundImageView;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.fennovel.circle.view.dialog.DialogForEdit;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseActivity;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Description: 个人信息
 */

public class UserInfromationActivity extends MvpBaseActivity<UserInformationContract.View, UserInformationPresenter> implements UserInformationContract.View {

    private static final String TAG = UserInfromationActivity.class.getSimpleName();

    //相机Rquest Code
    public static final int REQUEST_CODE_CAMERA = 0;
    //相册Rquest Code
    public static final int REQUEST_CODE_ALUMB = 1;
    //设置
    public static final int REQUEST_SETTING = 100;

    /**
     * 更新属性
     */
    //昵称
    public static final int UPDATA_NICKNAMEW_TYPE = 1;
    //性别
    public static final int UPDATA_SEX_TYPE = 2;
    //身高
    public static final int UPDATA_HEIGHT_TYPE = 3;
    //体重
    public static final int UPDATA_WEIGHT_TYPE = 4;
    //生日
    public static final int UPDATA_BIRTHDAY_TYPE = 5;
    //头像
    public static final int UPDATA_ICON_URL = 6;
    /**
     * 男-1  女-0
     */
    public static final String MAN = "1";
    /**
     * MAN and WOMAN are the only sex codes sent to the presenter and the only ones getSexById
     * turns into a label; any other code shows an empty row.
     */
    public static final String WOMAN = "0";

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvBack)
    TextView tvBack;

    @BindView(R.id.ivNicknameIcon)
    RoundImageView ivNicknameIcon;

    @BindView(R.id.tvNicknameValue)
    TextView tvNicknameValue;

    @BindView(R.id.tvSexValue)
    TextView tvSexValue;
    @BindView(R.id.tvHeightValue)
    TextView tvHeightValue;
    @BindView(R.id.tvWeightValue)
    TextView tvWeightValue;
    @BindView(R.id.tvBirthdayValue)
    TextView tvBirthdayValue;
    /**
     * On builds outside China this row shows the e-mail or the un_bind text instead of a phone
     * number. The rlPhoneNumber click handler compares this text against un_bind, so the displayed
     * text also serves as the binding state.
     */
    @BindView(R.id.tvPhoneNumberValue)
    TextView tvPhoneNumberValue;
    @BindView(R.id.tvPhoneTag)
    TextView tvPhoneTag;
    @BindView(R.id.btnLogout)
    Button btnLogout;
    @BindView(R.id.ivSexArrow)
    ImageView ivSexArrow;
    /**
     * Starts hidden here and is made visible only in updataUserInfo, when the build is outside
     * China and no stored phone/e-mail exists.
     */
    @BindView(R.id.imgEmall)
    ImageView imgEmall;

    /**
     * 默认生日
     */
    public String mBirthday = "2018-08-08";

    /**
     * currentHeight and currentWeight hold the bare number without its unit (for example "175",
     * not "175 cm"), because optionsPickerView matches them as list-item prefixes. An empty string
     * matches every item, so the picker opens at index 0.
     */
    public String currentHeight = "";

    public String currentWeight = "";

    /**
     * "-1" is neither MAN nor WOMAN, so getSexById gives an empty label until the server or an
     * edit supplies a real code.
     */
    public String currentSex = "-1";

    //拍照图片的保存地址
    private Uri photoUri;
    //裁剪后图片的输出地址
    private Uri outputUri;
    @BindView(R.id.rlHeadIcon)
    RelativeLayout rlHeadIcon;
    @BindView(R.id.rlNickname)
    RelativeLayout rlNickname;
    @BindView(R.id.rlSex)
    RelativeLayout rlSex;
    @BindView(R.id.rlHeight)
    RelativeLayout rlHeight;
    @BindView(R.id.rlWeight)
    RelativeLayout rlWeight;
    @BindView(R.id.rlBirthday)
    RelativeLayout rlBirthday;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_userinfo_layout);
        // Views must be bound before initView runs, because initView writes to the bound
        // TextViews.
        ButterKnife.bind(this);
        initView();
        // The presenter decides whether to fetch profile data. A successful fetch arrives in
        // onSelectUserInfoSuccess.
        getPresenter().checkPersonInfoShouldRequest();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        //如果不是国内版本
        if (!JimiBaseSDK.isIsChina()) {
            // Outside China the account row is labelled as an e-mail address; inside China it is
            // labelled as a phone number.
            tvPhoneTag.setText(getString(R.string.e_mail_addrees));
        } else {
            // 国内版本
            tvPhoneTag.setText(getString(R.string.phoneNumber2));
        }
        tvTitle.setText(getResources().getString(R.string.user_information));
    }

    @Override
    protected void onResume() {
        super.onResume();
        //更新用户的邮箱
        if (!JimiBaseSDK.isIsChina() && SharedPreferenceUtil.getInstance(this).getEmail().length() > 0) {
            // Runs on every resume, so an e-mail bound in BindEmallActivity replaces the un_bind
            // text when the user comes back. An empty stored e-mail leaves the current text
            // unchanged.
            tvPhoneNumberValue.setText(SharedPreferenceUtil.getInstance(this).getEmail());
        }
    }

    /**
     * @param view
     */
    @OnClick({R.id.tvBack, R.id.rlHeadIcon, R.id.rlNickname, R.id.rlPhoneNumber, R.id.rlSex, R.id.rlHeight, R.id.rlWeight, R.id.rlBirthday, R.id.btnLogout})
    public void onCLick(View view) {
        // Each row opens its own editor. Every editor eventually calls the presenter with an
        // UPDATA_* code, and the back and logout actions leave the screen.
        switch (view.getId()) {
            case R.id.tvBack: //返回
                finish();
                //由左到右动画
                AnimationUtil.animationRunOut(this);
                break;
            case R.id.rlHeadIcon: //头像
                // Despite its name, changeNickNamePop opens the avatar source chooser (camera or
                // gallery); nickname editing uses requestOperateType.
                changeNickNamePop();
                break;
            case R.id.rlNickname://昵称
                requestOperateType(getString(R.string.update_nick), getString(R.string.update_nick), tvNicknameValue.getText().toString(), UPDATA_NICKNAMEW_TYPE);
                break;
            case R.id.rlPhoneNumber://手机号码
                // The bind screen opens only while the row shows the un_bind text. A bound phone
                // or e-mail makes this click do nothing.
                if (getString(R.string.un_bind).equals(tvPhoneNumberValue.getText().toString())) {
                    startActivity(new Intent(UserInfromationActivity.this, BindEmallActivity.class));
                    AnimationUtil.animationRunIn(this);
                }
                break;
            case R.id.rlSex: //性别
                changeSexPop();
                break;
            case R.id.rlHeight: //身高
                List<String> heightData = new ArrayList<>();
                // Builds 181 entries, "120 cm" through "300 cm" inclusive. The picker strips the "
                // cm" suffix before sending the value.
                for (int j = 120; j <= 300; j++) {
                    heightData.add(j + " cm");
                }
                /**
                 * 身高
                 */
                optionsPickerView(heightData, UPDATA_HEIGHT_TYPE);
                break;
            case R.id.rlWeight: //体重
                List<String> weightData = new ArrayList<>();
                // Builds 161 entries, "40 kg" through "200 kg" inclusive, with the same suffix
                // handling as height.
                for (int i = 40; i <= 200; i++) {
                    weightData.add(i + " kg");
                }
                /**
                 * 体重
                 */
                optionsPickerView(weightData, UPDATA_WEIGHT_TYPE);
                break;
            case R.id.rlBirthday://生日
                // Passes the current birthday, which may be in "yyyy-MM-dd" form or a millisecond
                // string; the picker handles both.
                timePickerGetBirthday(mBirthday);
                break;
            case R.id.btnLogout: //退出按钮
                // Logout calls onLogoutSuccess directly, without a presenter round trip, so local
                // release and the jump to login happen at once.
                onLogoutSuccess();
                break;
        }

    }


    /**
     * 修改 昵称、身高、体重
     *
     * @param title
     * @param hint
     * @param value
     * @param type
     */
    private void requestOperateType(String title, String hint, String value, int type) {
        // Picks the editor's input limit and input-type code from the update type: nickname gives
        // 10 and 1, height or weight give 9 and 2, and any other type leaves both at -1. Only the
        // nickname path calls it in this class.
        int inputNum = -1;
        int type1 = -1;
        if (type == UPDATA_NICKNAMEW_TYPE) {
            inputNum = 10;
            type1 = 1;
        } else if (type == UPDATA_HEIGHT_TYPE || type == UPDATA_WEIGHT_TYPE) {
            inputNum = 9;
            type1 = 2;
        }
        DialogForEdit dlgForEdit = new DialogForEdit(this)
                .setTitle(title)
                .setText(value)
                .setEditHint(hint)
                .setEditTextLimit(inputNum)
                .setInputType(type1)
                .createDialog()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setOnDialogButtonClickListener(new DialogForEdit.OnDialogButtonClickListener() {
                    @Override
                    public void onConfirm(String edit) {
                        // An empty entry shows a toast and returns without closing through the
                        // presenter, so no empty value is ever sent.
                        if (TextUtils.isEmpty(edit)) {
                            Toast.makeText(UserInfromationActivity.this, R.string.can_not_emty, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        MobclickAgent.onEvent(UserInfromationActivity.this, "person_personal_information", "person_personal_information");//事件类型：个人->个人信息; 触发条件：更改个人信息
                        // The new value is shown only after the presenter reports success through
                        // onSetUserInfoSuccess with the same type code.
                        getPresenter().setUserInfo(edit, type);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
        dlgForEdit.showDialog();
    }


    @Override
    protected UserInformationPresenter createPresenter() {
        return new UserInformationPresenter(this);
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
    public void onFail() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onSelectUserInfoSuccess(UserInfoResult.UserInfo userInfo) {
        // All field parsing and display is in updataUserInfo; this callback only logs and
        // forwards.
        Log.e(TAG, "onSelectUserInfoSuccess");
        //更新个人信息
        updataUserInfo(userInfo);
    }

    @Override
    public void onSetUserInfoSuccess(String value, int type) {
        // Applies one confirmed edit to the row chosen by type. Any exception, for example from
        // Long.valueOf on a malformed birthday, is swallowed, so the row keeps its old value.
        try {
            // An empty value returns here, before any branch, so the later empty checks inside the
            // height and weight branches see only non-empty values.
            if (TextUtils.isEmpty(value))
                return;

            // A nickname is both shown and saved to preferences, so other screens reading the
            // saved nickname see the change.
            if (type == UPDATA_NICKNAMEW_TYPE) {
                //昵称
                tvNicknameValue.setText(value);
                //本地保存
                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveNickname(value);
            } else if (type == UPDATA_SEX_TYPE) {
                //性别
                tvSexValue.setText(getSexById(value));
                // The raw code is kept so later code works from the server value, not from the
                // label.
                currentSex = value;
            } else if (type == UPDATA_HEIGHT_TYPE) {
                //身高
                if (TextUtils.isEmpty(value)) {
                    tvHeightValue.setText("");
                } else {
                    tvHeightValue.setText(value + " cm");
                    currentHeight = value;
                }
            } else if (type == UPDATA_WEIGHT_TYPE) {
                //体重
                if (TextUtils.isEmpty(value)) {
                    tvWeightValue.setText("");
                } else {
                    tvWeightValue.setText(value + " kg");
                    currentWeight = value;
                }
            } else if (type == UPDATA_BIRTHDAY_TYPE) {
                //生日
                if (!value.contains("-")) {
                    //时间是个毫秒值,转换成2018-08-08格式
                    mBirthday = DateUtils.millis2String(Long.valueOf(value), "yyyy-MM-dd");
                    // A value without "-" is treated as epoch milliseconds and formatted as
                    // "yyyy-MM-dd". Values from the birthday picker already contain dashes and are
                    // stored as they are. Either way mBirthday is updated, so the next picker
                    // opens on the new day.
                    tvBirthdayValue.setText(mBirthday);
                } else {
                    mBirthday = value;
                    tvBirthdayValue.setText(value);
                }
            } else if (type == UPDATA_ICON_URL) {
                //头像
                if (URLUtil.isValidUrl(value)) {//判断是否是http 或 https的url
                    // Only http or https URLs are loaded; any other value is ignored, and the old
                    // avatar stays.
                    loadHeadIconUrl(value);
                }
            }
        } catch (Exception exp) {
        }

    }

    @Override
    public void onLogoutSuccess() {
        // Releases local login state before the jump, so LoginActivity starts without the old
        // session.
        LogoutUtil.logoutRelease();
        //跳转到登录界面
        Intent intent = new Intent();
        intent.setClass(UserInfromationActivity.this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so back from the
        // login screen cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        UserInfromationActivity.this.finish();
        //由上到下
        AnimationUtil.animationRunOutFromTop(UserInfromationActivity.this);

    }

    //摄像机权限已被赋予
    @Override
    public void cameraPremissionsGranted() {
        //打开系统摄像机
        startTakePhotoActivity();
    }

    /**
     * The presenter calls this after a camera refusal. The dialog text is the request_permission
     * template with the permission name filled in.
     */
    @Override
    public void cameraPremissionsRefuse(String permission) {
        //摄像机权限被拒绝后弹窗
        String content = String.format(getResources().getString(R.string.request_permission), permission);
        CommonDialog tempCameraRefuseDialog = new CommonDialog(this)
                .createDialog()
                .setContentText(content)
                .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(View v) {
                        //跳转到系统设置界面，用户修改相机权限
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        // Opens the system app-management screen through its public action.
                        // REQUEST_SETTING makes onActivityResult ask for the camera permission
                        // again when the user returns, whatever result code the settings screen
                        // gives.
                        startActivityForResult(intent, REQUEST_SETTING);
                    }
                })
                .setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(View v) {

                    }
                });
        tempCameraRefuseDialog.showDialog();
    }

    @Override
    public void onNetError() {
        Toast.makeText(UserInfromationActivity.this, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cameraPremissionsshouldShowRequest() {

    }

    @Override
    public void onUploadHeaderIconFail(String msg) {
        Toast.makeText(UserInfromationActivity.this, TextUtils.isEmpty(msg) ? getResources().getString(R.string.request_fail) : msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onNetworkConnected(NetworkUtil.NetType type) {
        super.onNetworkConnected(type);
        Log.e(TAG, "onNetworkConnected:" + type);
        // Retries the profile fetch after the network comes back, but only while the presenter has
        // no successful result, so a loaded profile is not requested again.
        if (!getPresenter().isRequestUserInfoSuccess()) {
            getPresenter().selectUserInfo();
        }
    }

    /**
     * 已请求到用户信息，更新UI界面
     */
    private void updataUserInfo(UserInfoResult.UserInfo userInfo) {

        // A null result leaves every row untouched. The try below swallows any exception from a
        // single field, which also skips every field after it.
        if (userInfo == null) return;

        try {
            // The stored phone is read once. It is the hidden-number source for an empty nickname,
            // and outside China it is the value shown as the bound account.
            String phone = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getPhone();
            //昵称
            if (!TextUtils.isEmpty(userInfo.getNickName())) {
                tvNicknameValue.setText(userInfo.getNickName());
                //本地保存
                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveNickname(userInfo.getNickName());

            } else {
                // With no server nickname, a masked phone number is saved as the nickname. The
                // nickname row on screen is not changed here.
                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveNickname(PhoneManagerUtil.getHidePhoneNumber(phone));

            }
            //性别
            tvSexValue.setText(getSexById(userInfo.getSex()));
            // Stored raw, even if null or unknown; getSexById returns an empty label for both.
            currentSex = userInfo.getSex();
            //身高
            if (!TextUtils.isEmpty(userInfo.getHeight())) {
                tvHeightValue.setText(userInfo.getHeight() + " cm");
                // Prefixing "" converts the getter result to a String for the prefix match in
                // optionsPickerView.
                currentHeight = "" + userInfo.getHeight();
            } else {
                tvHeightValue.setText("");
            }
            //体重
            if (!TextUtils.isEmpty(userInfo.getWeight())) {
                tvWeightValue.setText(userInfo.getWeight() + " kg");
                currentWeight = "" + userInfo.getWeight();
            } else {
                tvWeightValue.setText("");
            }


            //生日
            if (userInfo.getBirthday() != null) {

                // Tries three birthday forms in order. First it parses epoch milliseconds; if
                // Long.valueOf fails, it converts a "yyyy-MM-dd HH:mm:ss" text to "yyyy-MM-dd". If
                // that also fails, it keeps the raw text. A null birthday skips the whole block,
                // so mBirthday keeps its default.
                try {
                    //服务器返回的是 毫秒值 1550319699367
                    mBirthday = DateUtils.millis2String(Long.valueOf(userInfo.getBirthday()), "yyyy-MM-dd");

                } catch (Exception e) {
                    try {
                        //服务器返回的是 "2018-06-01 12:36:21"
                        mBirthday = DateUtils.formatTimeConvertToOtherformatTime(userInfo.getBirthday(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
                    } catch (Exception parseError) {
                        //服务器返回的可能异常
                        mBirthday = "" + userInfo.getBirthday();
                    }
                }
                // Whichever form succeeded becomes both the displayed text and the seed for the
                // birthday picker.
                tvBirthdayValue.setText(mBirthday);
            }
            //国内开发版本 请求成功后 更新已绑定状态
            if (JimiBaseSDK.isIsChina()) {
                // In China the server's phone is shown masked through PhoneManagerUtil. A null
                // phone leaves the row as it was.
                if (userInfo.getPhone() != null) {
                    tvPhoneNumberValue.setText(PhoneManagerUtil.getHidePhoneNumber(userInfo.getPhone()));
                }
            } else {//国外版本 更新用户邮箱
                // Outside China the locally stored value decides the state: if present it is shown
                // as it is, otherwise the row shows un_bind, which enables the bind click in
                // onCLick.
                if (phone != null && phone.length() > 0) {
                    tvPhoneNumberValue.setText(phone);
                } else {
                    imgEmall.setVisibility(View.VISIBLE);
                    tvPhoneNumberValue.setText(getString(R.string.un_bind));
                }
            }
            //头像
            if (URLUtil.isValidUrl(userInfo.getIconUrl())) {//判断是否是http 或 https的url
                // loadHeadIconUrl already saves the URL. The separate save below keeps the stored
                // value in step with the server on both branches.
                loadHeadIconUrl(userInfo.getIconUrl());
                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveIconNetUrl(userInfo.getIconUrl());
            } else {
                // A missing or invalid URL clears the stored avatar URL, so no stale link remains
                // after a profile load.
                SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveIconNetUrl("");
            }

        } catch (Exception exp) {
        }
    }

    /**
     * Reuses the two-choice bottom sheet layout of the avatar chooser, relabelling the first row
     * as man and the second as woman. Picking a row sends MAN or WOMAN with UPDATA_SEX_TYPE and
     * closes the sheet.
     */
    private void changeSexPop() {
        final Dialog dialog = new Dialog(UserInfromationActivity.this, R.style.MyDialogShare);
        View view = LayoutInflater.from(UserInfromationActivity.this).inflate(R.layout.select_pic_popwindow, null);
        Window window = dialog.getWindow();
        // Bottom gravity, full width, wrap-content height and no decor padding make the dialog
        // appear as a sheet along the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwin_anim_style);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        view.findViewById(R.id.viewDismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tvPopFirstame = (TextView) view.findViewById(R.id.tvPopFirstame);
        tvPopFirstame.setText(getResources().getString(R.string.man));
        tvPopFirstame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserInfromationActivity.this, "person_personal_information", "person_personal_information");//事件类型：个人->个人信息; 触发条件：更改个人信息
                // The label changes only after the server confirms, through onSetUserInfoSuccess,
                // which also updates currentSex.
                getPresenter().setUserInfo(MAN, UPDATA_SEX_TYPE);
                dialog.dismiss();
            }
        });
        TextView tvPopSecondName = (TextView) view.findViewById(R.id.tvPopSecondName);
        tvPopSecondName.setText(getResources().getString(R.string.woman));
        tvPopSecondName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(UserInfromationActivity.this, "person_personal_information", "person_personal_information");//事件类型：个人->个人信息; 触发条件：更改个人信息
                getPresenter().setUserInfo(WOMAN, UPDATA_SEX_TYPE);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.select_pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Maps "1" to the man label and "0" to the woman label. Null, empty and any other code, such
     * as the initial "-1", give "".
     */
    private String getSexById(String sex) {
        if (TextUtils.isEmpty(sex)) return "";
        if (sex.equals(MAN)) {
            return getResources().getString(R.string.man);

        } else if (sex.equals(WOMAN)) {
            return getResources().getString(R.string.woman);

        } else {
            return "";
        }
    }


    /**
     * 修改头像需要调用相机和相册
     */
    private void changeNickNamePop() {
        // Prepares both avatar file targets before showing the camera/gallery sheet. photoUri
        // points to a new file in a photos folder on external storage, and outputUri points to a
        // file in the app cache. Both flows in onActivityResult read these fields, so the sheet
        // must be opened first.
        final Dialog dialog = new Dialog(UserInfromationActivity.this, R.style.MyDialogShare);
        View view = LayoutInflater.from(UserInfromationActivity.this).inflate(R.layout.select_pic_popwindow, null);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwin_anim_style);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        //初始化拍照图片地址
        File cameraDir = new File (Environment.getExternalStorageDirectory ().toString () + "/smarthome/photos");
        //判断文件夹是否存在
        if (!cameraDir.exists()) {
            cameraDir.mkdirs ();
        }
        // One timestamp names both files, for example 1550319699367.jpeg for the photo and
        // 1550319699367_crop.jpeg for the crop output.
        long createTime = System.currentTimeMillis();
        // The camera writes its full-size photo to this location through EXTRA_OUTPUT. The gallery
        // path later replaces it with the chosen image's file.
        photoUri = Uri.fromFile(new File(cameraDir,createTime + ".jpeg"));

        //初始化裁剪后图片的地址
        File cacheFile = new File (this.getCacheDir (),createTime + "_crop.jpeg");
        //判断文件是否存在
        if (!cacheFile.exists()) {
            try {
                // A failure to create the file is only printed; outputUri is still set to the path
                // below.
                cacheFile.createNewFile ();
            } catch (Exception e) {
                e.printStackTrace ();
            }
        }

        view.findViewById(R.id.viewDismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The crop library writes its result to this location, and the REQUEST_CROP branch uploads
        // the file at this path.
        outputUri = Uri.fromFile (cacheFile);
        TextView tvPopFirstame = (TextView) view.findViewById(R.id.tvPopFirstame);
        tvPopFirstame.setText(getResources().getString(R.string.take_photo));
        tvPopFirstame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //请求打开照相机权限
                getPresenter().requestCameraPermission();
            }
        });
        TextView tvPopSecondName = (TextView) view.findViewById(R.id.tvPopSecondName);
        tvPopSecondName.setText(getResources().getString(R.string.select_from_album));
        tvPopSecondName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("image/*");
                Intent destIntent = Intent.createChooser (intent, null);
                startActivityForResult (destIntent, REQUEST_CODE_ALUMB);
                //由右到左
                AnimationUtil.animationRunIn(UserInfromationActivity.this);
            }
        });
        view.findViewById(R.id.select_pop_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }


    /**
     * 启动照相机
     */
    private void startTakePhotoActivity() {
        // Asks the camera app to save into photoUri with orientation 0. Because EXTRA_OUTPUT is
        // set, the image is read from photoUri instead of from the returned Intent.
        Intent intent = new Intent (MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra ("orientation", 0);
        intent.putExtra (MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult (intent, REQUEST_CODE_CAMERA);
        //右边动画
        AnimationUtil.animationRunIn(UserInfromationActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Drives the avatar pipeline. Camera and gallery results feed the square crop, and the
        // crop result is uploaded. The settings return asks for the camera permission again. Each
        // case returns, so the cases never fall through.
        super.onActivityResult (requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_SETTING://设置
                // Asks for CAMERA again after the settings screen and opens the camera if it is
                // now granted. A refusal does nothing.
                RxPermissions rxCameraPermissions = new RxPermissions(UserInfromationActivity.this);
                rxCameraPermissions.request(Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
                    Disposable d;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.d = d;
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {//相机权限已被赋予
                            startTakePhotoActivity();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // The subscription is disposed on both terminal events, so the observer
                        // keeps no reference to the request once it ends.
                        if (d != null && !d.isDisposed()) {
                            d.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (d != null && !d.isDisposed()) {
                            d.dispose();
                        }
                    }
                });
                return;
            case REQUEST_CODE_CAMERA://照相机
                // A cancelled capture is ignored. On success the photo at photoUri is cropped to a
                // square and written to outputUri.
                if (resultCode == Activity.RESULT_OK) {
                    //开始去裁剪该图片
                    Crop.of (photoUri, outputUri)
                            .asSquare ()
                            .start (UserInfromationActivity.this);
                }
                return;
            case REQUEST_CODE_ALUMB: //相册
                if (resultCode == Activity.RESULT_OK) {
                    // The content URI is resolved to a file path, and photoUri is replaced with
                    // that file so the crop reads the chosen image. A result with no data URI is
                    // ignored.
                    if (data != null && data.getData() != null) {
                        //获取真实路径
                        String realPathFromUri = StorageUtil.uri2PathNew (this, data.getData ());
                        //获取路径
                        photoUri = Uri.fromFile (new File (realPathFromUri));
                        //开始去裁剪该图片
                        Crop.of (photoUri, outputUri)
                                .asSquare ()
                                .start (UserInfromationActivity.this);
                    }

                }
                return;
            // Completes the chain started from either source: only a successful crop with an
            // output location is uploaded, and the presenter reports the result.
            case Crop.REQUEST_CROP:
                //裁剪后的头像图片更新
                if (resultCode == Activity.RESULT_OK && outputUri != null) {
                    // getPath on a file URI gives the cache-file path written by the crop.
                    String iconPath = outputUri.getPath();
                    MobclickAgent.onEvent(this, "person_replace", "person_replace");//事件类型：个人->编辑->头像替换
                    getPresenter().uploadHeaderIcon(iconPath);
                }
                return;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 读取到KEYCODE_BACK时关闭当前Activity
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key finishes with the same exit animation as tvBack. The event still goes
            // to super afterwards.
            finish();
            //由左到右
            AnimationUtil.animationRunOut(UserInfromationActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }


    private void loadHeadIconUrl(String url) {
        // Saves the URL first, so the stored avatar URL changes even if Glide then fails. The
        // default avatar serves as both placeholder and error image.
        SharedPreferenceUtil.getInstance(MyApplication.getApp()).saveIconNetUrl(url);
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.mine_avatar_nor)
                        .error(R.drawable.mine_avatar_nor))
                .into(ivNicknameIcon);
    }


    /**
     * 时间选择器  自定义控件
     * 显示：年，月，日
     * 默认选中传入的生日，可选范围 1900-1-1 至今天
     */

    public void timePickerGetBirthday(String mBirthday) {
        // The parameter shadows the field. A value without "-" is taken as epoch milliseconds and
        // turned into "yyyy-MM-dd" before parsing, which matches the two forms
        // onSetUserInfoSuccess can store.
        if (!mBirthday.contains("-")) {
            try {
                mBirthday = DateUtils.millis2String(Long.valueOf(mBirthday), "yyyy-MM-dd");
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The parsed birthday becomes the picker's initial selection.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date dateTime = null;
        try {
            dateTime = format.parse(mBirthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar selectedDate = Calendar.getInstance();
        if (dateTime != null) {
            selectedDate.setTime(dateTime);
        }

        Calendar startDate = Calendar.getInstance();
        Date date = new Date();
        startDate.setTime(date);

        // Despite the names, startDate holds the current time and endDate holds the fixed lower
        // bound parsed here. setRangDate(endDate, startDate) therefore limits picking to the span
        // from that bound up to now.
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Date date2 = null;
        try {
            date2 = format2.parse("1900-1-1 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(date2);

        //时间选择器 ，自定义布局
        TimePickerView timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked day is sent in "yyyy-MM-dd" form. onSetUserInfoSuccess sees the dash
                // and stores it unchanged. The flags below show only year, month and day, and the
                // empty labels remove unit text.
                String value = DateUtils.date2String(date, "yyyy-MM-dd");
                MobclickAgent.onEvent(UserInfromationActivity.this, "person_personal_information", "person_personal_information");//事件类型：个人->个人信息; 触发条件：更改个人信息
                getPresenter().setUserInfo(value, UPDATA_BIRTHDAY_TYPE);
            }
        }).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setCancelText(getResources().getString(R.string.cancel))//取消按钮文字
                .setSubmitText(getResources().getString(R.string.enter))//确定按钮文字
                .setContentTextSize(20)//滚轮文字大小
                .setOutSideCancelable(true)
                .setSubmitColor(getResources().getColor(R.color.color_00a0e9))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_00a0e9))//取消按钮文字颜色
                .setTitleBgColor(getResources().getColor(R.color.color_ffffff))//标题背景颜色
                .setTextColorCenter(getResources().getColor(R.color.color_00a0e9))//设置选中项文字颜色
                .setRangDate(endDate, startDate)//
                .setDate(selectedDate)
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label
                .build();

        // Nothing changes until the server confirms, so cancelling or tapping outside leaves
        // mBirthday as it was.
        timePickerView.show();
    }

    private void optionsPickerView(List<String> list, int type) {
        // Shows a single-column wheel over list with the current value preselected. An empty or
        // null list shows nothing.
        if (list == null || list.size() == 0)
            return;
        /**
         * 默认选择的索引
         */
        int currentItem = 0;
        // Preselects the first item whose text starts with the stored number. For example, a
        // height of "175" matches "175 cm" at index 55, because the list starts at 120. A weight
        // of "60" matches "60 kg" at index 20, and an empty value stays at 0.
        if (type == UPDATA_HEIGHT_TYPE) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).startsWith(currentHeight)) {
                    currentItem = i;
                    break;
                }
            }
        } else if (type == UPDATA_WEIGHT_TYPE) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).startsWith(currentWeight)) {
                    currentItem = i;
                    break;
                }
            }
        }


        //条件选择器
        OptionsPickerView optionsPickerView2 = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String value = "";
                if (type == UPDATA_HEIGHT_TYPE) {
                    // Removes the unit so the presenter gets a bare number, for example "175 cm"
                    // becomes "175", in the same form that currentHeight and currentWeight hold.
                    value = list.get(options1).replace(" cm", "");
                } else if (type == UPDATA_WEIGHT_TYPE) {
                    value = list.get(options1).replace(" kg", "");
                }
                MobclickAgent.onEvent(UserInfromationActivity.this, "person_personal_information", "person_personal_information");//事件类型：个人->个人信息; 触发条件：更改个人信息
                getPresenter().setUserInfo(value, type);

            }
        })
                .setSubmitText(getResources().getString(R.string.enter))//确定按钮文字
                .setCancelText(getResources().getString(R.string.cancel))//取消按钮文字
                .setSubCalSize(17)//确定和取消文字大小
                .setSubmitColor(getResources().getColor(R.color.color_00a0e9))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_00a0e9))//取消按钮文字颜色
                .setTitleBgColor(getResources().getColor(R.color.color_ffffff))//标题背景颜色
                .setTextColorCenter(getResources().getColor(R.color.color_00a0e9)) //设置选中项文字颜色
                .setContentTextSize(20)//滚轮文字大小
                .setLabels(null, null, null)
                .setCyclic(false, false, false)
                .setSelectOptions(currentItem)//默认选中项
                .setOutSideCancelable(true)
                .build();

        // The data is attached after build, and the selection set through setSelectOptions indexes
        // into this same list.
        optionsPickerView2.setPicker(list);
        optionsPickerView2.show();
    }

}
