package com.fennovel.circle.utils;

import com.fennovel.circle.MyApplication;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.push.PushManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 退出登录时释放本地登录状态
 */
public class LogoutUtil {

    /**
     * Drops the account's push tag and the stored session (tokens, auto-login, cached user data),
     * so the next start asks for a login. The remembered account name stays for the login form.
     */
    public static void logoutRelease() {
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance(MyApplication.getApp());
        Set<String> pushTag = new HashSet<>();
        pushTag.add(sp.getAccountId());
        PushManager.unRegisterPushTag(pushTag);
        sp.saveAutoLogin(false);
        sp.saveToken("");
        sp.saveRefreshToken("");
        sp.saveFacebookToken("");
        sp.saveAccountId("");
        sp.saveDeviceList("");
        sp.savePersonInfo("");
        sp.saveNeedRequestPersonInfo(true);
        sp.saveNeedRequestSystemConfig(true);
    }
}
