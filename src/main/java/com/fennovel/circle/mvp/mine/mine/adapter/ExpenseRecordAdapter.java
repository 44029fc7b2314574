/*
 * Binds each expense record to a list row. The total amount goes to the price view with a yuan
 * sign, the subject to the value view, and the payment date to the time view.
 */
package com.fennovel.circle.mvp.mine.mine.adapter;

import com.fennovel.circle.R;
import com.fennovel.circle.mvp.mine.mine.bean.ExpenseServiceBean;
import com.talrator.player_lib.util.DateUtils;
import com.fennovel.circle.view.recycler.adapter.base.BaseQuickAdapter;
import com.fennovel.circle.view.recycler.adapter.base.BaseViewHolder;

public class ExpenseRecordAdapter extends BaseQuickAdapter<ExpenseServiceBean.ExpenseServiceInfo, BaseViewHolder> {
    public ExpenseRecordAdapter(int layout) {
        super(layout);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ExpenseServiceBean.ExpenseServiceInfo expenseServiceInfo) {
       // The amount is divided by 100.00 with no fixed decimal formatting, so 1999 shows as ¥19.99
       // but 1000 shows as ¥10.0.
       baseViewHolder.setText(R.id.price, "¥" + ( expenseServiceInfo.getTotalAmount() / 100.00 ));
       baseViewHolder.setText(R.id.value, expenseServiceInfo.getSubject());
       // The date pattern puts a full-width space between the date and the hours.
       baseViewHolder.setText(R.id.time,  DateUtils.millis2String(expenseServiceInfo.getPaymentDate(),"yyyy-MM-dd　HH:mm"));
    }
}
