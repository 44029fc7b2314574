/*
 * Handles JPush broadcasts: it logs registration, connection and rich-push events, opens
 * MainActivity when a notification is tapped, and for each custom message builds and posts its own
 * notification. notifys unwraps the message's extra JSON, reads a sound name and device fields
 * from it, then creates a per-message channel on Android 8 and later or sets the sound directly on
 * older versions. After each custom message it posts a "message_notification" event on EventBus,
 * so listeners learn of it whether or not the notification was shown.
 */
package com.fennovel.circle.push.jpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;
import cn.udesk.activity.UdeskChatActivity;

import com.google.gson.Gson;
import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.mvp.login.bean.UdeskStatusBean;
import com.fennovel.circle.push.PushBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 自定义接收器
 */

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "Smarthome-push-Receiver";

    public static final String JPUSH_CLICK = "msg_click";
    public static final String JPUSH_MODEL= "msg_model";
    public static final String JPUSH_NID = "nid";

    public static final  String MSG_RECIVER_ACTION = "com.fennovel.bpf.modules.message.MSG_RECIVER_ACTION";

    private final static String SHOP_TYPE = "shop";
    private final static String NOTICE_TYPE = "notice";
    private final static String ALARM_TYPE = "alarm";
    /**
     * Rebuilt on every onReceive; only the notification-opened branch uses it.
     */
    private Intent mIntent;
    private Intent mAlarmIntent;

    private int[] promptTones = new int[]{R.raw.ordinary_1, R.raw.ordinary_1, R.raw.ordinary_3, R.raw.ordinary_4, R.raw.ordinary_5, R.raw.emphasis_default, R.raw.emphasis_1, R.raw.emphasis_3};
    private String[] promptToneName;

    /**
     * Fetched once per receiver instance and reused by later notifys calls.
     */
    private NotificationManager manager = null;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        mIntent = new Intent(context, MainActivity.class);

        Bundle bundle = intent.getExtras();
        Log.d(TAG, "===JPush===[JPushTestReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.e(TAG, "[JPushTestReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            Log.e(TAG, "csy.push==[JPushTestReceiver] 接收到推送下来的自定义消息: " + message);
            notifys(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.e(TAG, "[JPushTestReceiver] 接收到推送下来的通知");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.e(TAG, "[JPushTestReceiver] 用户点击打开了通知");

            // Forwards all push extras to MainActivity with notification_click set, clearing
            // activities above an existing MainActivity; FLAG_ACTIVITY_NEW_TASK is required to
            // start an activity from a receiver context.
            bundle.putBoolean("notification_click", true);
            mIntent.putExtras(bundle);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.e(TAG, "[JPushTestReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[JPushTestReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[JPushTestReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    private void notifys(Context context, Bundle bundle) {

        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);

        // 去掉嵌套 JSON 字符串外层的引号和转义符
        if(!TextUtils.isEmpty(extra)) {
            // Turns quoted nested JSON into real nesting, e.g.
            // {"extras":"{\"soundName\":\"default.wav\"}"} becomes
            // {"extras":{"soundName":"default.wav"}}; every backslash is dropped, including ones
            // inside string values.
            extra = extra.replace("\"{", "{").replace("}\"", "}").replace("\"[", "[").replace("]\"", "]").replace("\\", "");
        }
        // Gson returns null for a null or empty extra, hence the null checks below; malformed JSON
        // is not caught here and ends onReceive with an exception.
        PushBean pushBean = new Gson().fromJson(extra, PushBean.class);
        String sound = "";
        if (pushBean != null && pushBean.getExtras() != null) {
            sound = pushBean.getExtras().getSoundName();
        }
        UdeskStatusBean udeskStatusBean = null;
        try {
            // Parses the same extra again; Gson yields an object for any JSON object, so this is
            // non-null whenever extra is a non-empty JSON object, even one without device fields.
            udeskStatusBean = new Gson().fromJson(extra, UdeskStatusBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Keeps the low 32 bits of the clock, so the id may be negative; it also names the
        // channel, giving each message its own channel and notification.
        int notifyId = (int) System.currentTimeMillis();
        Bundle alarmBundle = new Bundle();
        alarmBundle.putBoolean("notification_click", true);

        if (udeskStatusBean != null) {
            alarmBundle.putString("imei", udeskStatusBean.imei);
            alarmBundle.putString("iccid", udeskStatusBean.iccid);
            alarmBundle.putString("deviceType", udeskStatusBean.typeNum);
            alarmBundle.putString("uuid", udeskStatusBean.uuid);
        }
        mAlarmIntent = new Intent();
        mAlarmIntent.putExtras(alarmBundle);
        mAlarmIntent.setClass(context, MainActivity.class);
        mAlarmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification,
        // so tapping an older notification delivers the extras of the latest one.
        PendingIntent p = PendingIntent.getActivity(context, 0, mAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // A channel's sound and vibration are fixed once it is created, so each message gets a
        // fresh channel carrying its own sound choice.
        if(Build.VERSION.SDK_INT >= 26) {
            NotificationChannel myChannel = new NotificationChannel("" + notifyId,
                    notifyId + "channel", NotificationManager.IMPORTANCE_DEFAULT);
            myChannel.enableLights(true);
            myChannel.setLightColor(Color.RED);
            myChannel.setShowBadge(true);
            myChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // Only "default.wav" selects the first sound URI with vibration; "wusheng.mp3", null
            // and any other name share the second URI with vibration off.
            if (!TextUtils.isEmpty(sound) && sound.equals("default.wav")) {
                myChannel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131361815"), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                myChannel.enableVibration(true);
                myChannel.setVibrationPattern(new long[]{100, 200, 300});
            } else if (!TextUtils.isEmpty(sound) && sound.equals("wusheng.mp3")) {
                myChannel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131361825"), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                myChannel.enableVibration(false);
                myChannel.setVibrationPattern(new long[]{0});
            } else {
                myChannel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131361825"), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                myChannel.enableVibration(false);
                myChannel.setVibrationPattern(new long[]{0});
            }

            manager.createNotificationChannel(myChannel);
        }
        // The channel id must match the one created above on Android 8 and later; older versions
        // ignore it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "" + notifyId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setTicker(message)
                .setContentText(message)
                .setContentIntent(p)
                .setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true);

        // Before Android 8 the builder carries the sound; the fallback case also adds
        // DEFAULT_SOUND.
        if (Build.VERSION.SDK_INT < 26) {
            if (!TextUtils.isEmpty(sound) && sound.equals("default.wav")) {
                builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131361815"));
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
            } else if (!TextUtils.isEmpty(sound) && sound.equals("wusheng.mp3")) {
                builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131361825"));
            } else {
                builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131361825"));
                builder.setDefaults(Notification.DEFAULT_SOUND);
            }
        }
        // Skips only the system notification while UdeskChatActivity is on top; the EventBus event
        // below is still posted.
        if (udeskStatusBean != null) {
            if (MyApplication.getTopActivity() instanceof UdeskChatActivity) {
                // 在udesk页面不显示通知
            } else {
                manager.notify(notifyId, builder.build());
            }
        } else {
            manager.notify(notifyId, builder.build());
        }

        EventBusModel model = new EventBusModel();
        model.tag = "message_notification";
        EventBus.getDefault().post(model);
    }

}
