/*
 * Contract for sending a share built from JavaScript-supplied data, reporting the result through
 * the implementation's listener interface.
 */
package com.fennovel.circle.mvp.h5.jscall.wechatshare.model;

import android.content.Context;

import com.fennovel.circle.mvp.h5.jscall.wechatshare.bean.WechatShareRecvJs;

public interface WechatShareModel {
    void ShareWX(Context context, WechatShareRecvJs wechatShareRecvJs, WechatShareModelImpl.WechatShareLisener wechatShareLisener);
}
