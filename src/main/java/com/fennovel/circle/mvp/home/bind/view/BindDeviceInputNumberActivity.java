/*
 * Screen where the user types a device number by hand and submits it for binding. A text watcher
 * shows a clear icon on the right of the field while it holds text, and a touch listener empties
 * the field when a tap lands on that icon. On commit, a value of the form "mimei:" plus letters
 * and digits goes to the presenter's template binding, and any other value goes to the regular
 * bingDevice call. The presenter answers through the contract view callbacks: a regular success
 * broadcasts the device and closes, and a template success opens WebViewActivityV2. Both the back
 * button and the hardware back key reopen ZXScanActivity.
 */
package com.fennovel.circle.mvp.home.bind.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
import com.fennovel.circle.mvp.home.bind.contract.BindDeviceInputNumberContract;
import com.fennovel.circle.mvp.home.bind.presenter.BindDeviceInputNumberPresenter;
import com.fennovel.circle.utils.BuryingPointUtils;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class BindDeviceInputNumberActivity extends MvpBaseActivity<BindDeviceInputNumberContract.View, BindDeviceInputNumberPresenter> implements BindDeviceInputNumberContract.View {

    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.etInputNumbert)
    EditText etInputNumbert;
    @BindView(R.id.btn_commit)
    Button btn_commit;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_device_input_number);
        // The binding looks views up in the window content, so it must run after setContentView
        // and before initView, which reads the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        tvTitle.setText(getString(R.string.home));
        etInputNumbert.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    // setCompoundDrawables draws with the drawable's own bounds, so the bounds
                    // must be set here or the icon would have zero size.
                    Drawable drawable = getResources().getDrawable(R.drawable.input_delete_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    etInputNumbert.setCompoundDrawables(null, null, drawable, null);
                } else {
                    // Removing the icon also turns off clearing, because the touch listener
                    // returns early when the right drawable is null.
                    etInputNumbert.setCompoundDrawables(null, null, null, null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etInputNumbert.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Compound drawables come back in the order left, top, right, bottom, so index 2
                // is the clear icon set above.
                Drawable[] drawables = etInputNumbert.getCompoundDrawables();
                Drawable drawable = drawables[2];
                if (drawable == null) {
                    return false;
                }
                switch (event.getAction()) {
                    // The tap counts as a hit on the icon when x lies past width minus right
                    // padding minus icon width, for example x > 600 - 20 - 48 = 532.
                    case MotionEvent.ACTION_UP:
                        // 点击右侧删除图标时清空输入
                        if (event.getX() > etInputNumbert.getWidth() - etInputNumbert.getPaddingRight() - drawable.getIntrinsicWidth()) {
                            // Setting empty text fires onTextChanged, which takes the icon away
                            // again.
                            etInputNumbert.setText("");
                        }
                        break;
                }
                // Returning false leaves the touch to the EditText itself, so cursor placement and
                // the keyboard still work.
                return false;
            }
        });
    }

    @OnClick({R.id.btn_commit, R.id.tvBack})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_commit) {
            // The text is not trimmed, so input made only of spaces passes the empty check and is
            // sent as typed.
            String imei = etInputNumbert.getText().toString();
            if (TextUtils.isEmpty(imei)) {
                Toast.makeText(this, getResources().getString(R.string.please_input_number), Toast.LENGTH_SHORT).show();
                return;
            }
            BuryingPointUtils.onEvent(this, "app_jmax_home_bdsb_input");
            // The whole string must be "mimei:" followed by at least one ASCII letter or digit:
            // "mimei:AB12" takes the template path, while "mimei:" alone or "mimei:ab-1" goes to
            // bingDevice.
            if (!TextUtils.isEmpty(imei) && imei.matches("^mimei:[0-9a-zA-Z]+$")) {
                //是mimei，绑定模板设备
                getPresenter().bindTemplateDevice(imei);
            } else {
                getPresenter().bingDevice(imei);
            }

        } else if (view.getId() == R.id.tvBack) {
            startScanActivity();
        }
    }

    @Override
    public void onFail() {

    }

    @Override
    public void onNetError() {
        // A network error only shows a toast, and the screen stays open so the user can retry.
        Toast.makeText(this, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBindAppletSuccess(UserDevice data) {
        MobclickAgent.onEvent(BindDeviceInputNumberActivity.this, "bind_success", "绑定成功");
        Toast.makeText(this, getString(R.string.add_devices_success), Toast.LENGTH_LONG).show();
        EventBusModel eventBusModel = new EventBusModel<>();
        // Subscribers to the "updata_device" tag receive the newly bound device. The scanner
        // screen posts the same tag on its own success.
        eventBusModel.tag = "updata_device";
        eventBusModel.data = data;
        EventBus.getDefault().post(eventBusModel);
        finish();
        AnimationUtil.animationRunOut(this);
    }

    @Override
    public void onBindAppletFail(String msg) {
        MobclickAgent.onEvent(BindDeviceInputNumberActivity.this, "bind_fail", "绑定失败");
    }

    @Override
    public void onBindTemplateAppletSuccess(String templateYmei) {
        //跳转到小程序
        Intent intent = new Intent();
        // The template flow opens the web view without finishing, so this screen stays on the back
        // stack.
        intent.setClass(BindDeviceInputNumberActivity.this, WebViewActivityV2.class);

        intent.putExtra("templateImei", templateYmei);
        intent.putExtra("activity_nav_need_load_smallapp", true);
        intent.putExtra("isTemplateJm", true);
        startActivity(intent);
    }

    @Override
    public void onBindTemplateAppletFail() {

    }

    @Override
    public void showToast(String msg) {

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
    protected BindDeviceInputNumberPresenter createPresenter() {
        return new BindDeviceInputNumberPresenter();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens the scanner and finishes this screen, and the key event is still passed
            // on to super.
            startScanActivity();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void startScanActivity() {
        //处理后退键，打开二维码扫描页面
        Intent intent = new Intent();
        intent.setClass(BindDeviceInputNumberActivity.this, ZXScanActivity.class);
        // REORDER_TO_FRONT brings an existing scanner instance to the front instead of creating
        // another. This screen then finishes, so only one of the two screens stays open.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
        AnimationUtil.animationRunOut(this);
    }
}
