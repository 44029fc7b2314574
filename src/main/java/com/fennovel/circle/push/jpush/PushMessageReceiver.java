/*
 * Declares no members, inheriting every callback from JPushMessageReceiver unchanged.
 */
package com.fennovel.circle.push.jpush;

import cn.jpush.android.service.JPushMessageReceiver;

public class PushMessageReceiver extends JPushMessageReceiver {
}
