/*
 * Shows an update prompt filled from intent extras; confirming either downloads the APK here with
 * a progress bar or hands off to PackageUtils. DownloadApkUtil reports through the UpdateProgress
 * callbacks, and the screen closes on success or failure.
 */
package com.fennovel.circle.mvp.updata;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.utils.DownloadApkUtil;
import com.fennovel.circle.utils.PackageUtils;
import com.cyrara.BaseActivity;

import java.math.BigDecimal;

/**
 * The type Updata activity.
 */
public class UpdataActivity extends BaseActivity implements DownloadApkUtil.UpdateProgress {

    private TextView version, value, tvUpdate, tvDont, num, downTx;
    private ImageView bg;
    private ProgressBar bar;
    private LinearLayout btLay;
    private View vline, line;
    private String url = "";
    private String upVersion;
    private boolean coerceUpdate;
    private String upValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata);
        bg = findViewById(R.id.updateBg);
        // The background image is swapped only when Constant.ABROAD equals 2; otherwise the
        // layout's image stays.
        if (2 == Constant.ABROAD) {
            bg.setImageResource(R.drawable.ic_update_version_en);
        }
        // getStringExtra returns null for an absent extra, so url, upVersion and upValue can all
        // be null.
        url = getIntent().getStringExtra("update_url");
        //服务器上的版本
        upVersion = getIntent().getStringExtra("updateVersion");
        upValue = getIntent().getStringExtra("updateValue");
        coerceUpdate = getIntent().getBooleanExtra("CoerceUpdate", false);
        vline = findViewById(R.id.vline);
        line = findViewById(R.id.line);
        bar = findViewById(R.id.progress);
        value = findViewById(R.id.value);
        num = findViewById(R.id.num);
        downTx = findViewById(R.id.downTx);
        tvUpdate = findViewById(R.id.tvUpdate);
        tvDont = findViewById(R.id.tvDont);
        version = findViewById(R.id.version);
        btLay = findViewById(R.id.btLay);

        // Null extras leave the layout's default texts instead of showing "null" or "Vnull".
        if (upValue != null) {
            value.setText(upValue);
        }
        if (upVersion != null) {
            version.setText("V" + upVersion);
        }

        tvUpdate.setOnClickListener(view -> {
            // Only when Constant.CHINA equals 2 is the in-app download used; the buttons and notes
            // are hidden and the progress views shown first.
            if (2 == Constant.CHINA) {
                bar.setVisibility(View.VISIBLE);
                num.setVisibility(View.VISIBLE);
                downTx.setVisibility(View.VISIBLE);
                value.setVisibility(View.GONE);
                btLay.setVisibility(View.GONE);
                vline.setVisibility(View.GONE);
                // The name joins version and current time, e.g. version 2.1.0 gives
                // jimi2.1.0_<millis>.apk, so repeat attempts get different names; this activity
                // receives the progress callbacks.
                new DownloadApkUtil(UpdataActivity.this, url, "jimi" + upVersion + "_" + System.currentTimeMillis() + ".apk").setUpdateProgress(UpdataActivity.this);
            } else {
                PackageUtils.transferToHuaweiMarket(UpdataActivity.this);
            }
        });

        tvDont.setOnClickListener(view -> {
            finish();
        });
        //强制
        if (coerceUpdate) {
            line.setVisibility(View.GONE);
            tvDont.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        //不往下执行，因为要禁止用户返回
    }

    @Override
    public void updateProcess(int process, int total) {
        //进度条。
        bar.setMax(total);
        bar.setProgress(process);
        // total must be positive, since a zero total makes the quotient NaN or infinite and the
        // BigDecimal constructor throws. Example: 537 of 1000 gives 0.537, rounded half-up to
        // 0.54, shown as 54%.
        double fraction = ((double) process) / ((double) total);
        BigDecimal b = new BigDecimal(fraction);
        double d = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        Log.e("rrr", fraction + "");
        Log.e("df", d + "");
        num.setText((int) (d * 100) + "%");
    }

    @Override
    public void updateSuccess() {
        finish();
    }

    @Override
    public void updateFail() {
        // A failed download closes the prompt just like a successful one.
        finish();
    }
}
