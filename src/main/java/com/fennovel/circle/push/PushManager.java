/*
 * Subscribes and unsubscribes push tags through Xiaomi push or JPush, chosen by the ROM check and
 * Constant.CHINA. Register calls collect tags in the static mSetTags and send the whole collection
 * each time; unregistering drops every collected tag, empties the collection and, on the JPush
 * path, stops the service.
 */
package com.fennovel.circle.push;

import android.app.Notification;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fennovel.circle.MyApplication;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.utils.app.RomUtils;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashSet;
import java.util.Set;

public class PushManager {

    /**
     * Shared across all calls and grows on the MIUI path until unregistering clears it, so tags
     * from earlier calls are subscribed again each time.
     */
    private static Set<String> mSetTags = new HashSet<>();

    /**
     * 注册标签
     */
    public static void registerPushTag(Set<String> set) {
        // A null set leaves both the stored tags and the push service untouched.
        if (set == null) {
            return;
        }
        mSetTags.addAll(set);

        // Both conditions must hold for Xiaomi push; any other ROM, or any other Constant.CHINA
        // value, falls through to JPush.
        if (RomUtils.isMiuiRom() && Constant.CHINA == 2) {
            //小米手机走小米推送
            for (String string : mSetTags) {
                MiPushClient.subscribe(MyApplication.getApp(), string, null);
                Log.e("注册小米推送","alias:"+string);
            }
            // Resumes delivery once all subscriptions are sent.
            MiPushClient.resumePush(MyApplication.getApp(), null);

        } else {
            // Hands JPush the full accumulated set rather than the argument, so tags from earlier
            // calls stay set.
            JPushInterface.setTags(MyApplication.getApp(), mSetTags, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {
                    Log.e("注册非小米推送","alias:"+set.toArray()[0]);
                }
            });
            JPushInterface.resumePush(MyApplication.getApp());
        }
    }


    /**
     * Registers two notification styles with JPush: id 1 plays sound, vibrates and blinks, id 2
     * only blinks; both auto-cancel on tap.
     */
    private void setPushNotificationBuilder() {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(MyApplication.getApp());
        builder.statusBarDrawable = R.mipmap.ic_launcher;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置 fusion mode 或者自动去掉通知
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;// 设置默认响声／震动／指示灯

        BasicPushNotificationBuilder build = new BasicPushNotificationBuilder(MyApplication.getApp());
        build.statusBarDrawable = R.mipmap.ic_launcher;
        build.notificationFlags = Notification.FLAG_AUTO_CANCEL; // 设置 fusion mode 或者自动去掉通知
        build.notificationDefaults = Notification.DEFAULT_LIGHTS;// 设置默认指示灯

        JPushInterface.setPushNotificationBuilder(1, builder);
        JPushInterface.setPushNotificationBuilder(2 , build);
    }


    /**
     * 取消注册标签
     */
    public static void unRegisterPushTag(Set<String> set) {
        if (set == null) {
            return;
        }
        // Merges the argument in first so those tags are unsubscribed along with every earlier
        // registered tag.
        mSetTags.addAll(set);

        if (RomUtils.isMiuiRom() && Constant.CHINA == 2) {
            //取消推送
            MiPushClient.clearNotification(MyApplication.getApp());
            //取消订阅
            for (String string : mSetTags) {
                MiPushClient.unsubscribe(MyApplication.getApp(), string, null);
            }
            // Emptied after the loop, not inside it, since removing from a HashSet while iterating
            // it throws ConcurrentModificationException.
            mSetTags.clear();
        } else {
            //置空标签
            mSetTags.clear();
            // Passing null clears the JPush tags; the service is then stopped and both system and
            // local notifications are removed.
            JPushInterface.setTags(MyApplication.getApp(), null, new TagAliasCallback() {
                @Override
                public void gotResult(int i, String s, Set<String> set) {

                }
            });
            JPushInterface.stopPush(MyApplication.getApp());
            JPushInterface.clearAllNotifications(MyApplication.getApp());
            JPushInterface.clearLocalNotifications(MyApplication.getApp());
        }
    }

}
