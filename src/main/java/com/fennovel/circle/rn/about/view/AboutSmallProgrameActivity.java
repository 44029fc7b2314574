/*
 * Shows the details of one entry chosen in ShowProgrameInfoWindow, which puts the entry's name and
 * id into the launching intent's extras. onCreate binds the views, sets the title and asks the
 * presenter to load data for the appId extra. The presenter later calls refishPage with the result
 * to fill the views. The displayed name comes from the intent extra rather than from the loaded
 * bean. showProgress and closeProgress share the inherited mProgressDialog field, and a tap on
 * tvBack finishes the activity.
 */
package com.fennovel.circle.rn.about.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.circle.R;
import com.fennovel.circle.rn.about.bean.AboutSmallProgrameBean;
import com.fennovel.circle.rn.about.contract.AboutSmallProgrameContract;
import com.fennovel.circle.rn.about.presenter.AboutSmallProgramePresenter;
import com.talrator.player_lib.util.DateUtils;
import com.cyrara.MvpBaseActivity;
import com.cyrara.WaitProgressDialog;

public class AboutSmallProgrameActivity extends MvpBaseActivity<AboutSmallProgrameContract.View, AboutSmallProgramePresenter> implements AboutSmallProgrameContract.View {

    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.programeImage)
    ImageView programeImage;
    @BindView(R.id.tvProgrameName)
    TextView tvProgrameName;
    @BindView(R.id.tvProgrameDiscrible)
    TextView tvProgrameDiscrible;
    @BindView(R.id.tvDeveloper)
    TextView tvDeveloper;
    @BindView(R.id.tvSeviceType)
    TextView tvSeviceType;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.llContent)
    LinearLayout llContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_small_programe);
        // Must run after setContentView so the annotated fields can be found in the inflated
        // layout; until then every bound field is null.
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.about_small_program));
        // A missing extra yields an empty appId, which is still passed on to the presenter.
        String appId = getIntent().getExtras().getString("activity_nav_appid", "");
        getPresenter().getAboutSmallProgrameInfo(appId);
    }

    @Override
    protected AboutSmallProgramePresenter createPresenter() {
        return new AboutSmallProgramePresenter(this);
    }

    @Override
    public void refishPage(AboutSmallProgrameBean aboutSmallProgrameBean) {
        // A null result returns before llContent is made visible, so no view is changed.
        if (aboutSmallProgrameBean == null) {
            return;
        }
        llContent.setVisibility(View.VISIBLE);
        // The default icon is shown both while the image loads and when the URL fails to load.
        Glide.with(this).load(aboutSmallProgrameBean.getIconUrl()).apply(new RequestOptions().placeholder(R.drawable.icon_default).error(R.drawable.icon_default)).into(programeImage);
        tvProgrameName.setText(getIntent().getExtras().getString("activity_nav_device_name", ""));
        tvProgrameDiscrible.setText(aboutSmallProgrameBean.getDescribe());
        tvDeveloper.setText(aboutSmallProgrameBean.getDeveloperName());
        tvSeviceType.setText(aboutSmallProgrameBean.getIndustryType());
        tvVersion.setText(aboutSmallProgrameBean.getReleaseVersion());
        // The update time is converted to a long and handed to DateUtils with a day-only pattern,
        // so any time of day is dropped from the display.
        tvTime.setText(DateUtils.millis2String(Long.valueOf(aboutSmallProgrameBean.getUpdateTime()).longValue(), "yyyy-MM-dd"));
    }

    @Override
    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showProgress() {
        // Closing first dismisses any dialog still open, so repeated calls don't stack dialogs
        // before the field is replaced.
        closeProgress();
        mProgressDialog = new WaitProgressDialog();
        mProgressDialog.show(this, getString(R.string.please_wait), false);
    }

    @Override
    public void closeProgress() {
        // The null check lets this run before showProgress has created a dialog; the field keeps
        // the dismissed dialog afterwards.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * The generated binding class routes debounced clicks on tvBack to this method.
     */
    @OnClick(R.id.tvBack)
    public void onViewClicked(View view) {
        finish();
    }

}
