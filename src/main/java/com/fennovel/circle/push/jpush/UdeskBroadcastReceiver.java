/*
 * Turns a "notification_clicked" broadcast into an EventBus event: it copies the deviceType, imei,
 * iccid and uuid extras into a UdeskStatusBean and posts it on the default bus tagged
 * "open_udesk".
 */
package com.fennovel.circle.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.mvp.login.bean.UdeskStatusBean;

import org.greenrobot.eventbus.EventBus;

public class UdeskBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, and a missing extra leaves its bean field null.
        if(intent.getAction().equals("notification_clicked")){
            UdeskStatusBean bean=new UdeskStatusBean();
            bean.typeNum=intent.getStringExtra("deviceType");
            bean.imei=intent.getStringExtra("imei");
            bean.iccid=intent.getStringExtra("iccid");
            bean.uuid=intent.getStringExtra("uuid");
            EventBusModel model=new EventBusModel<>();
            model.tag="open_udesk";
            model.data=bean;
            EventBus.getDefault().post(model);
        }
    }
}
