/*
 * Lets a developer pick a server base URL and a run mode, writes each pick straight into
 * SharedPreferenceUtil, and saves a final URL that may have been edited by hand. Each radio click
 * goes through onClick to setEnvironment or setRunType, which store the choice, set one of two
 * flags and call isShowSave. The save button appears once both flags are set. saveUrl checks the
 * text field, stores it, copies it into the area info when JimiBaseSDK.isIsChina() is false, and
 * closes the screen.
 */
package com.alterix;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.fennovel.base.JimiBaseSDK;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.cyrara.BaseActivity;

public class ChangeEnvironmentActivity extends BaseActivity {

    @BindView(R.dimen.cardview_default_elevation)
    RadioButton test137;

    @BindView(com.fennovel.circle.R.dimen.dp_269)
    RadioButton deGuozhengshi;
    @BindView(R.dimen.design_fab_size_normal)
    RadioButton zhengshi;
    @BindView(com.fennovel.circle.R.dimen.tw__login_btn_drawable_padding)
    RadioGroup RgEnvironment;

    @BindView(R.dimen.design_bottom_navigation_active_item_min_width)
    TextView tvUrl;
    @BindView(R.dimen.cardview_default_radius)
    RadioButton testExperience;
    @BindView(com.fennovel.circle.R.dimen.com_facebook_auth_dialog_corner_radius_oversized)
    RadioButton test_abroad;
    @BindView(R.dimen.cardview_compat_inset_shadow)
    RadioButton test106;
    @BindView(com.fennovel.circle.R.dimen.com_facebook_auth_dialog_corner_radius)
    RadioButton testHongk;
    @BindView(com.fennovel.circle.R.dimen.browser_actions_context_menu_min_padding)
    RadioButton test;
    @BindView(com.fennovel.circle.R.dimen.dp_84)
    LinearLayout llEnv;
    @BindView(com.fennovel.circle.R.dimen.dp_15)
    Button btSave;
    @BindView(com.fennovel.circle.R.dimen.tw__login_btn_height)
    RadioGroup RgRun;
    @BindView(com.fennovel.circle.R.dimen.com_facebook_button_corner_radius)
    RadioButton testyunxing;
    @BindView(com.fennovel.circle.R.dimen.com_facebook_button_login_corner_radius)
    RadioButton testyunxing_abroad;
    @BindView(R.dimen.abc_action_button_min_width_material)
    RadioButton runNormal;
    @BindView(R.dimen.abc_action_button_min_width_overflow_material)
    RadioButton runRn;
    @BindView(R.dimen.abc_action_button_min_height_material)
    RadioButton runH5;

    /**
     * Set by setEnvironment and setRunType respectively, never cleared here, so once both are true
     * this code never hides the save button again.
     */
    boolean isChoseEnv;
    boolean isChoseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_environment);
        ButterKnife.bind(this);
        setSlidingoffImp(new SlidingoffImp() {
            @Override
            public void toConsumption() {
            }
        });
    }

    /**
     * super is not called, so the back key leaves the screen open and saveUrl's finish() is what
     * closes it.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Views are matched by identity against the bound fields: environment buttons store a base
     * URL, run-mode buttons store one of three type strings, and btSave commits. A view matching
     * none of them is ignored.
     */
    @OnClick({2131493115, 2131492925, 2131493069, 2131493068, 2131493070, 2131493074, 2131493075, 2131493072,
            2131493071, 2131493014, 2131493015, 2131493013, 2131492904, 2131493073})
    public void onClick(View v) {

        if (v == zhengshi) {
            setEnvironment("https://api.cloudhub.example");
        } else if (v == deGuozhengshi) {
            setEnvironment("https://api.eu-central-1.cloudhub.example");
        } else if (v == test106) {
            setEnvironment(Constant.TEST_URL_106);
        } else if (v == test) {
            setEnvironment(Constant.TEST_URL_TEST);
        } else if (v == test137) {
            setEnvironment(Constant.TEST_URL_137);
        } else if (v == testyunxing) {
            setEnvironment(Constant.TEST_URL_TEST_RUN);
        } else if (v == test_abroad) {
            setEnvironment(Constant.TEST_URL_TEST_ABROAD);
        } else if (v == testyunxing_abroad) {
            setEnvironment(Constant.TEST_URL_TEST_RUN_ABROAD);
        } else if (v == testHongk) {
            setEnvironment(Constant.HONG_KONG);
        } else if (v == testExperience) {
            setEnvironment(Constant.EXPERIENCE_URL);
        } else if (v == runNormal) {
            setRunType("RUN_NORMAL");
        } else if (v == runRn) {
            setRunType("RUN_RN");
        } else if (v == runH5) {
            setRunType("RUN_H5");
        } else if (v == btSave) {
            saveUrl();
        }
    }

    /**
     * The field may have been edited after an environment was picked, so the saved URL can differ
     * from the last radio choice.
     */
    private void saveUrl() {
        String url = tvUrl.getText().toString().trim();
        if (!url.startsWith("http")) {
            if (!url.startsWith("http")) {
                Toast.makeText(this, "请输入合法的地址", Toast.LENGTH_LONG).show();
                return;
            }
        }
        if (!SharedPreferenceUtil.getInstance(this).getServiceEnvironment().equals(url)) {
            SharedPreferenceUtil.getInstance(this).setServiceEnvironment(tvUrl.getText().toString().trim());
        }
        // Here the stored area JSON is parsed, its domain is replaced by the same URL, and it is
        // written back, so both preference entries agree.
        if (!JimiBaseSDK.isIsChina()) {
            String area = SharedPreferenceUtil.getInstance(this).getAreaInfo();
            CountryInfo countryInfo = new Gson().fromJson(area, CountryInfo.class);
            // Gson returns null for a null or empty JSON string, so a missing area record starts
            // from a fresh CountryInfo.
            if (countryInfo == null) {
                countryInfo = new CountryInfo();
            }
            countryInfo.setDomain(tvUrl.getText().toString().trim());
            String resultArea = new Gson().toJson(countryInfo);
            SharedPreferenceUtil.getInstance(this).saveAreaInfo(resultArea);
        }
        finish();
    }

    /**
     * The choice is stored at once, before any save, and tvUrl then shows the stored value, so
     * later edits start from what was written.
     */
    private void setEnvironment(String environment) {
        SharedPreferenceUtil.getInstance(this).setServiceEnvironment(environment);
        tvUrl.setText(SharedPreferenceUtil.getInstance(this).getServiceEnvironment());
        isChoseEnv = true;
        isShowSave();
    }

    private void setRunType(String type) {
        SharedPreferenceUtil.getInstance(this).setRunType(type);
        isChoseType = true;
        isShowSave();
    }

    /**
     * This only ever shows the button: picking an environment alone leaves it as it was, and a run
     * type picked afterwards reveals it.
     */
    private void isShowSave() {
        if (isChoseType && isChoseEnv) {
            btSave.setVisibility(View.VISIBLE);
        }
    }
}
