/*
 * Splash screen that gates entry on runtime permissions. onCreate sets a fullscreen window, clears
 * the device_status_checked preferences and asks for nine permissions, one result at a time. Each
 * grant raises a shared counter, and only when every permission is granted does it open the login
 * or main screen, passing on the incoming extras and URI. A denial with rationale closes the
 * screen, while a permanent denial shows one dialog that offers the system settings or exit.
 */
package com.fennovel.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fennovel.circle.commonlib.net.CServiceApi;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.mvp.login.view.LoginActivity;
import com.fennovel.circle.push.PushManager;
import com.fennovel.circle.utils.ToSystemSetingUtils;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.cyrara.AnimationUtil;
import com.cyrara.StatusCompat;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 主界面启动页
 */
@SuppressWarnings("all")
public class LaunchActivity extends AppCompatActivity {
    /**
     * Keeps to a single settings dialog when several permissions are permanently denied in one
     * round; reset when either button is pressed.
     */
    private boolean isDialogShow = false;
    private String TAG = LaunchActivity.class.getSimpleName();
    /**
     * Granted permissions in the current round, compared against the list size to decide when to
     * move on.
     */
    private int count;
    /**
     * Set when the user is sent to system settings, so permissions are asked again on return.
     */
    private boolean isToSetting = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passes the application context, which outlives this short-lived screen.
        CServiceApi.setContext(getApplicationContext());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusCompat.setStatusBarColor(this, false, Color.WHITE);
        setContentView(R.layout.activity_launcher);
        // Wiped on every launch so entries from a previous run are not reused.
        getSharedPreferences("device_status_checked", Context.MODE_PRIVATE).edit().clear().apply();
        requestPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isToSetting) {
            isToSetting = false;
            requestPermission();
        }
    }

    private void requestPermission() {
        if (isFinishing()) {
            return;
        }
        // Both values are reset so any call starts a fresh round with no grants counted and no
        // dialog open.
        count = 0;
        isDialogShow = false;
        final List<String> permissionDescrib = new ArrayList<>();
        permissionDescrib.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        permissionDescrib.add(android.Manifest.permission.ACCESS_NETWORK_STATE);
        permissionDescrib.add(android.Manifest.permission.ACCESS_WIFI_STATE);
        permissionDescrib.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        permissionDescrib.add(android.Manifest.permission.BLUETOOTH);
        permissionDescrib.add(android.Manifest.permission.BLUETOOTH_ADMIN);
        permissionDescrib.add(android.Manifest.permission.MODIFY_AUDIO_SETTINGS);
        permissionDescrib.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionDescrib.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // requestEach emits one Permission result per name, so nine results arrive when nothing
        // fails.
        String[] permissionArrays = permissionDescrib.toArray(new String[permissionDescrib.size()]);
        new RxPermissions(this).requestEach(permissionArrays).subscribe(new Observer<com.tbruyelle.rxpermissions2.Permission>() {
            Disposable d;

            @Override
            public void onSubscribe(Disposable d) {
                this.d = d;
            }

            @Override
            public void onNext(com.tbruyelle.rxpermissions2.Permission permission) {
                Log.e(TAG, "request permission:" + permission.name + " ," + permission.toString());

                // For example, if eight are granted and one is denied with rationale, count stops
                // at 8, the screen finishes and startNextActivity never runs.
                if (permission.granted) {
                    count++;
                } else if (permission.shouldShowRequestPermissionRationale)// 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                {
                    finish();
                } else { // 用户拒绝了该权限，并且选中『不再询问』自动禁用这个权限

                    // The message fills the request_permission string with a readable group name
                    // from getPermissionString.
                    String requestString = String.format(getResources().getString(R.string.request_permission), getPermissionString(permission.name));

                    if (!isDialogShow) {
                        isDialogShow = true;
                        new CommonDialog(LaunchActivity.this)
                                .createDialog()
                                .setContentText(requestString)
                                .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                                    @Override
                                    public void onPositiveClick(View v) {
                                        isDialogShow = false;
                                        // Sends the user to system settings; onRestart asks
                                        // again on return.
                                        isToSetting = true;
                                        ToSystemSetingUtils.gotoPermissionActivity(LaunchActivity.this);
                                    }
                                })
                                .setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                                    @Override
                                    public void onNegativeClick(View v) {
                                        isDialogShow = false;
                                        finish();
                                    }
                                })
                                .showDialog();
                    }
                }
                // Checked after every result, so the last grant triggers navigation; the
                // subscription is then disposed so no later emission can start a second screen.
                if (getCountPermission() >= permissionDescrib.size()) {
                    startNextActivity();
                    if (d != null && !d.isDisposed()) {
                        d.dispose();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors end the round without navigating and only release the stored
                // subscription.
                if (d != null && !d.isDisposed()) {
                    d.dispose();
                }
            }

            @Override
            public void onComplete() {
                // Completion without all grants leaves the screen as it is.
                if (d != null && !d.isDisposed()) {
                    d.dispose();
                }
            }
        });
    }

    private int getCountPermission() {
        return count;
    }

    /**
     * Maps a permission name to a string resource for the dialog: both location names share one
     * text and both storage names share another, while the network, Wi-Fi, Bluetooth and
     * audio-settings names fall back to the generic related text.
     */
    private String getPermissionString(String permission) {
        if (android.Manifest.permission.READ_PHONE_STATE.equals(permission)) {
            return getString(R.string.phone_permission);
        } else if (android.Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)

                || android.Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
            return getString(R.string.location_permission);
        } else if (android.Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return getString(R.string.recording);
        } else if (android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return getString(R.string.storage_permission);
        } else {
            return getString(R.string.related);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 根据是否要登录，启动下一个activity
     */
    private void startNextActivity() {
        // The stored auto-login flag picks the destination: false opens LoginActivity, true opens
        // MainActivity after registering the account ID as a push tag.
        boolean isLogin = SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAutoLogin();
        Intent startIntent = new Intent();
        // Extras and data are copied so a link passed in by IntentParseActivity, with its
        // isWakeApp flag, reaches the next screen.
        if (getIntent() != null && getIntent().getExtras() != null) {
            startIntent.putExtras(getIntent().getExtras());
        }
        if (getIntent() != null && getIntent().getData() != null) {
            startIntent.setData(getIntent().getData());
        }
        if (!isLogin) {
            startIntent.setClass(LaunchActivity.this, LoginActivity.class);
        } else {
            Set<String> pushTag = new HashSet<>();
            pushTag.add(SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId());
            PushManager.registerPushTag(pushTag);
            startIntent.setClass(LaunchActivity.this, MainActivity.class);
        }
        startActivity(startIntent);
        // The splash is finished so back navigation does not return to it.
        finish();
        AnimationUtil.animationFadeInAndOut(this);
    }
}
