package com.fennovel.circle.mvp.mine.about.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennovel.circle.R;
import com.cyrara.AnimationUtil;
import com.cyrara.BaseActivity;

/**
 * 功能: 版权声明
 */
public class CopyRightActivity extends BaseActivity {
    @BindView(R.id.tvBack)
    TextView tvBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copyright_layout);

    }


    /**
     * Both exits set RESULT_CANCELED before finishing and running the exit animation, so a caller
     * waiting for a result gets a cancel from this screen.
     */
    @OnClick({R.id.tvBack})
    public void onCLick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                setResult(RESULT_CANCELED);
                finish();
                AnimationUtil.animationRunOut(this);
                break;
        }
    }

    /**
     * For KEYCODE_BACK the screen finishes itself and still passes the event to the superclass;
     * other keys go straight to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            finish();
            AnimationUtil.animationRunOut(this);
        }
        return super.onKeyDown(keyCode, event);
    }


}
