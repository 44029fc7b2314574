/*
 * Receives a skin carrying the download state DownloadUtils has just determined.
 */
package com.fennovel.circle.skin.download;

import com.fennovel.circle.skin.bean.SkinInfo;

public interface SkinDownImp {
    void skinDownCallback(SkinInfo skinInfo);
}
