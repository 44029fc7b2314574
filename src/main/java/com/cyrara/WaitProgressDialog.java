package com.cyrara;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 封装加载等待对话框
 */

public class WaitProgressDialog {
    private Dialog mDailog;

    public Dialog getDailog() {
        return mDailog;
    }

    public Dialog getPd() {
        return mDailog;
    }

    public void setPd(ProgressDialog pd) {
        this.mDailog = pd;
    }

    /**
     * Does nothing if the activity is finishing, so mDailog keeps its previous value, possibly
     * null.
     */
    public void show(Activity activity, CharSequence message, boolean cancelable) {
        if (activity.isFinishing())
            return;
        View v = LayoutInflater.from(activity).inflate(R.layout.progress_dialog_layout, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.views_dialog_view);
        ImageView spinnerImage = (ImageView) v.findViewById(R.id.views_img);
        TextView tipTextView = (TextView) v.findViewById(R.id.views_tip);

        // Any CharSequence, including a SpannableString, is accepted as the message.
        if (TextUtils.isEmpty(message)) {
            tipTextView.setVisibility(View.GONE);
        } else {
            tipTextView.setVisibility(View.VISIBLE);
        }

        // 加载动画
        Animation spinAnimation = AnimationUtils.loadAnimation(activity, R.anim.frame_view_wait_progress_dialog);
        // 使用ImageView显示动画
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinnerImage.startAnimation(spinAnimation);
        tipTextView.setText(message);
        // A new Dialog is built on every call; a dialog still showing from an earlier call is
        // dismissed first.
        dismiss();
        mDailog = new Dialog(activity, R.style.frame_views_loading_dialog);
        mDailog.setContentView(layout, new LinearLayout.LayoutParams(-1, -1));
        // The back key follows the cancelable argument; setCancelable and setCanceledOnTouchOutside
        // can change this after show().
        mDailog.setCancelable(cancelable);
        mDailog.setCanceledOnTouchOutside(false);
        mDailog.show();
    }

    public void dismiss() {
        if (mDailog != null) {
            mDailog.dismiss();
        }
    }

    /**
     * Returns false if show() never created a dialog, like dismiss(), which checks for null.
     */
    public boolean isShow() {
        return mDailog != null && mDailog.isShowing();
    }

    /**
     * 是否可以点击返回按钮消失
     *
     * @param isCanBack
     */
    public void setCancelable(boolean isCanBack) {
        mDailog.setCancelable(isCanBack);
    }

    /**
     * 是否可点击外部
     *
     * @param cancelOnTouchOutside
     */
    public void setCanceledOnTouchOutside(boolean cancelOnTouchOutside) {
        mDailog.setCanceledOnTouchOutside(cancelOnTouchOutside);
    }
}
