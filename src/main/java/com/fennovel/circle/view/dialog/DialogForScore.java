/*
 * Asks the user to agree or refuse in a dialog with a title and two buttons, and reports the
 * choice to a listener. The constructor inflates and wires the layout, so setTitle() works before
 * createDialog(). The cancelable setters need the Dialog that createDialog() makes.
 */
package com.fennovel.circle.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fennovel.circle.R;

/**
 * 评分dialog，同意/拒绝
 */
public class DialogForScore implements View.OnClickListener {

    private final Context context;
    private Dialog dialog;
    private View view;
    private Button btnRefuse, btnAgree;
    private TextView tv_title;
    private OnDialogButtonClickListener mOnDialogButtonClickListener;



    public DialogForScore(Context context) {
        this.context = context;
        view = LayoutInflater.from(this.context).inflate(R.layout.dialog_score_layout, null);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        btnRefuse = (Button) view.findViewById(R.id.btnRefuse);
        btnAgree = (Button) view.findViewById(R.id.btnAgree);
        btnRefuse.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
    }


    public interface OnDialogButtonClickListener {
        void onRefuse();

        void onAgree();
    }

    public DialogForScore setOnDialogButtonClickListener(OnDialogButtonClickListener onDialogButtonClickListener) {
        this.mOnDialogButtonClickListener = onDialogButtonClickListener;
        return this;
    }


    @SuppressLint("ClickableViewAccessibility")
    public DialogForScore createDialog() {
        dialog = new Dialog(context, R.style.MyDialogImageCode);
        dialog.setContentView(view);
        // Forces the dialog to be non-cancelable. A setCancelable() call made before
        // createDialog() did nothing, so call it afterwards to change this.
        dialog.setCancelable(false);
        return this;
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Each button dismisses the dialog before calling back; with no listener set, neither
        // button does anything.
        if (mOnDialogButtonClickListener != null) {
            if (i == R.id.btnRefuse) {
                dialog.dismiss();
                mOnDialogButtonClickListener.onRefuse();

            } else if (i == R.id.btnAgree) {
                dialog.dismiss();
                mOnDialogButtonClickListener.onAgree();

            }
        }

    }


    /**
     * createDialog() must have run, because dialog is null until then.
     */
    public DialogForScore showDialog() {
        dialog.show();
        return this;
    }

    /**
     * 设置标题
     */
    public DialogForScore setTitle(String title) {
        // Null or empty titles are ignored, leaving the layout's own title in place.
        if (!TextUtils.isEmpty(title)) {
            if (tv_title != null) {
                tv_title.setText(title);
            }
        }
        return this;
    }


    public DialogForScore setCancelable(boolean hasCancel) {
        if (dialog != null) {
            dialog.setCancelable(hasCancel);
        }
        return this;
    }

    public DialogForScore setCanceledOnTouchOutside(boolean hasCancel) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(hasCancel);
        }
        return this;
    }


    public void closeDialog() {
        dialog.dismiss();
    }



}
