/*
 * Shows and edits the device settings: a do-not-disturb switch with a daily time window, a mute
 * switch, area, language, skin, and a cache size with a clear action. On the first window focus
 * the activity asks SystemSetPresenter for the stored config and the cache size. The presenter
 * answers through the SystemSetContract.View callbacks, which copy the result into the shared info
 * field and the widgets. Each edit is sent with putSystemConf and a UPDATA_* type code, and the
 * same code comes back in the success or failure callback so that only the touched control is
 * refreshed or flipped back.
 */
package com.fennovel.circle.mvp.mine.system.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.core.graphics.TypefaceCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.fennovel.circle.R;
import com.fennovel.circle.abroad.chosearea.ChoiceAreaActivity;
import com.fennovel.circle.abroad.chosearea.bean.CountryInfo;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.net.NetworkUtil;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.mine.system.bean.SystemConfigResult;
import com.fennovel.circle.mvp.mine.system.contract.SystemSetContract;
import com.fennovel.circle.mvp.mine.system.presenter.SystemSetPresenter;
import com.fennovel.circle.skin.bean.SkinInfo;
import com.fennovel.circle.skin.view.SkinDownloadActivity;
import com.talrator.player_lib.util.DateUtils;
import com.cyrara.LocalManageUtil;
import com.fennovel.circle.view.WheelView.adapter.ArrayWheelAdapter;
import com.fennovel.circle.view.WheelView.listener.OnItemSelectedListener;
import com.fennovel.circle.view.WheelView.view.WheelView;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the View side of SystemSetContract; all network and cache work goes to the presenter
 * made in createPresenter.
 */
public class SystemSetActivity extends MvpBaseActivity<SystemSetContract.View, SystemSetPresenter> implements SystemSetContract.View {
    /**
     * ButterKnife.bind in onCreate injects these views, so none of them may be touched before
     * setContentView and bind have run.
     */
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.tvAreaValue)
    TextView tvAreaValue;
    @BindView(R.id.tvClearCacheValue)
    TextView tvClearCacheValue;
    @BindView(R.id.tvLanguageValue)
    TextView tvLanguageValue;
    @BindView(R.id.tbNotDisturbModeSwitch)
    ToggleButton tbNotDisturbModeSwitch;
    @BindView(R.id.tbMuteSwitch)
    ToggleButton tbMuteSwitch;
    @BindView(R.id.tvNotDisturbTimeValue)
    TextView tvNotDisturbTimeValue;
    @BindView(R.id.layoutNotDisturbTimes)
    LinearLayout layoutNotDisturbTimes;
    @BindView(R.id.rlClearCache)
    RelativeLayout rlClearCache;
    @BindView(R.id.rlArea)
    RelativeLayout rlArea;
    @BindView(R.id.rlLanguage)
    RelativeLayout rlLanguage;
    @BindView(R.id.rlNotDisturbTimesSet)
    RelativeLayout rlNotDisturbTimesSet;
    @BindView(R.id.tvSkinName)
    TextView tvSkinName;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to decide
     * whether to touch the do-not-disturb switch, the time label or the area label.
     */
    public static final int REQUEST_UPDATE_TIMELINE_SWITCH = 200;
    public static final int REQUEST_UPDATE_TIMELINE = 201;
    public static final int REQUEST_START_LOCATION = 202;
    /**
     * Holds the last config from onGetSystemParamsSuccess and is null until then. The time-window
     * readers, the area screen extras and the timeline result handler all read or update it, and
     * its from and to fields hold millisecond strings.
     */
    private SystemConfigResult.SystemInfo info = null;
    /**
     * Guards onWindowFocusChanged so the first config and cache requests run only on the first
     * focus gain of this instance.
     */
    private boolean isFist = true;
    /**
     * Holds the start and end picked in the time dialog as "HH:mm", or empty when none was chosen;
     * the dialog's cancel button clears them.
     */
    private String currentStartTime = "";
    private String currentEndTime = "";
    /**
     * Chooses which of the two times the shared hour and minute wheels edit; tapping the start or
     * end label switches it.
     */
    private boolean isStartTimeSelected = true;//true：设置开始时间
    /**
     * Holds zero-padded wheel entries filled in initData, so a list index equals its value: index
     * 7 holds "07" and index 15 holds "15".
     */
    private List<String> mOptionsItemHours = new ArrayList<>();
    private List<String> mOptionsItemMinute = new ArrayList<>();
    /**
     * Largest hour and minute; initData fills indexes 0 through these, which gives 24 hour entries
     * and 60 minute entries.
     */
    public static final int MAXHOUR = 23;
    public static final int MAXMINUTE = 59;
    /**
     * Type codes passed to putSystemConf and returned in onPutSystemConfSuccess,
     * onPutSystemConfFail, onFail and onNetError to pick which control to update or revert.
     */
    public static final int UPDATA_NO_DISTURB_MODE = 1;
    public static final int UPDATA_NO_DISTURB_TIMELINE = 2;
    public static final int UPDATA_MUTE = 3;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_set_layout);
        // Binding must follow setContentView, and initView then relies on the bound title view.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Requests wait for window focus rather than running in onCreate; isFist keeps later focus
        // gains, such as after a dialog closes, from repeating them.
        if (hasFocus && isFist) {
            isFist = false;
            getPresenter().checkSystemConfigShouldRequest();
            getPresenter().getCacheSize();
        }
    }

    private void initData() {
        // Builds the wheel labels once per activity; values below 10 get a leading zero, so 5
        // becomes "05" and 23 stays "23".
        for (int i = 0; i <= MAXHOUR; i++) {
            if (i < 10) {
                mOptionsItemHours.add("0" + i);
            } else {
                mOptionsItemHours.add("" + i);
            }
        }
        for (int j = 0; j <= MAXMINUTE; j++) {
            if (j < 10) {
                mOptionsItemMinute.add("0" + j);
            } else {
                mOptionsItemMinute.add("" + j);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only when Constant.CHINA is not 2 does the area label come from the stored area JSON;
        // otherwise setAreaValue fills it from the server config.
        if (2 != Constant.CHINA) {
            String areaInfo = SharedPreferenceUtil.getInstance(this).getAreaInfo();
            Gson gson = new Gson();
            // Gson returns null when no area info is stored, and the check below then shows the
            // default germany label.
            CountryInfo countryInfo = gson.fromJson(areaInfo, CountryInfo.class);
            if (countryInfo != null && countryInfo.getNodeName() != null) {
                tvAreaValue.setText(countryInfo.getNodeName());
            } else {
                tvAreaValue.setText(getString(R.string.germany));
            }
        }
        // Language and skin labels are refreshed on every resume, so they pick up changes made
        // while this screen was in the background.
        tvLanguageValue.setText(LocalManageUtil.getSetLanguageString(this));
        // 设置皮肤名称显示
        String skinInfo = SharedPreferenceUtil.getInstance(this).getSkinInfo();
        Gson gson = new Gson();
        SkinInfo skinInfo1 = gson.fromJson(skinInfo, SkinInfo.class);
        // With no stored skin info the default skin name is shown.
        if (skinInfo1 != null){
            tvSkinName.setText(skinInfo1.getSkinName());
        }else {
            tvSkinName.setText(getString(R.string.skin_defual));
        }
    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.system_set));
    }

    @OnClick({R.id.tvBack, R.id.tbNotDisturbModeSwitch, R.id.rlNotDisturbTimesSet, R.id.tbMuteSwitch,
            R.id.rlClearCache, R.id.rlArea, R.id.rlLanguage, R.id.rlSkin})
    public void onClick(View view) {
        // Only the area branch uses this shared intent; the other branches build their own.
        Intent intent = new Intent();
        switch (view.getId()) {
            // Back reports RESULT_CANCELED to the caller, the same as the hardware back key in
            // onKeyDown.
            case R.id.tvBack:
                setResult(RESULT_CANCELED);
                finish();
                AnimationUtil.animationRunOut(this);
                break;
            case R.id.tbNotDisturbModeSwitch:// 请勿打扰开关
                // The ToggleButton has already flipped when this click runs, so isChecked is the
                // new state the user asked for, and "1" means on. If the request fails, resetValue
                // flips it back.
                String switchValue = "0";
                if (tbNotDisturbModeSwitch.isChecked()) {
                    switchValue = "1";
                }
                // Only the changed field is filled in; the presenter gets a fresh SystemInfo
                // rather than the cached info.
                SystemConfigResult.SystemInfo systemInfo = new SystemConfigResult.SystemInfo();
                systemInfo.setNoDisturbSwitch(switchValue);
                if (switchValue.equals("1")) {
                    MobclickAgent.onEvent(this, "person_quite", "点击开启");
                } else {
                    MobclickAgent.onEvent(this, "person_quite", "点击关闭");
                }
                // onPutSystemConfSuccess with UPDATA_NO_DISTURB_MODE then sets the switch from the
                // server answer and animates the time row open or shut.
                getPresenter().putSystemConf(UPDATA_NO_DISTURB_MODE, systemInfo);
                break;
            case R.id.rlNotDisturbTimesSet:// 设置请勿打扰时间
                showTimelineSetLayout();
                break;
            case R.id.tbMuteSwitch:// 静音模式开关
                // Same pattern as the do-not-disturb switch, with the mute value in voiceSwitch
                // and UPDATA_MUTE as the type code.
                String voiceSwitch = "0";
                if (tbMuteSwitch.isChecked()) {
                    voiceSwitch = "1";
                }
                SystemConfigResult.SystemInfo volume = new SystemConfigResult.SystemInfo();
                volume.setVoiceSwitch(voiceSwitch);
                getPresenter().putSystemConf(UPDATA_MUTE, volume);
                break;
            case R.id.rlClearCache:// 清除缓存
                // The cache is cleared only on the positive button; the negative button just
                // closes the dialog. The presenter answers with onClearCahceSuccess or
                // onClearCahceFail.
                new CommonDialog(SystemSetActivity.this).createDialog().
                        setContentText(getResources().getString(R.string.clear_cache_note)).
                        setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                            @Override
                            public void onNegativeClick(View view) {

                            }
                        }).
                        setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                            @Override
                            public void onPositiveClick(View view) {
                                MobclickAgent.onEvent(SystemSetActivity.this, "person_clean", "person_clean");
                                getPresenter().clearCahce();
                            }
                        }).showDialog();
                break;
            case R.id.rlArea:// 切换地区
                // When Constant.CHINA is 2, the current config goes to LocationShowActivity and
                // its result returns under REQUEST_START_LOCATION to update the area label.
                // Otherwise ChoiceAreaActivity opens without a result, and onResume rereads the
                // stored area info.
                if (2 == Constant.CHINA) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SystemInfo", info);
                    bundle.putBoolean("isFromSystemAct", true);
                    intent.putExtras(bundle);
                    intent.setClass(this, LocationShowActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivityForResult(intent, REQUEST_START_LOCATION);
                    AnimationUtil.animationRunIn(this);
                } else {
                    Intent intent1 = new Intent(SystemSetActivity.this, ChoiceAreaActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.rlLanguage:// 切换语言
                startActivity(new Intent(SystemSetActivity.this, LanguageActivity.class));
                AnimationUtil.animationRunIn(this);
                break;
            case R.id.rlSkin:// 切换皮肤
                startActivity(new Intent(SystemSetActivity.this, SkinDownloadActivity.class));
                AnimationUtil.animationRunIn(this);
                break;
        }
    }

    // 启动请勿打扰时间设置页
    private void startTimelineSetActivity(int requstCode) {
        // Passes the saved window as the raw strings held in info, or empty when no config has
        // arrived; the request code decides in onActivityResult whether the switch is also set.
        Intent intent = new Intent();
        intent.putExtra("startTime", info == null ? "" : info.getNoDisturbFrom());
        intent.putExtra("endTime", info == null ? "" : info.getNoDisturbTo());
        intent.setClass(this, TimelineSetActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, requstCode);
        AnimationUtil.animationRunIn(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Under REQUEST_UPDATE_TIMELINE_SWITCH, RESULT_OK turns the switch on and applies the
        // returned times, while any other result turns it off; REQUEST_UPDATE_TIMELINE applies
        // times only on RESULT_OK.
        switch (requestCode) {
            case REQUEST_UPDATE_TIMELINE_SWITCH:// 请勿打扰开关发生改变
                if (resultCode == RESULT_OK) {
                    tbNotDisturbModeSwitch.setChecked(true);
                    timelineSetDataAnalysis(data);
                } else {
                    tbNotDisturbModeSwitch.setChecked(false);
                }
                break;
            case REQUEST_UPDATE_TIMELINE:// 设置请勿打扰时间
                if (resultCode == RESULT_OK) {
                    timelineSetDataAnalysis(data);
                }
                break;
            case REQUEST_START_LOCATION:// 选择地区
                // The area screen returns an updated SystemInfo under the "SystemInfo" extra; a
                // missing intent or missing extras leave the label unchanged.
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
                    setAreaValue((SystemConfigResult.SystemInfo) data.getExtras().getSerializable("SystemInfo"));
                }
                break;
        }
    }

    // 更新设置请勿打扰时间项的显示内容
    private void timelineSetDataAnalysis(Intent data) {
        // Expects "startTime" and "endTime" as "yyyy-MM-dd HH:mm:ss" strings and stores them in
        // info as millisecond strings, so getStartTime and getEndTime read them the same way as
        // server data. They are then cut to "HH:mm" for the label: values ending in 22:30:00 and
        // 07:00:00 show as "22:30~07:00". A null intent leaves everything unchanged.
        String startTime;
        String endTime;
        if (data != null && data.getExtras() != null) {
            startTime = data.getExtras().getString("startTime", "");
            endTime = data.getExtras().getString("endTime", "");

            if (info != null) {
                long startTimeStamp = DateUtils.string2Millis(startTime, "yyyy-MM-dd HH:mm:ss");
                info.setNoDisturbFrom(startTimeStamp + "");

                long endTimeStamp = DateUtils.string2Millis(endTime, "yyyy-MM-dd HH:mm:ss");
                info.setNoDisturbTo(endTimeStamp + "");
            }

            // Empty extras skip the conversion, and if either side ends up empty the label is
            // cleared rather than showing half a range.
            if (!TextUtils.isEmpty(startTime)) {
                startTime = DateUtils.formatTimeConvertToOtherformatTime(startTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
            }
            if (!TextUtils.isEmpty(endTime)) {
                endTime = DateUtils.formatTimeConvertToOtherformatTime(endTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
            }
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                tvNotDisturbTimeValue.setText(startTime + "~" + endTime);
            } else {
                tvNotDisturbTimeValue.setText("");
            }
        }
    }

    // 设置当前选择地区的显示文字
    private void setAreaValue(SystemConfigResult.SystemInfo info) {
        // Applies only when Constant.CHINA is 2 and both parts are present. Equal province and
        // region are shown once; otherwise they are joined by a space, so province A with region B
        // shows "A B".
        if (2 == Constant.CHINA && info != null && info.getProvince() != null && info.getRegion() != null) {
            if (info.getProvince().equals(info.getRegion())) {
                tvAreaValue.setText(info.getProvince());
            } else {
                tvAreaValue.setText(info.getProvince() + " " + info.getRegion());
            }
        }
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
    protected SystemSetPresenter createPresenter() {
        return new SystemSetPresenter(this);
    }

    @Override
    public void onFail(int type) {
        // A failed put leaves the toggle in its clicked state, so resetValue flips it back; a
        // failed time-window put changes nothing on screen.
        resetValue(type);
    }

    @Override
    public void onNetError(int type) {
        // A network error also shows a toast before the toggle is reverted.
        Toast.makeText(this, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
        resetValue(type);
    }

    @Override
    public void onGetSystemParamsSuccess(SystemConfigResult.SystemInfo info) {
        // info is replaced even with null, which makes getStartTime and getEndTime return empty
        // and skips the widget updates below.
        this.info = info;
        if (info == null) {
            return;
        }
        if (info.getNoDisturbSwitch() != null) {// 请勿打扰模式开关
            // The do-not-disturb switch is on only for exactly "1", and null counts as off. The
            // time row is shown or hidden at once, without the animation used after a save.
            tbNotDisturbModeSwitch.setChecked(info.getNoDisturbSwitch().equals("1"));
        } else {
            tbNotDisturbModeSwitch.setChecked(false);
        }
        if (tbNotDisturbModeSwitch.isChecked()) {
            layoutNotDisturbTimes.setVisibility(View.VISIBLE);
        } else {
            layoutNotDisturbTimes.setVisibility(View.GONE);
        }
        if (info.getVoiceSwitch() != null) {//静音开关
            // The mute switch tests endsWith("1") rather than equality, so any value ending in 1
            // counts as on.
            tbMuteSwitch.setChecked(info.getVoiceSwitch().endsWith("1"));
        } else {
            tbMuteSwitch.setChecked(false);
        }
        String noDisturbFrom = info.getNoDisturbFrom();
        String noDisturbTo = info.getNoDisturbTo();
        // Stored times are millisecond strings. Each one is formatted in the time zone as
        // "yyyy-MM-dd HH:mm:ss" and then cut to "HH:mm". If Long.parseLong throws, the error is
        // logged and any value not yet converted stays as its raw string.
        try {
            if (noDisturbFrom != null) {
                noDisturbFrom = DateUtils.formatTimeConvertToOtherformatTime(DateUtils.millis2StringTimeZone(Long.parseLong(noDisturbFrom), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss", "HH:mm");
            }
            if (noDisturbTo != null) {
                noDisturbTo = DateUtils.formatTimeConvertToOtherformatTime(DateUtils.millis2StringTimeZone(Long.parseLong(noDisturbTo), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss", "HH:mm");
            }
        } catch (Exception e) {
            Log.e(SystemSetActivity.class.getSimpleName(), "NumberFormatException");
        }
        // Both ends must be non-empty for the range to appear.
        if (!TextUtils.isEmpty(noDisturbFrom) && !TextUtils.isEmpty(noDisturbTo)) {
            tvNotDisturbTimeValue.setText(noDisturbFrom + "~" + noDisturbTo);
        } else {
            tvNotDisturbTimeValue.setText("");
        }
        // The area label is set from the config here, which setAreaValue does only when
        // Constant.CHINA is 2.
        setAreaValue(info);
    }

    @Override
    public void onPutSystemConfSuccess(SystemConfigResult.SystemInfo info, int type) {
        // The type code from the request picks which control to refresh from the server answer; a
        // null answer leaves the controls as the click left them.
        if (info == null) {
            return;
        }
        if (type == UPDATA_NO_DISTURB_MODE) {
            if (info.getNoDisturbSwitch() != null) {// 请勿打扰模式开关
                tbNotDisturbModeSwitch.setChecked(info.getNoDisturbSwitch().equals("1"));
            } else {
                tbNotDisturbModeSwitch.setChecked(false);
            }
            // Show and hide animate the row to or from the dp_84 height, and runOnUiThread queues
            // the animation on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tbNotDisturbModeSwitch.isChecked()) {
                        AnimationUtil.viewShowAnimation(layoutNotDisturbTimes, (int) getResources().getDimension(R.dimen.dp_84));
                    } else {
                        AnimationUtil.viewHideAnimation(layoutNotDisturbTimes, (int) getResources().getDimension(R.dimen.dp_84));
                    }
                }
            });
        } else if (type == UPDATA_MUTE) {
            if (info.getVoiceSwitch() != null) {
                tbMuteSwitch.setChecked(info.getVoiceSwitch().endsWith("1"));
            } else {
                tbMuteSwitch.setChecked(false);
            }
        } else if (type == UPDATA_NO_DISTURB_TIMELINE) {
            // The new window is copied into the cached info and read back through getStartTime and
            // getEndTime, so the label uses the same millisecond-to-"HH:mm" path as the first
            // load. If info is still null, a new one is made to hold the window.
            if (this.info == null) {
                this.info = new SystemConfigResult.SystemInfo();
            }
            this.info.setNoDisturbFrom(info.getNoDisturbFrom());
            this.info.setNoDisturbTo(info.getNoDisturbTo());
            String startTime = getStartTime();
            String endTime = getEndTime();
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                tvNotDisturbTimeValue.setText(startTime + "~" + endTime);
            } else {
                tvNotDisturbTimeValue.setText("");
            }

        }
    }

    @Override
    protected void onNetworkConnected(NetworkUtil.NetType type) {
        super.onNetworkConnected(type);
        // A config request that has not yet succeeded is retried when the network comes back.
        if (!getPresenter().isRequestSystemConfigSuccess()) {
            getPresenter().getSystemParams();
        }
    }

    @Override
    public void onPutSystemConfFail(String message, int type) {
        resetValue(type);
    }

    @Override
    public void showToast(String message) {
    }

    @Override
    public void onGetCacheSizeSuccess(String cacheSize) {
        tvClearCacheValue.setText(cacheSize);
    }

    @Override
    public void onGetCacheSizeFail() {
        // A failed size lookup shows the zero-size text instead of keeping the old value.
        tvClearCacheValue.setText("0.00KB");
    }

    @Override
    public void onClearCahceSuccess() {
        tvClearCacheValue.setText("0.00KB");
        Toast.makeText(this, getResources().getString(R.string.clear_cache_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClearCahceFail() {
        Toast.makeText(this, getResources().getString(R.string.clear_cache_fail), Toast.LENGTH_SHORT).show();
    }

    /**
     * Inverts the current toggle because the ToggleButton already flipped on click; for
     * UPDATA_NO_DISTURB_TIMELINE or any other code nothing changes.
     */
    private void resetValue(int type) {
        if (type == UPDATA_NO_DISTURB_MODE) {
            tbNotDisturbModeSwitch.setChecked(!tbNotDisturbModeSwitch.isChecked());
        } else if (type == UPDATA_MUTE) {
            tbMuteSwitch.setChecked(!tbMuteSwitch.isChecked());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_CANCELED and the exit animation before the event is passed on
        // to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            AnimationUtil.animationRunOut(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showTimelineSetLayout() {
        // Builds a full-width bottom picker in which one pair of hour and minute wheels serves
        // both the start and end times. The dialog cannot be cancelled by back or by a touch
        // outside, so it closes only through its confirm and cancel buttons.
        final Dialog dialog = new Dialog(this, R.style.MyDialogShare);
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.dialog_timeline_set, null);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwin_anim_style);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        final TextView tvStartTime = contentView.findViewById(R.id.tvStartTime);
        final TextView tvEndTime = contentView.findViewById(R.id.tvEndTime);
        final TextView tvConfirm = contentView.findViewById(R.id.tvConfirm);
        final TextView tvCancel = contentView.findViewById(R.id.tvCancel);
        final WheelView wheelViewHour = contentView.findViewById(R.id.wheelViewHour);
        final WheelView wheelViewMinute = contentView.findViewById(R.id.wheelViewMinute);
        // The adapters wrap the lists from initData, so a wheel index equals its hour or minute
        // value.
        wheelViewHour.setAdapter(new ArrayWheelAdapter(mOptionsItemHours));
        wheelViewMinute.setAdapter(new ArrayWheelAdapter(mOptionsItemMinute));
        Typeface typeface = TypefaceCompat.createFromResourcesFontFile(this, this.getResources(), R.font.pingfang_sc_regular, "", Typeface.NORMAL);
        wheelViewHour.setTypeface(typeface);
        wheelViewMinute.setTypeface(typeface);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel discards the picks and resets editing to the start time, so the next open
                // starts clean.
                currentStartTime = "";
                currentEndTime = "";
                isStartTimeSelected = true;
                dialog.dismiss();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then builds the request from currentStartTime and
                // currentEndTime.
                dialog.dismiss();

                // 以当天日期拼接所选的开始、结束时间
                String currentTimelong = DateUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss");
                // Splitting the "yyyy-MM-dd-HH-mm-ss" form of now gives year, month, day, hour,
                // minute and second at indexes 0 to 5, so indexes 3 and 4 take the picked hour and
                // minute. A pick of "22:30" yields today's date followed by " 22:30:00".
                String[] times = currentTimelong.split("-");
                if (currentStartTime != null && currentStartTime.contains(":")) {
                    String[] split = currentStartTime.split(":");
                    times[3] = split[0];
                    times[4] = split[1];
                }
                currentTimelong = times[0] + "-" + times[1] + "-" + times[2] + " " + times[3] + ":" + times[4] + ":" + "00";

                // times is reused, so if no end time was picked the end string carries the start's
                // hour and minute, or the current time when neither was picked.
                if (currentEndTime != null && currentEndTime.contains(":")) {
                    String[] split = currentEndTime.split(":");
                    times[3] = split[0];
                    times[4] = split[1];
                }
                String endTimelong = times[0] + "-" + times[1] + "-" + times[2] + " " + times[3] + ":" + times[4] + ":" + "00";

                SystemConfigResult.SystemInfo systemInfo = new SystemConfigResult.SystemInfo();
                // Both strings become epoch milliseconds in the current zone. A parse failure is
                // only printed, and the request is sent either way. The presenter reports back
                // with UPDATA_NO_DISTURB_TIMELINE.
                try {
                    systemInfo.setNoDisturbFrom(DateUtils.StringdateToStampCurrentZone(currentTimelong) + "");
                    systemInfo.setNoDisturbTo(DateUtils.StringdateToStampCurrentZone(endTimelong) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getPresenter().putSystemConf(UPDATA_NO_DISTURB_TIMELINE, systemInfo);
            }
        });
        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a label switches which time the wheels edit, highlights that label and
                // moves the wheels to that time's saved value.
                isStartTimeSelected = true;
                tvStartTime.setTextColor(getResources().getColor(R.color.color_00a0e9));
                tvEndTime.setTextColor(getResources().getColor(R.color.color_969696));
                setWheelStartTime(wheelViewHour, wheelViewMinute, tvStartTime);
            }
        });
        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isStartTimeSelected = false;
                tvStartTime.setTextColor(getResources().getColor(R.color.color_969696));
                tvEndTime.setTextColor(getResources().getColor(R.color.color_00a0e9));
                setWheelEndTime(wheelViewHour, wheelViewMinute, tvEndTime);
            }
        });
        wheelViewHour.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Moving either wheel rebuilds the edited time from the current indexes of both
                // wheels, so hour 8 with minute 5 gives "08:05".
                if (isStartTimeSelected) {
                    currentStartTime = mOptionsItemHours.get(wheelViewHour.getCurrentItem()) + ":" + mOptionsItemMinute.get(wheelViewMinute.getCurrentItem());
                    tvStartTime.setText(currentStartTime);
                } else {
                    currentEndTime = mOptionsItemHours.get(wheelViewHour.getCurrentItem()) + ":" + mOptionsItemMinute.get(wheelViewMinute.getCurrentItem());
                    tvEndTime.setText(currentEndTime);
                }
            }
        });
        wheelViewMinute.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                if (isStartTimeSelected) {
                    currentStartTime = mOptionsItemHours.get(wheelViewHour.getCurrentItem()) + ":" + mOptionsItemMinute.get(wheelViewMinute.getCurrentItem());
                    tvStartTime.setText(currentStartTime);
                } else {
                    currentEndTime = mOptionsItemHours.get(wheelViewHour.getCurrentItem()) + ":" + mOptionsItemMinute.get(wheelViewMinute.getCurrentItem());
                    tvEndTime.setText(currentEndTime);
                }
            }
        });


        // Opening loads the saved window from info, puts the wheels on the start time and shows a
        // placeholder for any end that is not set.
        currentStartTime = getStartTime();
        currentEndTime = getEndTime();
        setWheelStartTime(wheelViewHour, wheelViewMinute, tvStartTime);
        if (TextUtils.isEmpty(currentEndTime)) {
            tvEndTime.setText(getResources().getString(R.string.end_time));
        } else {
            tvEndTime.setText(currentEndTime);
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    /**
     * Turns the saved millisecond string into "HH:mm" in the zone used by millis2StringTimeZone.
     * It returns empty when there is no config, no value, or a value that will not parse.
     */
    private String getStartTime() {
        if (info == null || TextUtils.isEmpty(info.getNoDisturbFrom())) {
            return "";
        }
        String noDisturbFrom = info.getNoDisturbFrom();
        try {
            return DateUtils.formatTimeConvertToOtherformatTime(DateUtils.millis2StringTimeZone(Long.parseLong(noDisturbFrom),"yyyy-MM-dd HH:mm:ss"),  "yyyy-MM-dd HH:mm:ss","HH:mm");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same conversion as getStartTime, for the end of the window.
     */
    private String getEndTime() {
        if (info == null || TextUtils.isEmpty(info.getNoDisturbTo())) {
            return "";
        }
        String noDisturbTo = info.getNoDisturbTo();
        try {
            return DateUtils.formatTimeConvertToOtherformatTime(DateUtils.millis2StringTimeZone(Long.parseLong(noDisturbTo),"yyyy-MM-dd HH:mm:ss"),  "yyyy-MM-dd HH:mm:ss","HH:mm");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads currentStartTime, which opening the dialog loads from info, so switching back to the
     * start label shows the picked value. With no start, both wheels go to index 0 ("00") and the
     * placeholder text is shown. Hours above 23 and minutes above 59 fall outside the 24 and 60
     * entries and are skipped, and parse errors leave the wheels where they were.
     */
    private void setWheelStartTime(final WheelView wheelViewHour, final WheelView wheelViewMinute, final TextView tvStartTime) {
        String startTime = currentStartTime;
        if (TextUtils.isEmpty(startTime)) {
            wheelViewHour.setCurrentItem(0);
            wheelViewMinute.setCurrentItem(0);
            tvStartTime.setText(getResources().getString(R.string.start_time));
        } else {
            tvStartTime.setText(startTime);
            if (startTime.contains(":")) {
                String[] split = startTime.split(":");
                try {
                    int hour = Integer.parseInt(split[0]);
                    int minute = Integer.parseInt(split[1]);
                    if (hour <= 23) {
                        wheelViewHour.setCurrentItem(hour);
                    }
                    if (minute <= 59) {
                        wheelViewMinute.setCurrentItem(minute);
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Mirrors setWheelStartTime for the end label, reading currentEndTime.
     */
    private void setWheelEndTime(final WheelView wheelViewHour, final WheelView wheelViewMinute, final TextView tvEndTime) {
        String endTime = currentEndTime;
        if (TextUtils.isEmpty(endTime)) {
            wheelViewHour.setCurrentItem(0);
            wheelViewMinute.setCurrentItem(0);
            tvEndTime.setText(getResources().getString(R.string.end_time));
        } else {
            tvEndTime.setText(endTime);
            if (endTime.contains(":")) {
                String[] split = endTime.split(":");
                try {
                    int hour = Integer.parseInt(split[0]);
                    int minute = Integer.parseInt(split[1]);
                    if (hour <= 23) {
                        wheelViewHour.setCurrentItem(hour);
                    }
                    if (minute <= 59) {
                        wheelViewMinute.setCurrentItem(minute);
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
