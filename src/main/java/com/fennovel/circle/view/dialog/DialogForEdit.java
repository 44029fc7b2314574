/*
 * Shows a dialog with a title, one text field and Cancel/OK buttons, and passes the entered text
 * to a listener. The constructor inflates and wires the layout, so the title, text, hint,
 * input-type and length setters work before createDialog(). The cancelable setters need the Dialog
 * and so only act after createDialog(). createDialog() fills in defaults for a type or limit that
 * was never set, adds tap-to-clear on the right-hand drawable and a filter that strips characters
 * while typing, then builds a non-cancelable Dialog.
 */
package com.fennovel.circle.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovel.circle.R;

import java.util.regex.PatternSyntaxException;

/**
 * 输入文本dialog
 */
public class DialogForEdit implements View.OnClickListener {

    private final Context context;
    private Dialog dialog;
    private View view;
    private EditText etInput;
    private Button btCancel, btOk;
    private TextView tv_title;
    private OnDialogButtonClickListener mOnDialogButtonClickListener;
    /**
     * Stays -1 until setInputType() receives a positive value; after that, createDialog() skips
     * its plain-text default.
     */
    private int mInputType = -1;
    /**
     * Stays -1 until setEditTextLimit() receives a positive value; after that, createDialog()
     * keeps that limit instead of applying the unlimited one.
     */
    private int mLimitLength = -1;


    public DialogForEdit(Context context) {
        this.context = context;
        mInputType = -1;
        view = LayoutInflater.from(this.context).inflate(R.layout.dialog_edit_layout, null);
        etInput = (EditText) view.findViewById(R.id.etInput);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        btCancel = (Button) view.findViewById(R.id.btnCancel);
        btOk = (Button) view.findViewById(R.id.btOk);
        btCancel.setOnClickListener(this);
        btOk.setOnClickListener(this);
    }


    public interface OnDialogButtonClickListener {
        void onConfirm(String text);

        void onCancel();
    }

    public DialogForEdit setOnDialogButtonClickListener(OnDialogButtonClickListener onDialogButtonClickListener) {
        this.mOnDialogButtonClickListener = onDialogButtonClickListener;
        return this;
    }


    @SuppressLint("ClickableViewAccessibility")
    public DialogForEdit createDialog() {
        // A new Dialog is made on each call, but the view inflated in the constructor is reused as
        // its content.
        dialog = new Dialog(context, R.style.MyDialogImageCode);
        // If setInputType() was not called with a positive value, plain text input is applied.
        if (mInputType < 0) {
            if (etInput != null) {
                etInput.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
        if (mLimitLength < 0) {
            if (etInput != null) {
                // setFilters replaces the whole filter array, so this unlimited LengthFilter also
                // removes any other filter on the field.
                etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});

            }
        }
        etInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of the compound drawables is the right-hand one; without it the touch is
                // left alone.
                Drawable drawableRight = etInput.getCompoundDrawables()[2];
                if (drawableRight == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // 点击右侧图标时清空输入
                float x = event.getX();
                // True when the tap lands in the drawable's strip at the right edge. With width
                // 600, right padding 20 and a 40-wide icon, taps past x = 540 clear the field.
                // Returning false in every case keeps the EditText's normal touch handling.
                if (x > etInput.getWidth() - etInput.getPaddingRight() - drawableRight.getIntrinsicWidth()) {
                    etInput.setText("");
                }
                return false;
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String editable = charSequence.toString();
                String str = stringFilter(editable);
                // Setting the filtered text runs this watcher again, but the second pass finds
                // nothing left to strip, so the loop stops. The cursor is moved to the end because
                // setText resets it.
                if (!editable.equals(str)) {
                    etInput.setText(str);
                    //设置新的光标所在位置
                    etInput.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Fires only on a cancel, such as a back press after setCancelable(true) has been called
        // once createDialog() is done. It does not fire on dismiss(), so each button path reports
        // its own result.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mOnDialogButtonClickListener != null) {
                    mOnDialogButtonClickListener.onCancel();
                }
            }
        });


        dialog.setContentView(view);
        // Forces the dialog to be non-cancelable. Any earlier setCancelable() call had no effect,
        // because the Dialog did not exist yet.
        dialog.setCancelable(false);
        return this;
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Without a listener, neither button does anything, and neither closes the dialog.
        if (mOnDialogButtonClickListener != null) {
            if (i == R.id.btnCancel) {
                dialog.dismiss();
                mOnDialogButtonClickListener.onCancel();

            } else if (i == R.id.btOk) {
                String text = etInput.getText().toString();
                // Empty text keeps the dialog open, yet onConfirm() still receives the empty
                // string.
                if (!TextUtils.isEmpty(text)) {
                    dialog.dismiss();
                }
                mOnDialogButtonClickListener.onConfirm(text);

            }
        }

    }


    public DialogForEdit showDialog() {
        dialog.show();
        return this;
    }

    /**
     * 设置输入框的标题
     */
    public DialogForEdit setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            if (tv_title != null) {
                tv_title.setText(title);
            }
        }
        return this;
    }

    /**
     * 设置输入框显示的内容
     */
    public DialogForEdit setText(String text) {
        // Null or empty values are ignored, so this cannot clear the field; the cursor is placed
        // after the new text.
        if (!TextUtils.isEmpty(text)) {
            if (etInput != null) {
                etInput.setText(text);
                etInput.setSelection(text.length());
            }
        }
        return this;
    }


    /**
     * 设置输入框提示
     */
    public DialogForEdit setEditHint(String editHint) {
        if (!TextUtils.isEmpty(editHint)) {
            if (etInput != null) {
                etInput.setHint(editHint);
            }
        }
        return this;
    }

    /**
     * 输入框的输入类型
     * 数字，密文，明文等...
     *
     * @param inputType InputType 中的取值，需大于 0
     */
    public DialogForEdit setInputType(int inputType) {
        // Zero or negative values are ignored and leave mInputType at -1, so createDialog() still
        // applies plain text.
        if (inputType > 0) {
            if (etInput != null) {
                this.mInputType = inputType;
                etInput.setInputType(inputType);
            }
        }
        return this;
    }

    /**
     * 设置输入框字数限制
     *
     * @param limitLength 限制的字数
     */
    public DialogForEdit setEditTextLimit(int limitLength) {
        if (limitLength > 0) {
            if (etInput != null) {
                this.mLimitLength = limitLength;
                etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limitLength)});

            }
        }
        return this;
    }


    public DialogForEdit setCancelable(boolean hasCancel) {
        if (dialog != null) {
            dialog.setCancelable(hasCancel);
        }
        return this;
    }

    public DialogForEdit setCanceledOnTouchOutside(boolean hasCancel) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(hasCancel);
        }
        return this;
    }


    public void closeDialog() {
        dialog.dismiss();
    }

    /**
     * Removes every backslash, <, >, !, ~, %, * and ^ from the string; for example "a<b>!c"
     * becomes "abc".
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        String regEx = "[\\\\<>!~%*^]";
        return str.replaceAll(regEx, "");
    }

}
