/*
 * Shows the email and profile picture passed in after a Facebook sign-in, and lets the user
 * confirm or dismiss. Confirming posts the email and token on the EventBus under the tag
 * "facebookLogined" for whichever subscriber handles that tag, then closes the screen. Close and
 * cancel only finish the screen.
 */
package com.fennovel.circle.mvp.login;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.mvp.login.bean.FaceBookLoginedBean;
import com.cyrara.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class FaceBookLoginedActivity extends BaseActivity {

    @BindView(R.id.eamil)
    TextView tv_eamil;
    @BindView(R.id.facebookHeader)
    ImageView iv_facebookHeader;
    private String email;
    private String token;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_logined);
        // The extras "token", "email" and "url" are read once here; email and token are kept in
        // fields because the confirm handler needs them later.
        token = getIntent().getStringExtra("token");
        email = getIntent().getStringExtra("email");
        String pictureUrl = getIntent().getStringExtra("url");
        tv_eamil.setText(email);
        // The Facebook icon drawable is both the placeholder and the error image, so a null or
        // failing picture URL still shows an icon.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.login_facebook_icon)
                .error(R.drawable.login_facebook_icon);
        Glide.with(this).load(pictureUrl).apply(options).into(iv_facebookHeader);

    }

    @OnClick({R.id.close, R.id.cancel})
    protected void close() {
        finish();
    }

    @OnClick(R.id.rb_registered)
    protected void rb_registered() {
        // With an empty or null email the tap does nothing and the screen stays open.
        if (!StringUtils.isEmpty(email)) {
            FaceBookLoginedBean result = new FaceBookLoginedBean();
            result.email = email;
            result.token = token;
            EventBusModel<Object> model = new EventBusModel<>();
            model.tag = "facebookLogined";
            model.data = result;
            Log.e("login", "发送授权登录");
            EventBus.getDefault().post(model);
            finish();
        }
    }
}
