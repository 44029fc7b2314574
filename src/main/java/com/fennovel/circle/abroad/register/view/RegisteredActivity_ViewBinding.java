/*
 * ButterKnife binding for RegisteredActivity, written in the form of the generated ones (no
 * annotation processor runs in this build): finds the @BindView fields in the decor view and
 * sends the @OnClick views to onViewClicked. unbind reverses it.
 */
package com.fennovel.circle.abroad.register.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fennovel.circle.R;
import com.fennovel.circle.view.button.ButtonTextView;

public class RegisteredActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as its already-unbound marker.
     */
    private RegisteredActivity target;

    /**
     * The six views that get the shared click listener, kept so that unbind removes exactly those
     * listeners; null after unbind.
     */
    private View[] clickViews;

    @UiThread
    public RegisteredActivity_ViewBinding(RegisteredActivity target) {
        // Binds against the activity's decor view, so every id is looked up in the whole window;
        // the content view must already be set, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisteredActivity_ViewBinding(final RegisteredActivity target, View source) {
        this.target = target;
        // Each lookup is required: a missing id or a view of another class throws during
        // construction, and the quoted field name appears in that error.
        target.hintRecycleView = Utils.findRequiredViewAsType(source, R.id.hintRv, "field 'hintRecycleView'", RecyclerView.class);
        target.tvTitleRightButton = Utils.findRequiredViewAsType(source, R.id.tvTitleRightButton, "field 'tvTitleRightButton'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvAgreement = Utils.findRequiredViewAsType(source, R.id.tvAgreement, "field 'tvAgreement'", TextView.class);
        target.checkAgree = Utils.findRequiredViewAsType(source, R.id.checkAgree, "field 'checkAgree'", CheckBox.class);
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tvBack, "field 'tvBack'", TextView.class);
        target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layoutBack, "field 'layoutBack'", RelativeLayout.class);
        target.tvInputEmail = Utils.findRequiredViewAsType(source, R.id.tv_input_email, "field 'tvInputEmail'", EditText.class);
        target.tvInputCaptchaCode = Utils.findRequiredViewAsType(source, R.id.tv_input_captcha_code, "field 'tvInputCaptchaCode'", EditText.class);
        target.tvInputPassword = Utils.findRequiredViewAsType(source, R.id.tv_input_password, "field 'tvInputPassword'", EditText.class);
        target.btGetSmsCode = Utils.findRequiredViewAsType(source, R.id.btGetSmsCode, "field 'btGetSmsCode'", Button.class);
        target.rbRegistered = Utils.findRequiredViewAsType(source, R.id.rb_registered, "field 'rbRegistered'", ButtonTextView.class);
        // The field name differs from the id here: ivFacebook is found under rb_facebookLogin.
        target.ivFacebook = Utils.findRequiredViewAsType(source, R.id.rb_facebookLogin, "field 'ivFacebook'", ImageView.class);
        target.ll_otherLogin = Utils.findRequiredViewAsType(source, R.id.ll_otherLogin, "field 'll_otherLogin'", LinearLayout.class);
        target.eye = Utils.findRequiredViewAsType(source, R.id.eye, "field 'eye'", ImageView.class);
        target.ll_psw = Utils.findRequiredViewAsType(source, R.id.ll_psw, "field 'll_psw'", RelativeLayout.class);
        target.ll_eamil = Utils.findRequiredViewAsType(source, R.id.ll_eamil, "field 'll_eamil'", LinearLayout.class);
        target.ll_code = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'll_code'", LinearLayout.class);
        target.loginRLay = Utils.findRequiredViewAsType(source, R.id.loginRLay, "field 'loginRLay'", LinearLayout.class);
        target.login_jimimax_log = Utils.findRequiredViewAsType(source, R.id.login_jimimax_log, "field 'login_jimimax_log'", ImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // Built only after all the lookups, so every entry is non-null; each view gets its own
        // debouncing listener, so rapid repeated taps do not call onViewClicked several times.
        clickViews = new View[]{target.tvBack, target.btGetSmsCode, target.rbRegistered, target.eye, target.ivFacebook, target.tvTitleRightButton};
        for (View view : clickViews) {
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    // The handler receives the clicked view itself and must tell the six views
                    // apart from it.
                    target.onViewClicked(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        // Read into a local first so that the fields can still be cleared through it after the
        // member is set to null.
        RegisteredActivity target = this.target;
        // A second unbind fails here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Listeners are removed while clickViews still references the views; otherwise each view
        // would keep its anonymous listener, which holds the activity.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
        // After this, any later use of a bound field in the activity finds null.
        target.hintRecycleView = null;
        target.tvTitleRightButton = null;
        target.tvTitle = null;
        target.tvAgreement = null;
        target.checkAgree = null;
        target.tvBack = null;
        target.layoutBack = null;
        target.tvInputEmail = null;
        target.tvInputCaptchaCode = null;
        target.tvInputPassword = null;
        target.btGetSmsCode = null;
        target.rbRegistered = null;
        target.ivFacebook = null;
        target.ll_otherLogin = null;
        target.eye = null;
        target.ll_psw = null;
        target.ll_eamil = null;
        target.ll_code = null;
        target.loginRLay = null;
        target.login_jimimax_log = null;
        target.scrollView = null;
    }
}
