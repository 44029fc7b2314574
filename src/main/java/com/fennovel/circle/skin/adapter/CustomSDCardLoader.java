/*
 * Builds the local path a skin package is loaded from. It reads the skin info saved in shared
 * preferences, takes its id as a sub-folder, and appends the skin name under the skins base path
 * inside the engine cache directory. That folder matches the one DownloadUtils renames an unzipped
 * package to.
 */
package com.fennovel.circle.skin.adapter;

import android.content.Context;

import com.google.gson.Gson;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.skin.bean.SkinInfo;
import com.fennovel.webengine.util.file.FFileUtil;

import skin.support.load.SkinSDCardLoader;

public class CustomSDCardLoader extends SkinSDCardLoader {
    public static final int SKIN_LOADER_STRATEGY_SDCARD = Integer.MAX_VALUE;
    public static String JMSmallAppLocalBasePath="/JMSmallApp/skins/";
    /**
     * 自定义加载皮肤包路径
     */
    @Override
    protected String getSkinPath(Context context, String skinName) {
        String skin_info = SharedPreferenceUtil.getInstance(context).getSkinInfo();
        SkinInfo skinInfo = new Gson().fromJson(skin_info,SkinInfo.class);
        String id="";
        if (skinInfo!=null){
            // With no saved skin info the id part stays empty, so the path becomes the base folder
            // plus the skin name.
            id=skinInfo.getId()+"/";
        }
       return FFileUtil.getEngineCacheDir(context,JMSmallAppLocalBasePath+id +skinName);
    }

    /**
     * SkinLoaderFactory支持自定义策略
     *
     * @return 策略码
     */
    @Override
    public int getType() {
        return SKIN_LOADER_STRATEGY_SDCARD;
    }

}
