/*
 * Lets the user open a Udesk customer-service chat for a device identified by an encoding. The
 * encoding comes from the text field's send action (through commit) or from an EventBus event
 * tagged "updata_device", and the scan button opens ZXScanActivity. Both input paths show the
 * shared wait dialog and call searchCustomerServiceStatus. If the server reports status 1, the
 * Udesk customer is initialized, the register id and stored encoding are set, product info is
 * created and the chat is opened. The dialog is dismissed in every observer callback, and onStop
 * finishes this screen once UdeskChatActivity is the top activity.
 */
package com.fennovel.circle.mvp.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.udesk.UdeskSDKManager;
import cn.udesk.activity.UdeskChatActivity;
import cn.udesk.callback.IInitCallBack;

import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.net.cancel.RxManager;
import com.fennovel.circle.commonlib.retrofit.net.net.common.DefaultObserver;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.mvp.home.bind.contract.BindDeviceInputNumberContract;
import com.fennovel.circle.mvp.home.bind.presenter.BindDeviceInputNumberPresenter;
import com.fennovel.circle.mvp.home.bind.view.ZXScanActivity;
import com.fennovel.circle.mvp.login.bean.UdeskStatusBean;
import com.fennovel.circle.retrofit.RetrofitHelper;
import com.fennovel.circle.udesk.UDeskManager;
import com.fennovel.circle.udesk.UDeskUtil;
import com.fennovel.circle.utils.BuryingPointUtils;
import com.fennovel.circle.utils.ToastUtil;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseActivity;
import com.cyrara.WaitProgressDialog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Uses the bind-device presenter and contract, but all contract callbacks have empty bodies, so
 * the only work this screen does is in the status query below.
 */
public class UdeskBindActivity extends MvpBaseActivity<BindDeviceInputNumberContract.View, BindDeviceInputNumberPresenter> implements BindDeviceInputNumberContract.View {
    @BindView(R.id.ed)
    EditText editText;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Created once in onCreate and reused for every query: shown just before
     * searchCustomerServiceStatus and dismissed in its success, fail and exception callbacks.
     */
    private WaitProgressDialog waitProgressDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_udesk_binding);
        // Must run after setContentView, because binding looks up ed, tvTitle, scan and tvBack in
        // the inflated layout, and editListener needs editText to be bound.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.udesk_system);
        waitProgressDialog = new WaitProgressDialog();
        editListener();

    }
    @OnClick(R.id.scan)
    protected void scanClick(){
        startZXScanActivity();
    }
    @OnClick(R.id.tvBack)
    protected void tvBack(){
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (MyApplication.getTopActivity() instanceof UdeskChatActivity){
            finish();
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusModel model) {
        // Only events tagged "updata_device" are handled; their data is cast to UserDevice and its
        // encoding becomes the query key, exactly as a typed number would.
        if (model.tag.equals("updata_device")){
            UserDevice userDevice= (UserDevice) model.data;
            String encoding=userDevice.getEncoding();
            waitProgressDialog.show(UdeskBindActivity.this, getString(R.string.udesk_connecting), true);
            searchCustomerServiceStatus(encoding);
        }
    }

    private void editListener() {
        // Only IME_ACTION_SEND triggers a submit, and other editor actions are ignored; returning
        // false leaves the default editor-action handling in place.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                BuryingPointUtils.onEvent(UdeskBindActivity.this,"app_jmax_login_zxkf_input");
                commit();
            }
            return false;
        });
    }

    /**
     * Empty text shows a toast and sends nothing. Any other text is sent untrimmed, so input of "
     * " passes TextUtils.isEmpty and is queried as is.
     */
    private void commit() {
        String number = editText.getText().toString();
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(this, getResources().getString(R.string.please_input_number), Toast.LENGTH_SHORT).show();
        } else {
            MobclickAgent.onEvent(UdeskBindActivity.this, "bind_click", "bind_click");
            waitProgressDialog.show(UdeskBindActivity.this, getString(R.string.udesk_connecting), true);
            searchCustomerServiceStatus(number);
        }

    }

    @Override
    protected BindDeviceInputNumberPresenter createPresenter() {
        return new BindDeviceInputNumberPresenter();
    }

    @Override
    public void closeProgress() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void showToast(String s) {

    }

    @Override
    public void onNetError() {

    }

    @Override
    public void onBindTemplateAppletSuccess(String aid) {

    }

    @Override
    public void onBindTemplateAppletFail() {

    }

    @Override
    public void onBindAppletFail(String description) {

    }

    @Override
    public void onBindAppletSuccess(UserDevice device) {

    }

    /**
     * The request map has the single key "encoding". retry(2) resubscribes twice on error, giving
     * up to three attempts before onFail or onException runs. The request runs on an io thread and
     * the callbacks run on the main thread, so they can touch the dialog and show toasts.
     */
    private void searchCustomerServiceStatus(String encoding) {
       Map<String,Object> map=new HashMap<>();
       map.put("encoding",encoding);
        RetrofitHelper.getApiService()
                .searchCustomerServiceStatus(map)
                .retry(2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<UdeskStatusBean>(new RxManager()) {

                    @Override
                    public void onSuccess(ResponseResult<UdeskStatusBean> data) {
                        waitProgressDialog.dismiss();
                        // A null data body only dismisses the dialog. Status 1 continues into
                        // Udesk setup, and any other status shows the udesk_nosupport toast.
                        if (data.getData()!=null){
                            if (data.getData().status==1){
                                //初始化客服用户
                                UDeskManager.getInstance().initCustomerWithoutOffline(encoding, new IInitCallBack() {
                                    @Override
                                    public void initSuccess(boolean isSuccess) {
                                        // The register id joins the encoding and the stored
                                        // account id with a comma, for example encoding "123" and
                                        // account "45" give "123,45".
                                        UdeskSDKManager.getInstance().setRegisterId(UdeskBindActivity.this,encoding+","+SharedPreferenceUtil.getInstance(MyApplication.getApp()).getAccountId());
                                        SharedPreferenceUtil.getInstance(UdeskBindActivity.this).setImeiUdesk(encoding);
                                        UDeskUtil uDeskUtil=new UDeskUtil();
                                        // Passes the response's iccid and typeNum, the queried
                                        // encoding and the fixed "Normal" to
                                        // UDeskUtil.createProducts.
                                        uDeskUtil.createProducts(data.getData().iccid,
                                                encoding,data.getData().typeNum,"Normal");
                                        //进入聊天页面
                                        UDeskManager.getInstance().startEntry(UdeskBindActivity.this,data.getData().uuid);
                                    }
                                });
                            }else {
                                ToastUtil.showToast(UdeskBindActivity.this, R.string.udesk_nosupport);
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // Unlike onException below, the base handling runs before the dialog is
                        // dismissed.
                        super.onFail(message);
                        waitProgressDialog.dismiss();
                    }

                    @Override
                    public void onException(int errorCode) {
                        waitProgressDialog.dismiss();
                        super.onException(errorCode);
                    }
                });
    }

    /**
     * Passes the extra "udesk" = 1 to ZXScanActivity. The entry animation is applied after
     * startActivity so it affects this transition.
     */
    private void startZXScanActivity() {
        Intent intent = new Intent();
        intent.setClass(Objects.requireNonNull(this), ZXScanActivity.class);
        intent.putExtra("udesk", 1);
        startActivity(intent);
        AnimationUtil.animationRunIn(UdeskBindActivity.this);
    }
}
