// Stand-in for the Alipay payment SDK: the Alipay app and payment service are not reachable here,
// so every payment ends unpaid, answered as the user having cancelled (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    /** Answers at once, as a payment the user cancelled: nothing is paid. */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", CANCELLED);
        result.put("result", "");
        result.put("memo", "Alipay is not available here");
        return result;
    }

    /**
     * Takes Alipay cashier links (alipays:// or an alipay.com host) as the SDK would and answers
     * them, on the main thread, as cancelled; any other link is left to the page.
     */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, final H5PayCallback callback) {
        Uri uri = url == null ? null : Uri.parse(url);
        String host = uri == null || uri.getHost() == null ? "" : uri.getHost();
        boolean alipay = uri != null && ("alipays".equals(uri.getScheme()) || host.endsWith("alipay.com"));
        if (!alipay) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel(CANCELLED, ""));
            }
        });
        return true;
    }
}
