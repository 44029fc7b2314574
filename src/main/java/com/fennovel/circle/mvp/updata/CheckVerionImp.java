/*
 * Callback contract for a version check: hasNewVerison receives the server's version info,
 * noNewVerison takes nothing.
 */
package com.fennovel.circle.mvp.updata;

import com.fennovel.circle.mvp.mine.about.bean.AppVersionResult;

public interface CheckVerionImp {

    /**
     * 有更新
     * @param appResult
     */
    void hasNewVerison(AppVersionResult.AppVersionInfo appResult);

    /**
     * 没更新
     */
    void  noNewVerison();
}
