/*
 * Builds a bottom-anchored share sheet with four share options and forwards each tap, or a cancel,
 * to a caller-supplied listener. The dialog field is assigned only in createDialog, so
 * createDialog must run before showDialog, closeDialog or any tap. Setters and createDialog return
 * this, so the calls can be chained. Which options show depends on the region flag read from the
 * base SDK.
 */
package com.fennovel.circle.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fennovel.base.JimiBaseSDK;
import com.fennovel.circle.R;
import com.fennovel.circle.zscan.core.DensityUtils;

public class DialogForShare implements View.OnClickListener {

    private final Context context;
    private Dialog dialog;

    private TextView tv_title;
    private TextView ivShareWX;
    private TextView ivShareQQ;
    private TextView ivShareFace;
    private TextView ivShareLink;

    private DialogForShare.OnDialogButtonClickListener mOnDialogButtonClickListener;


    public DialogForShare(Context context) {
        this.context = context;
    }

    /**
     * The cancel and click handlers read this field when they fire, so a listener set after
     * createDialog is still used.
     */
    public DialogForShare setOnDialogButtonClickListener(DialogForShare.OnDialogButtonClickListener mOnDialogButtonClickListener) {
        this.mOnDialogButtonClickListener = mOnDialogButtonClickListener;
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    public DialogForShare createDialog(String titleText) {

        dialog = new Dialog(context, R.style.MyDialogShare);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_layout, null);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwin_anim_style);
        // Adds 12dp on each side and 20dp at the bottom, so the full-width sheet does not touch
        // the screen edges.
        window.getDecorView().setPadding(DensityUtils.dip2px(12f), 0, DensityUtils.dip2px(12f), DensityUtils.dip2px(20f));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);

        tv_title = view.findViewById(R.id.tv_title);
        // A null or empty title keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(titleText)) {
            tv_title.setText(titleText);
        }

        ivShareWX = view.findViewById(R.id.ivShareWX);
        ivShareQQ = view.findViewById(R.id.ivShareQQ);
        ivShareFace = view.findViewById(R.id.ivShareFaceBook);
        ivShareLink = view.findViewById(R.id.ivShareLink);

        // In China mode only the Facebook option is hidden; otherwise WX and QQ are hidden. The
        // link option shows in both cases.
        if (JimiBaseSDK.isIsChina()) {
            ivShareFace.setVisibility(View.GONE);
        } else {
            ivShareWX.setVisibility(View.GONE);
            ivShareQQ.setVisibility(View.GONE);
        }

        // Fires on back press or an outside touch, both enabled below. The dismiss in onClick does
        // not count as a cancel, so onClose is not reported after a share tap.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mOnDialogButtonClickListener != null) {
                    mOnDialogButtonClickListener.onClose();
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        ivShareWX.setOnClickListener(this);
        ivShareQQ.setOnClickListener(this);
        ivShareFace.setOnClickListener(this);
        ivShareLink.setOnClickListener(this);

        return this;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // With no listener, taps do nothing and the dialog stays open. With one, the matching
        // callback runs first and then the dialog is dismissed; any other id still dismisses it.
        if (mOnDialogButtonClickListener != null) {
            if (i == R.id.ivShareWX) {
                mOnDialogButtonClickListener.onShareWX();
            } else if (i == R.id.ivShareQQ) {
                mOnDialogButtonClickListener.onShareQQ();
            } else if (i == R.id.ivShareFaceBook) {
                mOnDialogButtonClickListener.onShareFaceBook();
            } else if (i == R.id.ivShareLink) {
                mOnDialogButtonClickListener.onShareLink();
            }
            dialog.dismiss();
        }
    }

    public interface OnDialogButtonClickListener {
        void onShareWX();

        void onShareQQ();

        void onShareFaceBook();

        void onShareLink();

        void onClose();
    }

    /**
     * Requires createDialog to have run; returns this for chaining.
     */
    public DialogForShare showDialog() {
        dialog.show();
        return this;
    }

    public void closeDialog() {
        dialog.dismiss();
    }

}
