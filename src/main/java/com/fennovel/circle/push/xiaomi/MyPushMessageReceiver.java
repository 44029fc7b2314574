/*
 * Receives MiPush SDK callbacks, keeps the latest registration id, alias, account, topic and
 * accept-time window in instance fields, and logs each outcome. Only an arriving notification does
 * more. There, notifys builds and shows a local notification that opens MainActivity, chooses its
 * sound and vibration from the message's "soundName" extra, and then posts an EventBus event
 * tagged "message_notification". The click, arrival, command and register callbacks each store the
 * Context they are given in the context field. Pass-through messages are only logged.
 */
package com.fennovel.circle.push.xiaomi;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.mvp.MainActivity;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MyPushMessageReceiver extends PushMessageReceiver {
    private static final String TAG = "Smarthome-push";
    private String mRegId;
    private String mTopic;
    private String mStartTime;
    private String mEndTime;
    private String mAlias;
    private String mAccount;
    private int countFlag=0;
    private Intent mAlarmIntent;
    private int[] promptTones=new int[]{R.raw.ordinary_1, R.raw.ordinary_1, R.raw.ordinary_3, R.raw.ordinary_4, R.raw.ordinary_5, R.raw.emphasis_default, R.raw.emphasis_1, R.raw.emphasis_3};
    private String[] promptToneName;
    /**
     * Looked up lazily the first time notifys runs, then reused for later notifications from the
     * same receiver instance.
     */
    private NotificationManager manager = null;
    private Context context;
    private String promptTone;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        Log.e(TAG, "===XiaoMi=============MI PUSH onReceivePassThroughMessage======="+message.getContent());

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        this.context = context;
        String log = message.getContent();

        // The topic takes precedence: the alias is stored only when the message carries no topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        Log.e(TAG, "==========MI PUSH ====onNotificationMessageClicked==="+log );

    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
                this.context = context;

        String log = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
        // Arrival is the only callback that shows a local notification and fires the EventBus
        // event.
        notifys(context, message);
        Log.e(TAG, "==========MI PUSH ====onNotificationMessageArrived==="+log+"==mTopic=="+mTopic+"==="+mAlias );



    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        this.context = context;
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or short argument list gives null instead of throwing. For example, a register
        // result with one argument gives cmdArg1 as the registration id and cmdArg2 as null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        String log;
        // Each known command stores its argument in the matching field only when the result code
        // is ErrorCode.SUCCESS. A failure keeps the previous value and only changes the log label.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mRegId = cmdArg1;
                log =  "register_success";
            } else {
                log =  "register_fail";
            }
        } else if (MiPushClient.COMMAND_SET_ALIAS.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mAlias = cmdArg1;
                log =  "set_alias_success";
            } else {
                log =  "set_alias_fail";
            }
        } else if (MiPushClient.COMMAND_UNSET_ALIAS.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                // Unsetting stores the argument just as setting does, so mAlias ends up holding
                // the alias named in the unset command.
                mAlias = cmdArg1;
                log =  "unset_alias_success";
            } else {
                log = "unset_alias_fail";
            }
        } else if (MiPushClient.COMMAND_SET_ACCOUNT.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mAccount = cmdArg1;
                log =  "set_account_success";
            } else {
                log =  "set_account_fail";
            }
        } else if (MiPushClient.COMMAND_UNSET_ACCOUNT.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mAccount = cmdArg1;
                log = "unset_account_success";
            } else {
                log =  "unset_account_fail";
            }
        } else if (MiPushClient.COMMAND_SUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mTopic = cmdArg1;
                log =  "subscribe_topic_success";
            } else {
                log =  "subscribe_topic_fail";
            }
        } else if (MiPushClient.COMMAND_UNSUBSCRIBE_TOPIC.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mTopic = cmdArg1;
                log =  "unsubscribe_topic_success";
            } else {
                log =  "unsubscribe_topic_fail";
            }
        } else if (MiPushClient.COMMAND_SET_ACCEPT_TIME.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                // The accept-time command is the only one that reads two arguments: the first
                // becomes the start and the second the end of the window.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                log =  "set_accept_time_success";
            } else {
                log =  "set_accept_time_fail";
            }
        } else {
            // Commands not matched above log the SDK's reason text instead of a fixed label.
            log = message.getReason();
        }

        Log.e(TAG, "==========MI PUSH ====onCommandResult==="+log);

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        this.context = context;
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String log;
        // This repeats the register branch of onCommandResult, so mRegId is updated by whichever
        // of the two callbacks reports a successful registration.
        if (MiPushClient.COMMAND_REGISTER.equals(command)) {
            if (message.getResultCode() == ErrorCode.SUCCESS) {
                mRegId = cmdArg1;
                log = "register_success";
            } else {
                log = "register_fail";
            }
        } else {
            log = message.getReason();
        }

        Log.e(TAG, "==========MI PUSH ====onReceiveRegisterResult==="+log);

    }


    /**
     * Shows one notification per call, using the message title as its title and the message
     * content as its ticker and text. It then broadcasts a tag-only EventBus event.
     */
    private void notifys(Context contexts, MiPushMessage message) {
        Map<String, String> extra = message.getExtra();
        String title = message.getTitle();

        // A null extra map gives an empty name, and a map without the key gives null.
        // TextUtils.isEmpty treats both the same, so either case falls through to the last sound
        // branch below.
        String soundName = extra == null ? "" : extra.get("soundName");
        // Casting the millisecond clock to int keeps only its low 32 bits, which can be negative.
        // Calls made in different milliseconds get different ids, so each such notification also
        // gets its own channel.
        int notificationId = (int) System.currentTimeMillis();
        Bundle bundle = new Bundle();
        // MainActivity receives notification_click=true. FLAG_ACTIVITY_CLEAR_TOP clears activities
        // above an existing MainActivity in its task instead of stacking another copy.
        bundle.putBoolean("notification_click", true);
        mAlarmIntent = new Intent();
        mAlarmIntent.putExtras(bundle);
        mAlarmIntent.setClass(contexts, MainActivity.class);
        mAlarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 together with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are replaced by the newest ones.
        PendingIntent intent = PendingIntent.getActivity(contexts, 0, mAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (manager == null) {
            manager = (NotificationManager) contexts.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        String notification_id = notificationId + "";
        // On Android O and later, sound and vibration belong to the channel and cannot be changed
        // once it is created, so a new channel with the chosen settings is made for each
        // notification. For example, id 12345 gives channel id "12345" named "12345channel".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(notification_id, notificationId + "" + "channel", NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // Only the exact name "default.wav" plays ordinary_1 with the 100/200/300 ms vibration
            // pattern. "wusheng.mp3" and any other or missing name play wusheng with vibration
            // turned off.
            if (!TextUtils.isEmpty(soundName) && soundName.equals("default.wav")) {
                Uri ringUri = Uri.parse("android.resource://" + contexts.getPackageName() + "/" + R.raw.ordinary_1);
                mChannel.setSound(ringUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                mChannel.enableVibration(true);
                mChannel.setVibrationPattern(new long[]{100, 200, 300});
            } else if (!TextUtils.isEmpty(soundName) && soundName.equals("wusheng.mp3")) {
                Uri ringUri = Uri.parse("android.resource://" + contexts.getPackageName() + "/" + R.raw.wusheng);
                mChannel.setSound(ringUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                mChannel.enableVibration(false);
                mChannel.setVibrationPattern(new long[]{0});
            } else {
                Uri ringUri = Uri.parse("android.resource://" + contexts.getPackageName() + "/" + R.raw.wusheng);
                mChannel.setSound(ringUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                mChannel.enableVibration(false);
                mChannel.setVibrationPattern(new long[]{0});
            }
            manager.createNotificationChannel(mChannel);
        }
        // The builder's channel id must match the channel created above, or the notification has
        // no channel on O and later.
        NotificationCompat.Builder myBuilder = new NotificationCompat.Builder(contexts, notification_id);
        String ticker = message.getContent();
        String messages = message.getContent();
        Bitmap bitmap = BitmapFactory.decodeResource(contexts.getResources(), R.mipmap.ic_launcher);
        myBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(bitmap)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(messages)
                .setContentIntent(intent)
                .setWhen(System.currentTimeMillis());

        // Tapping the notification dismisses it as well as launching MainActivity.
        myBuilder.setAutoCancel(true);

        // Before O there are no channels, so the builder carries the sound and vibration itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // "default.wav" adds the default vibration to ordinary_1, and "wusheng.mp3" sets only
            // the wusheng sound. Any other name also sets DEFAULT_SOUND, which asks the system to
            // play its default sound in place of the sound field.
            if (!TextUtils.isEmpty(soundName) && soundName.equals("default.wav")) {
                Uri soundUri = Uri.parse("android.resource://" + contexts.getPackageName() + "/" + R.raw.ordinary_1);
                myBuilder.setSound(soundUri);
                myBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            } else if (!TextUtils.isEmpty(soundName) && soundName.equals("wusheng.mp3")) {
                Uri soundUri = Uri.parse("android.resource://" + contexts.getPackageName() + "/" + R.raw.wusheng);
                myBuilder.setSound(soundUri);
            } else {
                Uri soundUri = Uri.parse("android.resource://" + contexts.getPackageName() + "/" + R.raw.wusheng);
                myBuilder.setSound(soundUri);
                myBuilder.setDefaults(Notification.DEFAULT_SOUND);
            }
        }
        // A later notify call with the same int id would replace this notification instead of
        // adding another.
        manager.notify(notificationId, myBuilder.build());
        // Subscribers get this event only after the notification has been posted, and the code
        // sets no data on it.
        EventBusModel eventBusModel = new EventBusModel();
        eventBusModel.tag = "message_notification";
        EventBus.getDefault().post(eventBusModel);
    }


}
