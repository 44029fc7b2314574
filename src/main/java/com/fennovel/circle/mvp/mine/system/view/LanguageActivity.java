/*
 * Lets the user pick one of six app languages. On open it checks the radio button for the saved
 * language, or for the system language when none is saved, and keeps that code in language.
 * Tapping a button updates language and asks for confirmation. Only a positive answer writes the
 * code through SharedPreferenceUtil and then restarts the app from MainActivity through
 * changeLanguage. LanguageActivity_ViewBinding fills the view fields and sends every click,
 * including the back view, to setRgLanguage.
 */
package com.fennovel.circle.mvp.mine.system.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.utils.LanguageUtil;
import com.cyrara.LocalManageUtil;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.cyrara.AnimationUtil;
import com.cyrara.BaseActivity;

import java.util.Locale;

public class LanguageActivity extends BaseActivity {
    @BindView(R.id.ch)
    RadioButton ch;
    @BindView(R.id.en)
    RadioButton en;
    @BindView(R.id.fr)
    RadioButton fr;
    @BindView(R.id.it)
    RadioButton it;
    @BindView(R.id.RgLanguage)
    RadioGroup RgLanguage;
    @BindView(R.id.ru)
    RadioButton ru;
    @BindView(R.id.es)
    RadioButton es;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Two-letter code of the button that is checked or was just tapped: one of zh, en, fr, it, ru
     * or es. saveChange writes this value, so it must hold the wanted code before the dialog is
     * confirmed.
     */
    private String language;

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_language);
        // Each label joins the language's own name, fixed in code, with its name taken from the
        // current app resources. The row stays recognisable whatever language the app is shown in.
        ch.setText("简体中文（" + getString(R.string.ch) + "）");
        en.setText("English（" + getString(R.string.en) + "）");
        fr.setText("Français（" + getString(R.string.fr) + "）");
        it.setText("Italia（" + getString(R.string.it) + "）");
        ru.setText("Pусский（" + getString(R.string.ru) + "）");
        es.setText("España（" + getString(R.string.es) + "）");
        tvTitle.setText(R.string.multi_language);
        //未保存语言时按系统语言选中；不支持的语言按 Constant.CHINA 选中中文或英语
        if (StringUtils.isEmpty(SharedPreferenceUtil.getInstance(this).getLanguage())) {
            // Locale.getLanguage returns only the lowercase language part, so the region plays no
            // role. For example, zh_TW and zh_CN both give zh and check the Chinese button, while
            // pt or de fall to the default branch.
            Locale locale = LocalManageUtil.getSystemLocale(this);
            switch (locale.getLanguage()) {

                case "zh":
                    ch.setChecked(true);
                    language = "zh";
                    break;
                case "en":
                    en.setChecked(true);
                    language = "en";
                    break;
                case "fr":
                    fr.setChecked(true);
                    language = "fr";
                    break;
                case "ru":
                    ru.setChecked(true);
                    language = "ru";
                    break;
                case "it":
                    it.setChecked(true);
                    language = "it";
                    break;
                case "es":
                    es.setChecked(true);
                    language = "es";
                    break;
                default:
                    if (Constant.CHINA == 2) {
                        ch.setChecked(true);
                        language = "zh";
                    } else {
                        en.setChecked(true);
                        language = "en";
                    }
                    break;

            }
        } else {
            // A stored value is mapped the same way as the system language. Any stored code
            // outside the six cases falls to the same fallback, so language always ends up as one
            // of the six codes.
            switch (SharedPreferenceUtil.getInstance(this).getLanguage()) {

                case "zh":
                    ch.setChecked(true);
                    language = "zh";
                    break;
                case "en":
                    en.setChecked(true);
                    language = "en";
                    break;
                case "fr":
                    fr.setChecked(true);
                    language = "fr";
                    break;
                case "it":
                    it.setChecked(true);
                    language = "it";
                    break;
                case "es":
                    es.setChecked(true);
                    language = "es";
                    break;
                case "ru":
                    ru.setChecked(true);
                    language = "ru";
                    break;

                default:
                    if (Constant.CHINA == 2) {
                        ch.setChecked(true);
                        language = "zh";
                    } else {
                        en.setChecked(true);
                        language = "en";
                    }
                    break;
            }
        }
    }


    /**
     * Handles the six language buttons and the back view. A tap on a language sets language and
     * opens the confirmation, even when that button was already checked, so tapping the current
     * language again still offers a restart.
     */
    @OnClick({R.id.en, R.id.ch, R.id.fr, R.id.it, R.id.ru, R.id.es, R.id.tvBack})
    public void setRgLanguage(View view) {
        switch (view.getId()) {
            case R.id.en:
                language = "en";
                saveChange();
                break;
            case R.id.ch:
                language = "zh";
                saveChange();
                break;
            case R.id.fr:
                language = "fr";
                saveChange();
                break;
            case R.id.it:
                language = "it";
                saveChange();
                break;
            case R.id.ru:
                language = "ru";
                saveChange();
                break;
            case R.id.es:
                language = "es";
                saveChange();
                break;
            // Back leaves without writing anything. A code that was tapped but never confirmed is
            // dropped along with the activity.
            case R.id.tvBack:
                finish();
                AnimationUtil.animationRunOut(this);
                break;
            default:
        }
    }

    /**
     * Shows the restart warning. The negative listener is empty, so cancelling leaves the stored
     * preference as it was.
     */
    private void saveChange() {
        new CommonDialog(this).createDialog()
                .setContentText(getString(R.string.will_restart))
                .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(View v) {
                        // The preference is written before changeLanguage runs, so the choice is
                        // stored even though changeLanguage finishes this activity straight away.
                        SharedPreferenceUtil.getInstance(LanguageActivity.this).setLanguage(language);
                        changeLanguage();
                    }
                })
                .setOnNegativeClickListener(new CommonDialog.OnNegativeClickListener() {
                    @Override
                    public void onNegativeClick(View v) {
                    }
                })
                .showDialog();
    }

    /**
     * 系统版本低于24时手动切换应用语言，然后重启主界面
     */
    private void changeLanguage() {
        // On API 24 and above this step is skipped and only the restart below runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            LanguageUtil.changeAppLanguage(this);
        }

        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity of the current task and makes a
        // new MainActivity its root. No screen built with the old language remains on the back
        // stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
