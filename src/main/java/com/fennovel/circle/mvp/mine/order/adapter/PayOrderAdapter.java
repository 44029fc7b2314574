/*
 * Binds a sectioned list of payment orders. Header rows show a section title. Order rows show the
 * order's subject, creation date, amount and a colored pay status, and register a click target.
 */
package com.fennovel.circle.mvp.mine.order.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.fennovel.circle.R;
import com.fennovel.circle.mvp.mine.order.bean.PayOrderResult;
import com.fennovel.circle.mvp.mine.order.bean.PayOrderSection;
import com.fennovel.circle.view.recycler.adapter.base.BaseSectionQuickAdapter;
import com.fennovel.circle.view.recycler.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 车币列表适配器
 */

public class PayOrderAdapter extends BaseSectionQuickAdapter<PayOrderSection, BaseViewHolder> {

    /**
     * The two layout ids and the mixed header and order data are passed straight to the base
     * section adapter.
     */
    public PayOrderAdapter(int layoutResId, int sectionHeadResId, List<PayOrderSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, PayOrderSection item) {
        // The header text is the label string that PayOrderPresenter put into the section, such as
        // the today label or a month label.
        helper.setText(R.id.tvPayHeadDay, item.header);

    }

    @Override
    protected void convert(BaseViewHolder helper, PayOrderSection item) {
        PayOrderResult.PayOrder order = item.t;
        Context context = helper.itemView.getContext();
        String payStatus = "";
        int payColorID = 0;
        // Only the exact status "TRADE_SUCCESS" shows the success text in color_303030. A null
        // status or any other value shows the fail text in color_ff0038.
        if (order.getOrderStatus() != null) {
            if (order.getOrderStatus().equals("TRADE_SUCCESS")) {
                payStatus = context.getResources().getString(R.string.pay_success);
                payColorID = context.getResources().getColor(R.color.color_303030);
            } else {
                payStatus = context.getResources().getString(R.string.pay_fail);
                payColorID = context.getResources().getColor(R.color.color_ff0038);
            }
        } else {
            payStatus = context.getResources().getString(R.string.pay_fail);
            payColorID = context.getResources().getColor(R.color.color_ff0038);
        }
        String price = order.getTotalAmount();
        // A null or empty amount is shown as 0, giving "￥0" followed by the yuan string.
        if (TextUtils.isEmpty(price)) {
            price = "0";
        }
        helper.setTextColor(R.id.tvPayState, payColorID);
        // Registering R.id.content lets the adapter's child-click handling receive taps on the
        // row's content view.
        helper.setText(R.id.tvPayName, order.getSubject())
                .setText(R.id.tvPayTime, order.getCreateDate())
                .setText(R.id.tvPayValue, "￥" + price + context.getResources().getString(R.string.yuan))
                .setText(R.id.tvPayState, payStatus)
                .addOnClickListener(R.id.content);
    }
}
