/*
 * Shows a captcha dialog: an image loaded from the server and a field where the user types its
 * code. createDialog() builds the non-cancelable Dialog and routes both buttons and the image to
 * one click handler, so it must run before showDialog(). showDialog() loads a fresh image and then
 * shows the dialog. Tapping the image loads a new one; OK with text closes the dialog and passes
 * the text on, and Cancel closes it and reports the cancellation.
 */
package com.fennovel.circle.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.utils.ImageLoadUtils;
import com.fennovel.circle.utils.PhoneManagerUtil;

/**
 * 验证码弹窗
 */
public class DialogForImageCode implements View.OnClickListener {

    private final Context context;
    private Dialog dialog;
    private ImageView iv_captchaImage;
    private EditText et_captchaImage;
    private Button btCancel, btOk;
    private OnDialogButtonClickListener mOnDialogButtonClickListener;


    public DialogForImageCode(Context context) {
        this.context = context;
    }


    public interface OnDialogButtonClickListener {
        void onOk(String content);

        void onCancel();
    }

    public DialogForImageCode setOnDialogButtonClickListener(OnDialogButtonClickListener onDialogButtonClickListener) {
        this.mOnDialogButtonClickListener = onDialogButtonClickListener;
        return this;
    }


    public DialogForImageCode createDialog() {
        dialog = new Dialog(context, R.style.MyDialogImageCode);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_image_code_layout, null);
        et_captchaImage = (EditText) view.findViewById(R.id.et_captchaImage);
        btCancel = view.findViewById(R.id.btnCancel);
        btOk = view.findViewById(R.id.btOk);
        iv_captchaImage = view.findViewById(R.id.iv_captchaImage);
        btCancel.setOnClickListener(this);
        btOk.setOnClickListener(this);
        iv_captchaImage.setOnClickListener(this);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        return this;
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // All three clicks, including the image refresh, are ignored when no listener is set.
        if (mOnDialogButtonClickListener != null) {
            if (i == R.id.btnCancel) {
                dialog.dismiss();
                mOnDialogButtonClickListener.onCancel();

            } else if (i == R.id.btOk) {
                String content = et_captchaImage.getText().toString();
                // Empty input shows a toast and keeps the dialog open without calling onOk().
                if (content.equals("")) {
                    Toast.makeText(context, "验证码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    mOnDialogButtonClickListener.onOk(content);
                }

            } else if (i == R.id.iv_captchaImage) {
                getCaptchaImage(iv_captchaImage);

            }
        }

    }

    public DialogForImageCode showDialog() {
        getCaptchaImage(iv_captchaImage);
        dialog.show();
        return this;
    }


    public void closeDialog() {
        dialog.dismiss();
    }

    private void getCaptchaImage(ImageView view) {
        // Adds the value PhoneManagerUtil.getIMEI returns for the application as the deviceId
        // query parameter on the base URL's captcha path. ImageLoadUtils then loads the result
        // into the given view.
        String url = Constant.getBaseUrl() + "/auth/captchaImage?deviceId=" + PhoneManagerUtil.getIMEI(MyApplication.getApp());
        ImageLoadUtils.loadCapture(context, url, view);
    }

}
