/*
 * Lets the user type a feedback message of up to 500 characters about the device passed in the
 * "userDevice" extra, and hands it to FeedbackCommitPresenter. onCreate binds the views, reads the
 * extra and then calls initView. initView installs a length filter, a text watcher that strips a
 * fixed set of symbols and updates the counter, and a touch listener that keeps drags scrolling
 * inside the text box. The commit button rejects empty text and then calls feedbackCommit; the
 * presenter answers through showProgress, closeProgress, onNetError and onFeedbackCommitSuccess.
 * Every exit returns RESULT_CANCELED except confirming the success dialog, which returns
 * RESULT_OK.
 */
package com.fennovel.circle.mvp.mine.feedback.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import com.fennovel.circle.commonlib.utils.ContinuousClickUtils;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.mvp.mine.feedback.contract.FeedbackCommitContract;
import com.fennovel.circle.mvp.mine.feedback.presenter.FeedbackCommitPresenter;
import com.fennovel.circle.view.dialog.CommonDialog;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * description: 建议与反馈提交页面
 */
public class FeedbackCommitActivity extends MvpBaseActivity<FeedbackCommitContract.View, FeedbackCommitPresenter> implements FeedbackCommitContract.View {
    /**
     * Serves as both the LengthFilter limit and the "/500" label; the counter turns red from 490
     * characters on.
     */
    public static final int EDIT_MAX_LENGTH = 500;              //  最大可输入字数
    /**
     * Character count of the current text, refreshed in afterTextChanged; it stays 0 until the
     * text first changes.
     */
    private int etLength;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.tvMaxCount)
    TextView tvMaxCount;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.btn_commit)
    Button btn_commit;
    @BindView(R.id.tvBack)
    TextView tvBack;

    /**
     * The device the feedback is about; it stays null when the activity starts without extras and
     * is passed to the presenter as it is.
     */
    private UserDevice userDevice;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_commit_layout);
        // Binding has to happen before initView, which uses the bound views at once.
        ButterKnife.bind(this);
        if (getIntent().getExtras() != null) {
            // FeedbackListActivity stores the device under this same key.
            userDevice = (UserDevice) getIntent().getExtras().getSerializable("userDevice");
        }
        initView();
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        tvTitle.setText(getResources().getString(R.string.user_feebback));
        tvMaxCount.setText("/" + EDIT_MAX_LENGTH);

        // Caps the text at 500 chars (UTF-16 units) for both typing and pasting.
        etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(EDIT_MAX_LENGTH)});
        //  设置输入最大字数的监听
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Calling setText below runs this watcher again; the second pass finds nothing to
                // strip, so editable equals str and the cycle stops. For example, typing "a<b"
                // leaves "ab" with the cursor moved to the end.
                String editable = s.toString();
                String str = stringFilter(editable);
                if (!editable.equals(str)) {
                    etContent.setText(str);
                    //设置新的光标所在位置
                    etContent.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts UTF-16 chars, so a Chinese character counts 1 here, unlike in
                // getTextLength. Read from the field: when onTextChanged has just stripped a
                // character, s is still the old, unfiltered text.
                etLength = etContent.getText().toString().length();
                // Example: at 489 chars the counter is dark, and at 490 it turns red.
                if (etLength >= EDIT_MAX_LENGTH - 10) {        //   输入字数达到490
                    tvCount.setTextColor(getResources().getColor(R.color.color_ff0038));
                } else {
                    tvCount.setTextColor(getResources().getColor(R.color.color_303030));
                }
                tvCount.setText("" + etLength);
            }
        });


        // While the text can scroll, this asks the parent not to intercept moves, so a drag
        // scrolls the text instead of the page; ACTION_UP hands interception back. Returning false
        // lets the EditText still handle the touch itself.
        etContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (view.getId() == R.id.etContent) {
                    if (canVerticalScroll(etContent)) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            view.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

    }


    /**
     * 获得字符串的长度，中文和全角符号占2个字节，英文和数字占一个字节
     *
     * @param value
     * @return
     */
    public static int getTextLength(String value) {
        // Counts each char above code 255 as 2 and every other char as 1, so "ab中" gives 1+1+2 =
        // 4. An empty string returns 0.
        int valueLength = 0;
        /* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
        for (int i = 0; i < value.length(); i++) {
            /* 获取一个字符 */
            String temp = value.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.charAt(0) > 255) {
                valueLength += 2;
            } else {
                valueLength += 1;
            }
        }
        return valueLength;
    }



    /**
     * 判断EditText是否可以滑动
     * description ：
     *
     * @param editText 需要判断的EditText
     * @return true：可以滑动
     * false：不可以滑动
     */
    private boolean canVerticalScroll(EditText editText) {
        //滚动的距离
        int scrollY = editText.getScrollY();
        //控件内容的总高度
        int scrollRange = editText.getLayout().getHeight();
        //控件实际显示的高度
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom();
        //控件内容总高度与实际显示高度的差值
        int scrollDifference = scrollRange - scrollExtent;
        // Content exactly as tall as the visible area cannot scroll.
        if (scrollDifference == 0) {
            return false;
        }
        // True when the text is scrolled away from the top or has not reached the bottom. Example:
        // layout height 800 and visible height 500 give a difference of 300, and at scrollY 0 the
        // check 0 < 299 is true. When the content is shorter, the difference is negative (say
        // -100), so at scrollY 0 both tests fail.
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }


    public static String stringFilter(String str) throws PatternSyntaxException {
        // A character class matching a backslash and each of < > ! ~ % * ^; every match is
        // removed, so "50%!" becomes "50".
        String regEx = "[\\\\<>!~%*^]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.tvBack, R.id.btn_commit})
    public void onCLick(View view) {
        // Handles both bound clicks; any other id does nothing.
        switch (view.getId()) {
            case R.id.tvBack:
                setResult(RESULT_CANCELED);
                finish();
                AnimationUtil.animationRunOut(this);
                break;
            case R.id.btn_commit:
                // ContinuousClickUtils decides whether this press came too soon after another;
                // such presses are ignored.
                if (!ContinuousClickUtils.isContinuousClick()) {
                    String feedbackContent = etContent.getText().toString();

                    // Only zero-length text is rejected here; a message made of spaces passes and
                    // is sent.
                    if (TextUtils.isEmpty(feedbackContent)) {
                        Toast.makeText(this, getResources().getString(R.string.please_input_feedback_content), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (etLength > (EDIT_MAX_LENGTH)) {
                        Toast.makeText(this, getResources().getString(R.string.feedback_lenght_limit), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The presenter calls back into this view for progress, errors and success.
                    getPresenter().feedbackCommit(userDevice, feedbackContent);
                }

                break;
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
    protected FeedbackCommitPresenter createPresenter() {
        return new FeedbackCommitPresenter(this);
    }

    @Override
    public void onNetError() {
        Toast.makeText(this, getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFeedbackCommitSuccess() {
        // The screen closes only when the user confirms this dialog, which returns RESULT_OK to
        // the caller.
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.createDialog()
                .setContentText(getResources().getString(R.string.upload_feedback_success))
                .setOnPositiveClickListener(new CommonDialog.OnPositiveClickListener() {
                    @Override
                    public void onPositiveClick(View view) {
                        setResult(RESULT_OK);
                        finish();
                        AnimationUtil.animationRunOut(FeedbackCommitActivity.this);
                    }
                })
                .showDialog();
    }

    @Override
    public void onFail() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key ends the screen like tvBack does: RESULT_CANCELED, finish and the exit
        // animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            AnimationUtil.animationRunOut(this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
