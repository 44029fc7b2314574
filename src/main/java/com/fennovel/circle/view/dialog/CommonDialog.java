/*
 * Builds a confirm dialog with a message and up to two buttons, set up through chained calls that
 * each return the same instance. createDialog() must run first, because it creates the Dialog and
 * looks up the views that the text and colour setters write to. Listeners must be set before
 * showDialog(), which decides then which buttons to show. The dialog ignores back presses and
 * outside touches, so only its buttons close it.
 */
package com.fennovel.circle.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.circle.R;

//公共的dialog
public class CommonDialog {
    /**
     * Must be an Activity by the time showDialog() runs, because it is cast to one there to check
     * isFinishing().
     */
    private final Context context;
    private Dialog mAlertDialog;
    private Button btnOk, btnCancel;
    private TextView tvContent;
    private ImageView ivMiddleLine;
    private OnPositiveClickListener onPositiveClickListener;
    private OnNegativeClickListener onNegativeClickListener;

    public CommonDialog(Context context) {
        this.context = context;
    }

    public interface OnPositiveClickListener {
        void onPositiveClick(View v);
    }

    public interface OnNegativeClickListener {
        void onNegativeClick(View v);
    }

    public CommonDialog setOnPositiveClickListener(OnPositiveClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
        return this;
    }

    public CommonDialog setOnNegativeClickListener(OnNegativeClickListener onNegativeClickListener) {
        this.onNegativeClickListener = onNegativeClickListener;
        return this;
    }


    /**
     * Each call creates a new Dialog and inflates a new layout, and then points the view fields at
     * that layout. Text or colours set on an earlier layout are therefore not carried over.
     */
    public CommonDialog createDialog() {
        mAlertDialog = new Dialog(context, R.style.CommonDialogStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_layout, null);
        btnOk = (Button) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK stays visible with no listeners at all (see viewLogic()), so it closes the
                // dialog even without one.
                if (onPositiveClickListener != null) {
                    onPositiveClickListener.onPositiveClick(v);
                }
                mAlertDialog.dismiss();
            }
        });
        btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses only when a negative listener exists; viewLogic() hides this
                // button in every other case.
                if (onNegativeClickListener != null) {
                    onNegativeClickListener.onNegativeClick(v);
                    mAlertDialog.dismiss();
                }
            }
        });
        ivMiddleLine = (ImageView) view.findViewById(R.id.ivMiddleLine);
        tvContent = (TextView) view.findViewById(R.id.tvContent);

        mAlertDialog.setContentView(view);
        // With both flags off, neither back press nor an outside tap closes the dialog, so the
        // buttons and closeDialog() are the only ways out.
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        return this;
    }

    public CommonDialog showDialog() {
        viewLogic();
        // Skips show() while the Activity is finishing; viewLogic() has still run and the instance
        // is still returned.
        if (!((Activity) context).isFinishing()) {
            mAlertDialog.show();
        }
        return this;
    }

    public void closeDialog(){
        mAlertDialog.dismiss();
    }

    /**
     * This setter and the other text and colour setters need createDialog() to have run, because
     * the view fields are null until then.
     */
    public CommonDialog setButtonOk(String btnOk) {
        this.btnOk.setText(btnOk);
        return this;
    }

    public CommonDialog setButtonOkColor(int color) {
        this.btnOk.setTextColor(color);
        return this;
    }

    public CommonDialog setButtonCancel(String btnCancel) {
        this.btnCancel.setText(btnCancel);
        return this;
    }

    public CommonDialog setButtonCancelColor(int color) {
        this.btnCancel.setTextColor(color);
        return this;
    }

    public CommonDialog setContentColor(int color) {
        this.tvContent.setTextColor(color);
        return this;
    }

    public CommonDialog setContentText(String content) {
        this.tvContent.setText(content);
        return this;
    }


    private void viewLogic() {
        // With no listeners, only OK stays visible, and it just closes the dialog. With one
        // listener, only that button stays visible. The divider is shown only when both listeners
        // are set.
        if (onPositiveClickListener == null && onNegativeClickListener == null) {
            btnCancel.setVisibility(View.GONE);
            ivMiddleLine.setVisibility(View.GONE);
        } else if (onPositiveClickListener == null) {
            btnOk.setVisibility(View.GONE);
            ivMiddleLine.setVisibility(View.GONE);
        } else if (onNegativeClickListener == null) {
            btnCancel.setVisibility(View.GONE);
            ivMiddleLine.setVisibility(View.GONE);
        }
    }
}
