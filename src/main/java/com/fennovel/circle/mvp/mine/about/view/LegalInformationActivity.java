/*
 * Shows the legal information menu. After binding views it sets the title. Its click handler
 * either closes the screen with RESULT_CANCELED and the exit animation, or opens the service
 * agreement or the privacy policy in the shared web screen with a localized title. The back key
 * closes the screen the same way tvBack does.
 */
package com.fennovel.circle.mvp.mine.about.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.utils.CommonUtil;
import com.cyrara.AnimationUtil;
import com.cyrara.BaseActivity;

/**
 * 功能: 法律信息
 */
public class LegalInformationActivity extends BaseActivity {
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.rlServiceAgreement)
    RelativeLayout rlServiceAgreement;
    @BindView(R.id.rlPrivacyPolicy)
    RelativeLayout rlPrivacyPolicy;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_information_layout);
        // Binding must follow setContentView so the views exist, and must come before initView,
        // which writes to tvTitle.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.legal_information));
    }

    @OnClick({R.id.tvBack, R.id.rlServiceAgreement, R.id.rlPrivacyPolicy})
    public void onCLick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                setResult(RESULT_CANCELED);
                finish();
                AnimationUtil.animationRunOut(this);
                break;
            case R.id.rlServiceAgreement:

                // The address normally comes from Constant. When Constant.ABROAD equals 2 it is
                // replaced by a fixed page, and the privacy policy below follows the same rule.
                String serviceUrl = Constant.URL_SERVICE_AGREEMENT();
                if (Constant.ABROAD == 2) {
                    serviceUrl = "http://app.global.vendor.example/static/servicAgreement.html";
                }
                CommonUtil.startCommonWebActivity(this, serviceUrl, getResources().getString(R.string.service_agreement));
                break;
            case R.id.rlPrivacyPolicy:
                String policyUrl = Constant.URL_PRIVACY_POLICY();
                if (Constant.ABROAD == 2) {
                    policyUrl = "http://app.global.vendor.example/static/privacyPolicy.html";
                }
                CommonUtil.startCommonWebActivity(this, policyUrl, getResources().getString(R.string.privacy_policy));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and still hands the event to the superclass; other keys only go
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            AnimationUtil.animationRunOut(this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
