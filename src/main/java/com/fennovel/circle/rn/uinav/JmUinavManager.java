/*
 * Parses a JSON navigation request and opens WebViewActivityV2 with its values. The URL,
 * parameters, title and play type go into a Bundle, and the navigation-bar settings go into a
 * serialized ConfigBean. The singleton keeps whichever context created it.
 */
package com.fennovel.circle.rn.uinav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
import com.fennovel.circle.mvp.h5.jscall.pagenavigation.bean.PageNavigationRecvJs;
import com.fennovel.circle.utils.CommonUtil;
import com.fennovel.webengine.bean.ConfigBean;

public class JmUinavManager {
    /**
     * Created once, on the first getInstance call.
     */
    private static JmUinavManager instance;
    /**
     * Fixed at creation; the context passed to later getInstance calls is ignored, so the first
     * caller's context starts every activity.
     */
    private Context mContext;

    /**
     * Double-checked creation under the class lock. Unlike JmOauthManager, this method never
     * replaces the stored context.
     */
    public static JmUinavManager getInstance(Context mContext) {
        if (null == instance) {
            synchronized (JmUinavManager.class) {
                if (null == instance) {
                    instance = new JmUinavManager(mContext);
                }
            }
        }
        return instance;
    }

    private JmUinavManager(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 页面跳转
     *
     * @param dataJson 接收的json参数
     */
    public void newPage(String dataJson) {
        // Kept in one bean so both the Bundle extras and the ConfigBean are filled from the same
        // parsed request.
        final PageNavigationRecvJs recvJs = CommonUtil.jsonToBean(dataJson, new TypeToken<PageNavigationRecvJs>() {
        });
        Bundle bundle = new Bundle();
        bundle.putString("activity_nav_url", recvJs.getUrl());
        bundle.putString("activity_nav_params", recvJs.getParam());
        bundle.putString("activity_nav_title", recvJs.getTitle());
        bundle.putInt("activity_nav_play_type", recvJs.getPlayType());
        // Always false for pages opened this way.
        bundle.putBoolean("activity_nav_need_load_smallapp", false);

        // web config
        ConfigBean configBean = new ConfigBean();
        configBean.navigationBarBackgroundColor = recvJs.getNavigationBarBackgroundColor();
        configBean.navigationBarTextStyle = recvJs.getNavigationBarTextStyle();
        // The title is stored twice: as a plain extra and as the config's navigation-bar title.
        configBean.navigationBarTitleText = recvJs.getTitle();
        // A hidden bar maps to "custom" and a shown bar to "default". For example,
        // isNavigationBarHidden() returning true gives navigationStyle "custom".
        configBean.navigationStyle = recvJs.isNavigationBarHidden() ? "custom" : "default";
        bundle.putSerializable("activity_nav_config", configBean);

        Intent intent = new Intent();
        intent.setClass(mContext, WebViewActivityV2.class);
        intent.putExtras(bundle);
        // Starting from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so it is set then.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The context used here is the one stored at creation, not any context passed later.
        mContext.startActivity(intent);
    }

}
