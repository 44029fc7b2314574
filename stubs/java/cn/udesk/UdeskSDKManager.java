// Stand-in for the Udesk customer-service chat SDK: its chat server is not reachable here, so this
// records the settings the app passes in (app id and signature, customer, products, register id,
// offline flag) and entryChat opens a plain UdeskChatActivity saying the service is unavailable.
package cn.udesk;

import android.content.Context;
import android.content.Intent;

import cn.udesk.activity.UdeskChatActivity;
import cn.udesk.callback.IInitCallBack;
import cn.udesk.callback.IMessageArrived;
import cn.udesk.model.CustomerInfo;
import cn.udesk.muchat.bean.Products;

public class UdeskSDKManager {
    private static final UdeskSDKManager instance = new UdeskSDKManager();

    private String appId;
    private String sign;
    private String timestamp;
    private IMessageArrived messageArrived;
    private CustomerInfo customerInfo;
    private Products products;
    private String registerId;
    private boolean customerOffline;

    public static UdeskSDKManager getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String sign, String timestamp) {
        this.appId = appId;
        this.sign = sign;
        this.timestamp = timestamp;
    }

    /** Kept for when messages arrive; with no chat server none do. */
    public void setMessageArrived(IMessageArrived messageArrived) {
        this.messageArrived = messageArrived;
    }

    /** Records the customer and answers that setup is done. */
    public void setCustomerInfo(CustomerInfo customerInfo, IInitCallBack callBack) {
        this.customerInfo = customerInfo;
        if (callBack != null) {
            callBack.initSuccess(true);
        }
    }

    public void setCustomerOffline(boolean offline) {
        this.customerOffline = offline;
    }

    public void setRegisterId(Context context, String registerId) {
        this.registerId = registerId;
    }

    public void setProducts(Products products) {
        this.products = products;
    }

    public void entryChat(Context context, String uuid) {
        Intent intent = new Intent(context, UdeskChatActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
