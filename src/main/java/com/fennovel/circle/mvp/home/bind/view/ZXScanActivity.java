/*
 * Camera scan screen that reads a device code and either returns it or binds it. The ZXingScanView
 * preview starts in onResume and stops in onPause, and decoded codes arrive in handleResult. When
 * the launch intent carries "udesk" = 1, the code is posted over EventBus as a UserDevice encoding
 * and the screen closes. Otherwise the code goes to the presenter, either as a template state
 * query for "mimei:" codes or as a bingDevice call. Presenter failures call rePreviewCamera to
 * resume scanning. Camera permission is requested once, on the first window focus. A refusal
 * offers the system settings, and the permission is checked again when that settings screen
 * returns. A scan timeout opens a manual-entry dialog. In "udesk" mode the code also comes back
 * as the result (101 with "userDevice"), as a bind returns its device.
 */
package com.fennovel.circle.mvp.home.bind.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.provider.Settings;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.Result;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.mvp.home.bind.contract.ZScanContract;
import com.fennovel.circle.mvp.home.bind.presenter.ZScanPresenter;
import com.fennovel.circle.rn.TestRNActivity;
import com.fennovel.circle.udesk.FloatViewManager;
import com.fennovel.circle.utils.BuryingPointUtils;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.fennovel.circle.view.dialog.DialogForScan;
import com.fennovel.circle.zscan.ZXingScanView;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the presenter's view, as the scanner's ResultHandler for decoded codes, and as the click
 * listener for the bound buttons.
 */
public class ZXScanActivity extends MvpBaseActivity<ZScanContract.View, ZScanPresenter> implements ZScanContract.View, ZXingScanView.ResultHandler, View.OnClickListener {

    @BindView(R.id.zx_scan)
    ZXingScanView zxScannerView;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.tvFlashLight)
    TextView tvFlashLight;
    @BindView(R.id.tvInputNumber)
    TextView tvInputNumber;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * onWindowFocusChanged fires on every focus gain, so this flag limits the permission request
     * to the first one for this instance.
     */
    boolean isFirst = false;
    /**
     * Holds the first framing rectangle the scanner reports. Later reports are ignored.
     */
    private Rect mFramingRect;

    private boolean isUdesk;
    /**
     * Request code for the settings screen, matched again in onActivityResult.
     */
    public static final int REQUEST_SETTING = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for as long as this window is visible, so it does not sleep while
        // the user aims the camera.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_add_camera_zx_scan);
        ButterKnife.bind(this);
        // A missing extra defaults to 0, which means binding mode. In udesk mode the manual-input
        // entry is hidden, because the code is handed back instead of being bound.
        int intExtra = getIntent().getIntExtra("udesk", 0);
        isUdesk = intExtra == 1;
        if (isUdesk) {
            tvInputNumber.setVisibility(View.GONE);
        }
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {

        tvTitle.setText(getString(R.string.home));
        zxScannerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch is passed to the scanner's focus handling, and returning true
                // consumes it.
                zxScannerView.handleFocus(event);
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview must restart on each resume, because onPause always stops it.
        startPreviewCamera();
        if (isUdesk) {
            // Udesk mode hides the floating ball while scanning (hideFloatView dismisses it, so
            // EasyFloat has no float view left); the back key handler shows it again.
            FloatViewManager.getInstance().hideFloatView();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPreviewCamera();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isFirst) {
            isFirst = true;
            getPresenter().requestCameraPermission(false);
        }
    }

    @Override
    protected ZScanPresenter createPresenter() {
        return new ZScanPresenter(this);
    }

    @Override
    public void handleResult(Result result) {
        if (result == null) {
            return;
        }
        // Counts below 10 and above 20 each log a scan_time event, while counts from 10 to 20
        // inclusive log nothing.
        // The count is the seconds left of 30, so under 10 left means over 20 s spent scanning.
        if (getPresenter().getCountNum() < 10) {
            MobclickAgent.onEvent(ZXScanActivity.this, "scan_time", "大于20秒");
        } else if (getPresenter().getCountNum() > 20) {
            MobclickAgent.onEvent(ZXScanActivity.this, "scan_time", "小于10秒");
        }
        getPresenter().startBeep();
        // Scanning stops before the code is dispatched, so no second result arrives while a
        // request is pending. It resumes through rePreviewCamera or the next onResume.
        getPresenter().stopScan();
        // ZXing's Result.toString returns the decoded text.
        String resultStr = result.toString();
        Log.i("handleDecode", "扫码结果:" + resultStr);
        if (isUdesk) {
            BuryingPointUtils.onEvent(this, "app_jmax_login_zxkf_scan");
            //udesk
            UserDevice userDevice = new UserDevice();
            // Udesk mode sends no bind request: it wraps the raw text as the device encoding,
            // posts it under "updata_device", and closes.
            userDevice.setEncoding(resultStr);
            EventBusModel eventBusModel = new EventBusModel<>();
            eventBusModel.tag = "updata_device";
            eventBusModel.data = userDevice;
            EventBus.getDefault().post(eventBusModel);
            setResult(101, getIntent().putExtra("userDevice", userDevice));
            finish();
        } else {
            BuryingPointUtils.onEvent(this, "app_jmax_home_bdsb_scan");

            // This is the same pattern as manual input, but here template codes trigger a
            // bind-state query instead of a bind.
            if (!TextUtils.isEmpty(resultStr) && resultStr.matches("^mimei:[0-9a-zA-Z]+$")) {
                //是mimei，查询模板设备绑定状态
                getPresenter().selectTemplateBindState(resultStr);
            } else {
                getPresenter().bingDevice(resultStr);
            }
        }
    }

    @Override
    public void previewFrameListener(Rect rect) {
        if (mFramingRect == null) {
            mFramingRect = rect;
        }
    }

    @Override
    @OnClick({R.id.tvBack, R.id.tvInputNumber, R.id.tvFlashLight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                AnimationUtil.animationRunOut(this);
                break;
            case R.id.tvFlashLight:
                MobclickAgent.onEvent(this, "scan_flashlight", "scan_flashlight");
                getPresenter().flishLight();
                break;
            case R.id.tvInputNumber:
                MobclickAgent.onEvent(this, "scan_typing_code", "scan_typing_code");
                //手动输入设备号id
                Intent intent = new Intent();
                intent.setClass(ZXScanActivity.this, BindDeviceInputNumberActivity.class);
                // REORDER_TO_FRONT reuses an existing input screen. This scanner then finishes,
                // and the input screen's back action brings the scanner back.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                finish();
                AnimationUtil.animationRunIn(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void openFlishLight() {
        zxScannerView.setFlash(true);
        Drawable drawable = getResources().getDrawable(R.drawable.flash_light_press_icon);
        // Bounds are required because setCompoundDrawables does not size the drawable itself. The
        // icon sits above the label.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        tvFlashLight.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void closeFlishLight() {
        zxScannerView.setFlash(false);
        Drawable drawable = getResources().getDrawable(R.drawable.flash_light_icon);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        tvFlashLight.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void scanTimeout() {
        // Both the preview and scanning stop before the dialog opens. The cancel button restarts
        // them through rePreviewCamera.
        if (zxScannerView != null) {
            zxScannerView.stopCameraPreview();
        }
        MobclickAgent.onEvent(ZXScanActivity.this, "scan_time", "弹出输入框");
        getPresenter().stopScan();
        new DialogForScan(this).createDialog().showDialog().setOnDialogButtonClickListener(new DialogForScan.OnDialogButtonClickListener() {
            @Override
            public void onConfirm(String content) {
                // Empty dialog input only shows a toast. Non-empty input is not checked for the
                // "mimei:" form, so every entry goes to bingDevice or, in udesk mode, to the
                // EventBus post.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(ZXScanActivity.this, getResources().getString(R.string.please_input_number), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isUdesk) {
                    //udesk
                    UserDevice userDevice = new UserDevice();
                    userDevice.setEncoding(content);
                    EventBusModel eventBusModel = new EventBusModel<>();
                    eventBusModel.tag = "updata_device";
                    eventBusModel.data = userDevice;
                    EventBus.getDefault().post(eventBusModel);
                    setResult(101, getIntent().putExtra("userDevice", userDevice));
                    ZXScanActivity.this.finish();
                } else {
                    getPresenter().bingDevice(content);
                }
            }

            @Override
            public void onCancel() {
                rePreviewCamera();
            }
        });
    }

    @Override
    public void onFail() {
        // Binding failures and network errors both resume the preview, so the user can scan again.
        rePreviewCamera();
    }


    @Override
    public void onNetError() {
        rePreviewCamera();
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onBindAppletSuccess(UserDevice userDevice) {
        MobclickAgent.onEvent(ZXScanActivity.this, "bind_success", "绑定成功");
        Toast.makeText(this, getString(R.string.add_devices_success), Toast.LENGTH_LONG).show();
        //扫描成功，返回参数
        EventBusModel eventBusModel = new EventBusModel<>();
        eventBusModel.tag = "updata_device";
        eventBusModel.data = userDevice;
        EventBus.getDefault().post(eventBusModel);

        // The result travels two ways: the EventBus post above, and the launching intent returned
        // with a "userDevice" extra and result code 101.
        Intent data = getIntent();
        data.putExtra("userDevice", userDevice);
        setResult(101, data);
        finish();
    }

    @Override
    public void onBindAppletFail(String msg) {
        MobclickAgent.onEvent(ZXScanActivity.this, "bind_fail", "绑定失败");
        rePreviewCamera();
    }

    @Override
    public boolean isFinish() {
        // Lets the presenter ask whether the activity is already finishing.
        return isFinishing();
    }

    @Override
    public void showProgress() {
        showProgressDialog(R.string.please_wait);
    }

    @Override
    public void closeProgress() {
        closeProgressDialog();
    }


    //====================================================相机权限的处理
    @Override
    public void cameraPremissionsGranted() {
        startPreviewCameraHasPermission();
    }

    @Override
    public void cameraPremissionsshouldShowRequest() {
        //再次检测是否有相机权限
        startPreviewCamera();
    }

    @Override
    public void cameraPremissionsRefuse(String msg) {
        //权限被拒绝
        String content = String.format(getResources().getString(R.string.request_permission), this.getResources().getString(R.string.camera_permission));
        new CommonDialog(this).createDialog().setContentText(content).setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
            @Override
            public void onPositiveClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                // The settings screen is opened for a result so that onActivityResult can check
                // the camera permission again on return.
                startActivityForResult(intent, REQUEST_SETTING);
            }
        }).setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
            @Override
            public void onNegativeClick(View view) {

            }
        }).showDialog();
    }

    private void rePreviewCamera() {
        // Registers this activity as the result handler again and resumes the preview. The
        // presenter's scanning is then restarted as well.
        zxScannerView.resumeCameraPreview(this);
        //开始扫码
        getPresenter().startScan();
    }

    /**
     * 打开预览相机
     */
    private void startPreviewCamera() {
        //判断是否有相机权限
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // Without permission, only the camera is started. The result handler and the presenter's
        // scanning are set only in startPreviewCameraHasPermission.
        if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
            if (zxScannerView != null) {
                zxScannerView.startCamera();
            }
        } else {
            startPreviewCameraHasPermission();
        }
    }

    /**
     * 打开预览相机
     */
    private void startPreviewCameraHasPermission() {
        //有权限
        if (zxScannerView != null) {
            zxScannerView.startCamera();
            // The handler must be set so that decoded frames reach handleResult.
            zxScannerView.setResultHandler(this);
            //开始扫码
            getPresenter().startScan();
        }
    }

    /**
     * 关闭预览相机
     */
    private void stopPreviewCamera() {
        if (zxScannerView != null) {
            zxScannerView.stopCamera();
        }
        // Presenter scanning stops even when the view is null.
        getPresenter().stopScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTING) {//设置返回
            RxPermissions permissions = new RxPermissions(ZXScanActivity.this);
            // Emits true when the camera permission is granted, which starts the full preview.
            // False leaves the preview unstarted.
            permissions.request(Manifest.permission.CAMERA).subscribe(

                    new Observer<Boolean>() {
                        Disposable d;

                        @Override
                        public void onSubscribe(Disposable d) {
                            this.d = d;
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            if (aBoolean) {//有权限
                                startPreviewCameraHasPermission();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The subscription is disposed on error or completion, so this
                            // one-shot request is not kept.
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
                    }
            );
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Restores the floating ball hidden in udesk mode, then finishes. The event is still
            // passed on to super.
            if (isUdesk) {
                FloatViewManager.getInstance().showFloatView();
            }
            finish();
            AnimationUtil.animationRunOut(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSelectTemplateBindStateSuccess(String templateImei) {
        Intent intent = new Intent(this, TestRNActivity.class);
        intent.putExtra("encodingType", "IMEI");
        intent.putExtra("isTemplateJm", true);
        // Adds "mimei:" in front of the id the presenter passes back before it goes to
        // TestRNActivity. This screen then finishes.
        intent.putExtra("templateImei", "mimei:" + templateImei);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSelectTemplateBindStateFail() {
        // A failed template state query resumes scanning, in the same way as a failed bind.
        rePreviewCamera();
    }

}
