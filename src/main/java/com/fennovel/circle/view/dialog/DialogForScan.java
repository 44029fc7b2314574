/*
 * Collects a number typed by the user in a dialog with a single OK button. createDialog() must run
 * before showDialog(). The dialog can be cancelled by a back press but not by an outside tap, and
 * a cancel is reported through onCancel().
 */
package com.fennovel.circle.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fennovel.circle.R;

/**
 * 扫描时输入编号的dialog
 */
public class DialogForScan implements View.OnClickListener {
    private final Context context;
    private Dialog dialog;
    private EditText etInputNumber;
    private Button btOk;
    private OnDialogButtonClickListener mOnDialogButtonClickListener;


    public DialogForScan(Context context) {
        this.context = context;
    }

    public interface OnDialogButtonClickListener {
        void onConfirm(String inputNumber);

        void onCancel();
    }

    public DialogForScan setOnDialogButtonClickListener(OnDialogButtonClickListener onDialogButtonClickListener) {
        this.mOnDialogButtonClickListener = onDialogButtonClickListener;
        return this;
    }


    public DialogForScan createDialog() {
        dialog = new Dialog(context, R.style.MyDialogImageCode);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_scan_layout, null);
        btOk = (Button) view.findViewById(R.id.btOk);
        btOk.setOnClickListener(this);
        etInputNumber = (EditText) view.findViewById(R.id.etInputNumber);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Closing through OK or closeDialog() uses dismiss(), which does not trigger this; only a
        // cancel does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mOnDialogButtonClickListener != null) {
                    mOnDialogButtonClickListener.onCancel();
                }
            }
        });
        return this;
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // With no listener, OK neither closes the dialog nor reports anything.
        if (mOnDialogButtonClickListener != null) {
            if (i == R.id.btOk) {
                String inputNumber = etInputNumber.getText().toString();
                // Empty input leaves the dialog open, but onConfirm() still receives the empty
                // string.
                if (!inputNumber.equals("")) {
                    dialog.dismiss();
                }
                mOnDialogButtonClickListener.onConfirm(inputNumber);

            }
        }

    }


    public DialogForScan showDialog() {
        dialog.show();
        return this;
    }

    public void closeDialog() {
        dialog.dismiss();
    }
}
