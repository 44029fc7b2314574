/*
 * Shows one pay order's details, read from the Serializable "order" extra that PayOrderActivity
 * puts in the intent. onCreate binds the views, reads the extra if there is one and fills every
 * text view once in initView; nothing is loaded through the presenter here. Each field falls back
 * to a fixed text when the order or the value is missing, so every view is always written. Back,
 * from the title bar or the key, returns RESULT_CANCELED and plays the exit animation.
 */
package com.fennovel.circle.mvp.mine.order.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennovel.circle.R;
import com.fennovel.circle.mvp.mine.order.bean.PayOrderResult;
import com.fennovel.circle.mvp.mine.order.contract.PayOrderDetailsContract;
import com.fennovel.circle.mvp.mine.order.presenter.PayOrderDetailsPresenter;
import com.cyrara.AnimationUtil;
import com.cyrara.MvpBaseActivity;

public class PayOrderDetailsActivity extends MvpBaseActivity<PayOrderDetailsContract.View, PayOrderDetailsPresenter>
                                     implements PayOrderDetailsContract.View{
    @BindView(R.id.tvBack)
    TextView tvBack;
    @BindView(R.id.tvOrderValue)
    TextView tvOrderValue;
    @BindView(R.id.tvPayResult)
    TextView tvPayResult;
    @BindView(R.id.tvPayMent)
    TextView tvPayMent;
    @BindView(R.id.tvPayType)
    TextView tvPayType;
    @BindView(R.id.tvPayStartTime)
    TextView tvPayStartTime;
    @BindView(R.id.tvPayArrivalTime)
    TextView tvPayArrivalTime;
    @BindView(R.id.tvPayNumber)
    TextView tvPayNumber;
    @BindView(R.id.tvPayOtherNumber)
    TextView tvPayOtherNumber;
    @BindView(R.id.ivPayIcon)
    ImageView ivPayIcon;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Null when the activity was started without extras or without the "order" key; initView
     * handles that case field by field.
     */
    PayOrderResult.PayOrder order;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order_details_layout);
        ButterKnife.bind(this);
        if (getIntent().getExtras() != null){
            // Key must match the one PayOrderActivity uses with putSerializable.
            order = (PayOrderResult.PayOrder) getIntent().getExtras().getSerializable("order");
        }
        initView();
    }

    private void initView() {
        tvTitle.setText(getResources().getString(R.string.order_details));
        // Amount is shown as money spent, with a leading minus and the currency string: "12.50"
        // becomes "-12.50" followed by R.string.yuan, and a missing amount shows "0" with the same
        // suffix.
        if (order != null && !TextUtils.isEmpty(order.getTotalAmount())){
            tvOrderValue.setText("-" + order.getTotalAmount() + getResources().getString(R.string.yuan));
        }else {
            tvOrderValue.setText("0" + getResources().getString(R.string.yuan));
        }
        if (order != null && !TextUtils.isEmpty(order.getOrderStatus())){
            // Only the exact text TRADE_SUCCESS counts as paid; any other status, and a missing
            // one, shows the failure text in the other color.
            if (order.getOrderStatus().equals("TRADE_SUCCESS")){
                tvPayResult.setText(getResources().getString(R.string.pay_success));
                tvPayResult.setTextColor(getResources().getColor(R.color.color_878787));
            }else {
                tvPayResult.setText(getResources().getString(R.string.pay_fail));
                tvPayResult.setTextColor(getResources().getColor(R.color.color_ff0038));
            }
        }else {
            tvPayResult.setText(getResources().getString(R.string.pay_fail));
            tvPayResult.setTextColor(getResources().getColor(R.color.color_ff0038));
        }
        // The remaining fields copy the order's text as it is, or an empty string, so each view is
        // always overwritten.
        if (order != null && !TextUtils.isEmpty(order.getSubject())){
            tvPayMent.setText(order.getSubject());
        }else {
            tvPayMent.setText("");
        }
        if (order != null && !TextUtils.isEmpty(order.getOrderType())){
            tvPayType.setText(order.getOrderType());
        }else {
            tvPayType.setText("");
        }
        if (order != null && !TextUtils.isEmpty(order.getCreateDate())){
            tvPayStartTime.setText(order.getCreateDate());
        }else {
            tvPayStartTime.setText("");
        }
        if (order != null && !TextUtils.isEmpty(order.getPaymentDate())){
            tvPayArrivalTime.setText(order.getPaymentDate());
        }else {
            tvPayArrivalTime.setText("");
        }
        if (order != null && !TextUtils.isEmpty(order.getTradeNo())){
            tvPayNumber.setText(order.getTradeNo());
        }else {
            tvPayNumber.setText("");
        }
        if (order != null && !TextUtils.isEmpty(order.getOutTradeNo())){
            tvPayOtherNumber.setText(order.getOutTradeNo());
        }else {
            tvPayOtherNumber.setText("");
        }
    }

    @OnClick({R.id.tvBack})
    public void onCLick(View v) {
        switch (v.getId()){
            case R.id.tvBack:
                setResult(RESULT_CANCELED);
                finish();
                AnimationUtil.animationRunOut(PayOrderDetailsActivity.this);
                break;
        }
    }

    @Override
    public void showProgress() {
        // Uses the base activity's dialog with the please-wait text; closeProgress dismisses it.
        showProgressDialog(R.string.please_wait);
    }

    @Override
    public void closeProgress() {
        closeProgressDialog();
    }

    @Override
    protected PayOrderDetailsPresenter createPresenter() {
        return new PayOrderDetailsPresenter();
    }

    @Override
    public void showToast(String hits) {

    }

    @Override
    public void onNetError() {
        // A network failure shows a short request-failed toast.
        Toast.makeText(PayOrderDetailsActivity.this,getResources().getString(R.string.request_fail), Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key mirrors the title-bar button before the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            setResult(RESULT_CANCELED);
            finish();
            AnimationUtil.animationRunOut(PayOrderDetailsActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }
}
