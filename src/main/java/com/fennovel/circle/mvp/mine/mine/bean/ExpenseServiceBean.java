/*
 * One page of paid services, where result holds the entries and totalPage the page count as text.
 */
package com.fennovel.circle.mvp.mine.mine.bean;

import java.util.List;

/** One page of paid value-added services; amounts are in fen. */
public class ExpenseServiceBean {
    private List<ExpenseServiceInfo> result;
    private String totalPage;

    public List<ExpenseServiceInfo> getResult() {
        return result;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public static class ExpenseServiceInfo {
        /**
         * The amount is in fen as a long, so 1999 becomes 19.99 yuan once divided by 100, and
         * paymentDate is a raw long left for the caller to turn into a date.
         */
        private long totalAmount;
        private String subject;
        private long paymentDate;

        public long getTotalAmount() {
            return totalAmount;
        }

        public String getSubject() {
            return subject;
        }

        public long getPaymentDate() {
            return paymentDate;
        }
    }
}
