package com.fennovel.circle.mvp.mine.about.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.base.JimiBaseSDK;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.mvp.mine.about.adapter.MarksAdapter;
import com.fennovel.circle.mvp.mine.about.bean.AppInfo;
import com.fennovel.circle.mvp.mine.about.bean.AppVersionResult;
import com.fennovel.circle.mvp.mine.about.contract.AboutContract;
import com.fennovel.circle.mvp.mine.about.presenter.AboutPresenter;
import com.fennovel.circle.mvp.updata.UpdataActivity;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.circle.view.dialog.DialogForScore;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.itemdecoration.DividerItemDecoration;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 关于我们
 */

public class AboutActivity extends MvpBaseActivity<AboutContract.View, AboutPresenter> implements AboutContract.View {

    public static final int REQUEST_SCORE = 300;
    public static final int REQUEST_FUNCTION_INSTRODUCTION = 302;
    public static final int REQUEST_SERVICE_AGREEMENT = 303;
    public static final int REQUEST_COPYRIGHT = 304;
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.rlScore)
    RelativeLayout rlScore;
    @BindView(R.id.rlCheckVersion)
    RelativeLayout rlCheckVersion;
    @BindView(R.id.rlFunctiionIntroduction)
    RelativeLayout rlFunctiionIntroduction;
    @BindView(R.id.rlLegalInformation)
    RelativeLayout rlLegalInformation;
    @BindView(R.id.rlCopyright)
    RelativeLayout rlCopyright;
    /**
     * Badge view, made visible by onCheckHaveVersion and hidden by onCheckNoVersion.
     */
    @BindView(R.id.red)
    android.view.View red;

    /**
     * Set only by onCheckHaveVersion; while it is null the check-version row shows the centered
     * toast instead of starting an update.
     */
    private AppVersionResult.AppVersionInfo updateInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_layout);
        ButterKnife.bind(this);
        initView();
        // Binding must come before this call because the version callbacks set the bound badge
        // view and the progress calls run through this activity.
        getPresenter().checkVersion();
    }

    private void initView() {
        tvName.setText(JimiBaseSDK.isIsChina() ? "几米圈" : "JimiMax");
        // Label is "V", the installed version name and a fixed suffix, e.g. version name 2.1 gives
        // V2.1(062801).
        tvVersion.setText("V" + CommonUtil.getVersionName(this) + "(062801)");
        tvTitle.setText(getResources().getString(R.string.about_ours));
    }

    /**
     * Dispatches on the clicked view's id; each row's behaviour sits in its own case, and the one
     * Intent created here is filled only by the cases that need it.
     */
    @OnClick({R.id.rlScore, R.id.rlCheckVersion, R.id.rlFunctiionIntroduction, R.id.rlServiceAgreement, R.id.rlPrivacyPolicy, R.id.rlLegalInformation, R.id.rlCopyright, R.id.tvBack})
    public void onCLick(android.view.View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tvBack:
                // Back marks the result as cancelled before finishing, and the exit animation is
                // applied right after finish so it covers this transition.
                setResult(RESULT_CANCELED);
                finish();
                AnimationUtil.animationRunOut(this);
                break;
            case R.id.rlScore:
                // Both dialog buttons log a different analytics label but then do the same thing:
                // ask the presenter for installed stores, whose answer arrives in
                // onGetFilterInstallMarketsSuccess or onGetFilterInstallMarketsFail.
                new DialogForScore(AboutActivity.this)
                        .setOnDialogButtonClickListener(new DialogForScore.OnDialogButtonClickListener() {
                            @Override
                            public void onRefuse() {
                                MobclickAgent.onEvent(AboutActivity.this, "person_mark", "残忍拒绝");
                                getPresenter().getFilterInstallMarkets(AboutActivity.this);
                            }

                            @Override
                            public void onAgree() {
                                MobclickAgent.onEvent(AboutActivity.this, "person_mark", "前去评分");
                                getPresenter().getFilterInstallMarkets(AboutActivity.this);
                            }
                        }).createDialog().showDialog();
                break;
            case R.id.rlCheckVersion:
                // With a known newer version, when Constant.ABROAD equals 2 a separate update
                // screen gets the URL, a forced-update flag (true only when getCoerceUpdate is 1),
                // the tips and the version code; otherwise the URL, if present, is opened with
                // ACTION_VIEW.
                if (updateInfo != null) {
                    if (2 == Constant.ABROAD) {
                        Intent intentVersion = new Intent(this, UpdataActivity.class);
                        intentVersion.putExtra("update_url", updateInfo.getUrl());
                        intentVersion.putExtra("CoerceUpdate", updateInfo.getCoerceUpdate() == 1 ? true : false);
                        intentVersion.putExtra("updateValue", updateInfo.getUpdateTips());
                        intentVersion.putExtra("updateVersion", updateInfo.getVersionCode());
                        startActivity(intentVersion);
                    } else {
                        if (updateInfo.getUrl() != null) {
                            intent.setData(Uri.parse(updateInfo.getUrl()));
                            intent.setAction("android.intent.action.VIEW");
                            startActivity(intent);
                        }
                    }
                } else {
                    // No newer version is known, so only the centered custom toast is shown.
                    showInMiddle();
                }
                break;
            case R.id.rlFunctiionIntroduction:
                // The introduction page comes from Constant.URL_INTRODUCE() when Constant.CHINA
                // equals 2, otherwise from a fixed address; both open in the shared web page
                // screen under the same title.
                if (2 == Constant.CHINA) {
                    CommonUtil.startCommonWebActivity(AboutActivity.this, Constant.URL_INTRODUCE(), getResources().getString(R.string.functiion_introduction));
                } else {
                    CommonUtil.startCommonWebActivity(AboutActivity.this, "http://app.global.example/static/introduce.html", getResources().getString(R.string.functiion_introduction));
                }
                break;
            case R.id.rlServiceAgreement:
                // Starts from the Constant URL and swaps in a fixed address when Constant.ABROAD
                // equals 2; the privacy row below follows the same pattern.
                String websiteUrl = Constant.URL_SERVICE_AGREEMENT();
                if (2 == Constant.ABROAD) {
                    websiteUrl = "http://app.global.example/static/servicAgreement.html";
                }
                CommonUtil.startCommonWebActivity(AboutActivity.this, websiteUrl, getResources().getString(R.string.service_agreement));
                break;
            case R.id.rlPrivacyPolicy:
                String policyUrl = Constant.URL_PRIVACY_POLICY();
                if (2 == Constant.ABROAD) {
                    policyUrl = "http://app.global.example/static/privacyPolicy.html";
                }
                CommonUtil.startCommonWebActivity(AboutActivity.this, policyUrl, getResources().getString(R.string.privacy_policy));
                break;
            case R.id.rlLegalInformation:
                intent.setClass(this, LegalInformationActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(intent, 0);
                AnimationUtil.animationRunIn(this);
                break;
            case R.id.rlCopyright:
                intent.setClass(this, CopyRightActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivityForResult(intent, 1);
                AnimationUtil.animationRunIn(this);
                break;
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected AboutPresenter createPresenter() {
        return new AboutPresenter(AboutActivity.this);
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
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNetError() {
        Toast.makeText(this, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCheckHaveVersion(AppVersionResult.AppVersionInfo appVersionInfo) {
        updateInfo = appVersionInfo;
        // Keeps the info for the check-version row and reveals the badge.
        red.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void onCheckNoVersion() {
        // Hides the badge only; updateInfo is left as it was, so a version found by an earlier
        // check still drives the check-version row.
        red.setVisibility(android.view.View.GONE);
    }

    @Override
    public void onCheckVersionFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetFilterInstallMarketsSuccess(ArrayList<AppInfo> installedPackages) {
        showInstallMarks(installedPackages);
    }

    @Override
    public void onGetFilterInstallMarketsFail() {
        // No listed store is installed, so the fixed Constant.APP_YYB_URL link is opened through
        // ACTION_VIEW instead of showing the picker.
        Intent intent = new Intent();
        intent.setData(Uri.parse(Constant.APP_YYB_URL));
        intent.setAction("android.intent.action.VIEW");
        startActivity(intent);
    }

    private void showInMiddle() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with a null parent because the layout becomes the toast's own view rather than
        // part of this window.
        android.view.View view = inflater.inflate(R.layout.toast_custom_middle_black_layout, null);
        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }


    public void launchAppDetail(String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaced on each call to showInstallMarks; holds the adapter of the picker most recently
     * shown.
     */
    private MarksAdapter marksAdapter;

    private void showInstallMarks(final ArrayList<AppInfo> appInfos) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.marks_installed_picker_layout, null);
        // Focusable popup at full width and content height, shown at the bottom of the window that
        // rlScore belongs to.
        final PopupWindow popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setAnimationStyle(R.style.popwin_anim_style);
        popupWindow.showAtLocation(rlScore, Gravity.BOTTOM, 0, 0);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(AboutActivity.this));
        recyclerView.addItemDecoration(new DividerItemDecoration(AboutActivity.this, 1, 0f, 0f, true));
        // The same list goes to the constructor and again through setNewData; the click handler
        // indexes appInfos directly, so adapter positions must match that list.
        marksAdapter = new MarksAdapter(R.layout.marks_installed_item_layout, appInfos);
        marksAdapter.setNewData(appInfos);
        recyclerView.setAdapter(marksAdapter);
        marksAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
                // Opens this app's own details page inside the chosen store, then closes the
                // picker if it is still showing.
                launchAppDetail(AboutActivity.this.getPackageName(), appInfos.get(position).getPackageName());
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Dims the window to half opacity while the picker is up; the dismiss listener restores
        // full opacity whichever way the picker closes (item tap or cancel button).
        darkenBackground(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                darkenBackground(1f);
            }
        });
        view.findViewById(R.id.select_pop_cancle).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                popupWindow.dismiss();
            }
        });

    }


    /**
     * Sets the whole window's alpha, e.g. 0.5f while the picker is shown and 1f to restore it,
     * adding FLAG_DIM_BEHIND on each call.
     */
    private void darkenBackground(Float bgcolor) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgcolor;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back key runs the same cancel, finish and exit animation as the back text view, then
            // still passes the event to the superclass.
            case KeyEvent.KEYCODE_BACK:
                setResult(RESULT_CANCELED);
                finish();
                AnimationUtil.animationRunOut(this);
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
