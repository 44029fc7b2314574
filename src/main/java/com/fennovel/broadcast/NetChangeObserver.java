/*
 * Callback contract for losing network connectivity or regaining it with a given type.
 */
package com.fennovel.broadcast;

import com.fennovel.circle.commonlib.net.NetworkUtil;

/**
 * des:网络监听接口
 */
public interface NetChangeObserver {

    void onNetDisConnect();

    void onNetConnected(NetworkUtil.NetType networkType);

}
