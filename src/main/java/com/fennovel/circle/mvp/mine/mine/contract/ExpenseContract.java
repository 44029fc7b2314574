/*
 * Pairs the expense-list presenter, which fetches one page by number and size, with view callbacks
 * that receive that page or an error message.
 */
package com.fennovel.circle.mvp.mine.mine.contract;

import com.fennovel.circle.mvp.mine.mine.bean.ExpenseServiceBean;
import com.cyrara.BaseView;

public interface ExpenseContract {

    interface Presenter{
        void getExpense(int pageNum, int pageSize);
    }

    interface View extends BaseView{
        void getExpenseSuccess(ExpenseServiceBean serviceBean, int pageNum, int pageSize);
        void getExpenseFail(String message);
    }
}
