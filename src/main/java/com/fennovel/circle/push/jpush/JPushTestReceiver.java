/*
 * Receives JPush broadcasts and, for each arriving notification, cancels the one JPush posted and
 * shows its own in its place, with sound chosen from the payload and a custom expanded layout.
 * notifys reads a nested "extras" object from the extra JSON; when it carries extraData, a tap
 * sends a "notification_clicked" broadcast, with device fields added if extraData holds a uuid,
 * and the notification is skipped while UdeskChatActivity is on top; otherwise a tap opens
 * MainActivity. Each shown notification comes with an EventBus event whose tag tells the two kinds
 * apart.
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
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;
import cn.udesk.activity.UdeskChatActivity;

import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.commonlib.retrofit.net.utils.StringUtils;
import com.fennovel.circle.mvp.MainActivity;
import com.talrator.player_lib.util.DateUtils;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushTestReceiver extends BroadcastReceiver {
	private static final String TAG = "Smarthome-push-JPushTestReceiver";


	private Intent udeskIntent;
	private Intent mAlarmIntent;
	private NotificationManager manager = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any Exception while dispatching is printed and swallowed, so a bad payload does not
		// escape onReceive.
		try {
			Bundle bundle = intent.getExtras();
			Log.d("JPushTestReceiver", "===JPush===[JPushTestReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
				String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
				processCustomMessage(context, bundle);
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

                // Removes the notification JPush already displayed, using the id from its extras,
                // then posts the custom replacement.
                int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                if(manager == null) {
                    manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                }
                // A failed cancel is only printed, so the custom notification is still shown.
                try {
                    manager.cancel(notificationId);
                }catch (Exception e){
                    e.printStackTrace();
                }

                notifys(context, bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Log.e("JPushTestReceiver", "[JPushTestReceiver] 用户点击打开了通知");
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            }
        }catch(Exception e){
		    e.printStackTrace();
        }
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Notification id and connection flag get typed reads; EXTRA_EXTRA is expanded into one
		// line per JSON key, skipped when empty and omitted when it is not a JSON object; other
		// keys use the untyped get.
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.get(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Acts only while MainActivity.isForeground is set; extras are attached to the intent only
	 * when they parse as a JSON object with at least one key.
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		if (MainActivity.isForeground) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent msgIntent = new Intent("com.wirelesscamera.jpush.MyReceiver");
			msgIntent.putExtra("message", message);
			if (!TextUtils.isEmpty(extras)) {
				try {
					JSONObject extraJson = new JSONObject(extras);
					if (extraJson.length() > 0) {
						msgIntent.putExtra("extras", extras);
					}
				} catch (JSONException e) {

				}
			}
		}
	}


	private void notifys(Context context, Bundle bundle) {
		String message = bundle.getString(JPushInterface.EXTRA_ALERT);
		String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
		String extras;
		try {
			// Requires extra to hold an "extras" value that is itself JSON with a soundName key,
			// e.g. {"extras":"{\"soundName\":\"default.wav\"}"}; if either is missing or
			// malformed, the JSONException is caught below and nothing is shown.
			JSONObject obj = new JSONObject(extra);
			extras = obj.getString("extras");
			JSONObject soundName = new JSONObject(extras);
			String sound = soundName.getString("soundName");
			Bundle alarmBundle = new Bundle();
			alarmBundle.putBoolean("notification_click", true);
			mAlarmIntent = new Intent();
			udeskIntent = new Intent("notification_clicked");
			mAlarmIntent.setClass(context, MainActivity.class);
			// optString returns "" for a missing key and the text "null" for a JSON null, which is
			// why both are checked here and below.
			String udeskExtraData = soundName.optString("extraData");
			if (!StringUtils.isEmpty(udeskExtraData) && !"null".equals(udeskExtraData)) {
				JSONObject o = new JSONObject(udeskExtraData);
				// Device fields are copied only when uuid is non-empty; the imei slot takes the
				// "encoding" value.
				if (!StringUtils.isEmpty(o.optString("uuid"))) {
					alarmBundle.putString("imei", o.optString("encoding"));
					alarmBundle.putString("iccid", o.optString("iccid"));
					alarmBundle.putString("deviceType", o.optString("typeNum"));
					alarmBundle.putString("uuid", o.optString("uuid"));//客服需要的uuid
					udeskIntent.putExtras(alarmBundle);
				}
			}
			// setFlags replaces the flag added on the line above, so the intent ends with
			// FLAG_ACTIVITY_CLEAR_TOP alone.
			mAlarmIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			mAlarmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mAlarmIntent.putExtras(alarmBundle);
			// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares this
			// PendingIntent, so an older one opens with the newest extras.
			PendingIntent p = PendingIntent.getActivity(context, 0, mAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			if (manager == null) {
				manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			// Keeps the low 32 bits of the clock as both notification id and channel id, so the
			// value may be negative.
			int notifyId = (int) System.currentTimeMillis();
			// Channel sound and vibration cannot change after creation, so each notification gets
			// its own channel for its sound choice; "default.wav" gets the first URI with
			// vibration, everything else the second URI without.
			if (Build.VERSION.SDK_INT >= 26) {
				NotificationChannel myChannel = new NotificationChannel("" + notifyId,
						notifyId + "channel", NotificationManager.IMPORTANCE_DEFAULT);

				// 配置notification channel
				myChannel.enableLights(true);
				myChannel.setLightColor(Color.RED);
				myChannel.setShowBadge(true);
				myChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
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
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "" + notifyId)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
					.setTicker(message)
					.setContentTitle(title)
					.setContentText(message)
					.setWhen(System.currentTimeMillis());

			// Whenever extraData is present, even without a uuid, a tap sends the
			// "notification_clicked" broadcast instead of opening MainActivity.
			if(!StringUtils.isEmpty(udeskExtraData) && !"null".equals(udeskExtraData)){
				PendingIntent udeskPEndingIntent = PendingIntent.getBroadcast(context,0,udeskIntent,PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(udeskPEndingIntent);
			}else{
				builder.setContentIntent(p);
			}

			builder.setAutoCancel(true);

			// Expanded view shows the title, the current time as "yyyy-MM-dd HH:mm", the launcher
			// icon and the alert text.
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.item_notification_view);
			views.setTextViewText(R.id.tvTitle, title);
			views.setTextViewText(R.id.tvTime, DateUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
			views.setImageViewResource(R.id.imgNotification, R.mipmap.ic_launcher);
			views.setTextViewText(R.id.tvContent, message);

			builder.setCustomBigContentView(views);

			// Older versions have no channels, so the same sound choice is applied to the builder.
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

			// With extraData present, the notification and its "udeskMsg" event are skipped while
			// UdeskChatActivity is on top; otherwise the event goes out before notify, whereas
			// plain messages post "message_notification" after it.
			if (!StringUtils.isEmpty(udeskExtraData) && !"null".equals(udeskExtraData)) {
				if (MyApplication.getTopActivity() instanceof UdeskChatActivity) {
					return;
				} else {
					EventBusModel model = new EventBusModel();
					model.tag = "udeskMsg";
					EventBus.getDefault().post(model);
					manager.notify(notifyId, builder.build());
				}
			} else {
				manager.notify(notifyId, builder.build());

				EventBusModel model = new EventBusModel();
				model.tag = "message_notification";
				EventBus.getDefault().post(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
