/*
 * Reads a payment result: one nested response with a code and a message, exposed through getters
 * only, so only a parser that sets fields directly can fill it.
 */
package com.fennovel.circle.pay.ailipay.demo;

/** The result text of an Alipay app payment. */
public class AilipayInfo {
    private AlipayTradeAppPayResponse alipay_trade_app_pay_response;

    public AlipayTradeAppPayResponse getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public static class AlipayTradeAppPayResponse {
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
