/*
 * Downloads skin zip packages through the system DownloadManager and turns a finished zip into a
 * per-skin folder under the engine cache directory. downloadAPK enqueues a request, saves the skin
 * with its download id as JSON in shared preferences and registers a completion receiver.
 * checkStatus reads that saved record back, queries the manager, unzips on success and reports a
 * state through the SkinDownImp callback. Only the most recently saved download is tracked, since
 * each enqueue overwrites the record. isDownOk treats a skin as installed when an entry named
 * after its id exists.
 */
package com.fennovel.circle.skin.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.skin.bean.SkinInfo;
import com.fennovel.webengine.util.file.FFileUtil;
import com.fennovel.webengine.util.file.FZipUtils;

import java.io.File;

public class DownloadUtils {
    private final String JMSmallAppLocalBasePath="/JMSmallApp/skins/";

    private Context mContext;
    /**
     * Set by either downloadAPK or checkStatus, whichever runs first.
     */
    private DownloadManager downloadManager;

    /**
     * May be null, in which case checkStatus updates its local copy without reporting.
     */
    private SkinDownImp skinDownImp;
    public void setSkinDownImp(SkinDownImp imp){
        this.skinDownImp=imp;
    }

    public DownloadUtils(Context context) {
        this.mContext = context;
    }

    /**
     * Requires a non-null topicUrlAndroid, because Uri.parse fails on null. SkinAdapter checks
     * this before calling.
     */
    public void downloadAPK(SkinInfo skinInfo) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(skinInfo.getTopicUrlAndroid()));
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(skinInfo.getSkinName());
        request.setDescription(mContext.getString(R.string.skin_download));
        request.setVisibleInDownloadsUi(true);
        // 初始化目录
        File file = new File(JMSmallAppLocalBasePath);
        if (!file.exists()){
            file.mkdirs();
        }
        // Naming the file after the id lets reNameAndUnzip recover the id from the name. For
        // example, "7.zip" and "7-1.zip" both give skin id "7".
        request.setDestinationInExternalPublicDir(JMSmallAppLocalBasePath, skinInfo.getId()+".zip");

        //android 7.0调整
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 不要求设备空闲
            request.setRequiresDeviceIdle(false);
            // 不要求充电
            request.setRequiresCharging(false);
        }
        downloadManager = (DownloadManager)  mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        final Long downloadId=downloadManager.enqueue(request);
        skinInfo.setDownloadId(downloadId);
        Gson gson = new Gson();
        String info =gson.toJson(skinInfo);
        // Replaces any earlier record, so checkStatus and the receiver then follow only this
        // download.
        SharedPreferenceUtil.getInstance(mContext).saveSkinInfoForDownLoad(info);

        try {
            // Unregistering first keeps the receiver from being registered twice. The exception
            // thrown when it was not registered is ignored.
            mContext.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // 尚未注册
        }
        mContext.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

    }

    public void checkStatus() {

        DownloadManager.Query query = new DownloadManager.Query();
        String info_from = SharedPreferenceUtil.getInstance(mContext).getSkinInfoForDownLoad();
        Gson gson = new Gson();
        SkinInfo skinInfo =gson.fromJson(info_from,SkinInfo.class);

        if (skinInfo==null)return;
        // Returns silently with no saved record or an id of 0. Otherwise the state is derived from
        // the manager's status for that id.
        if (skinInfo.getDownloadId()==0)return;

        if (downloadManager==null){
            downloadManager = (DownloadManager)  mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        query.setFilterById(skinInfo.getDownloadId());
        Cursor c = downloadManager.query(query);
        boolean hasRow = c.moveToFirst();
        // 0 is used when the manager has no row for the id; the switch below never sees it.
        int status = hasRow ? c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) : 0;
        c.close();
        if (hasRow) {
            switch (status) {
                case DownloadManager.STATUS_PAUSED:

                    Log.d("hdyip", "checkStatus: 下载暂停");
                    skinInfo.setDownState(SkinInfo.downing);
                    break;

                case DownloadManager.STATUS_PENDING:

                    Log.d("hdyip", "checkStatus: 下载延迟");

                    skinInfo.setDownState(SkinInfo.downing);
                    break;
                case DownloadManager.STATUS_RUNNING:
                    skinInfo.setDownState(SkinInfo.downing);

                    Log.d("hdyip", "checkStatus: 下载中");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:

                    Log.d("hdyip", "checkStatus: 下载完成");
                    reNameAndUnzip();//解压文件
                    // Success from the manager is not enough: the state is downOK only if
                    // unzipping and renaming produced the skin's folder.
                    skinInfo.setDownState(isDownOk(skinInfo) ? SkinInfo.downOK : SkinInfo.downFail);

                    break;

                case DownloadManager.STATUS_FAILED:
                    skinInfo.setDownState(SkinInfo.downFail);

                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;

            }
            // Called only when the manager returned a row, and with a skin rebuilt from JSON, so
            // listeners must match it by id.
            if (skinDownImp!=null){
                skinDownImp.skinDownCallback(skinInfo);
            }
        }
    }


    /**
     * Checks the engine cache skins path plus the id. For example, id "7" checks
     * ".../JMSmallApp/skins/7". Any existing file or folder with that name counts as installed.
     */
    public boolean isDownOk(SkinInfo skinInfo){
        String s = FFileUtil.getEngineCacheDir(mContext,JMSmallAppLocalBasePath);
        boolean isJump=false;
        File file = new File(s+skinInfo.getId());
        if (file.exists()){
            isJump = true;
        }
       return isJump;

    }

    /**
     * On any download completion it rechecks the saved download. It unregisters only when the
     * broadcast id matches the latest saved id, or when nothing is saved. A completion from an
     * older, replaced download therefore leaves it listening.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                checkStatus();
                SkinInfo latest = new Gson().fromJson(SharedPreferenceUtil.getInstance(mContext).getSkinInfoForDownLoad(), SkinInfo.class);
                if (latest == null || intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) == latest.getDownloadId()) {
                    mContext.unregisterReceiver(this);
                }
            }
        }
    };

    /**
     * Scans every .zip in the cache skins folder and deletes the folder named after each zip's
     * base name. Only the last zip in the listing is unzipped. The archive is expected to contain
     * a top-level "android_skin" folder, which is renamed to the skin id. The zip is deleted only
     * after that rename. If unzipping throws, the zip is kept and nothing is renamed.
     */
    private void reNameAndUnzip() {
        String externalFilePath = FFileUtil.getEngineCacheDir(mContext,JMSmallAppLocalBasePath);
        File fileDir = new File(externalFilePath);
        File[] files = fileDir.listFiles();
        String zipName = "";
        boolean isZip = false;
        String skinId = "";
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().endsWith(".zip")) {
                FFileUtil.deleteFileAndDir(externalFilePath + files[i].getName().substring(0, files[i].getName().length() - 4));
                isZip = true;
                zipName = files[i].getName();
                // Takes the part before the first "-". For example, "12-3.zip" gives "12".
                skinId = files[i].getName().substring(0, files[i].getName().length() - 4).split("-")[0];
            }
        }
        if (isZip == false) {
            return;
        }
        try {
            FZipUtils.unzipFile(externalFilePath + zipName, externalFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        File newName = new File(externalFilePath + "android_skin");
        if (newName.exists()) {
            FFileUtil.renameDir(newName, new File(externalFilePath + skinId));
            Log.d("hdyip", "reNameAndUnzip: 重命名皮肤包名");
            FFileUtil.delFile(externalFilePath + zipName);
            Log.d("hdyip", "删除皮肤的zip包");

        }

    }

    /**
     * Removes the task from the manager. An IllegalArgumentException is printed and ignored.
     */
    public void clearCurrentTask(long downloadId) {
        DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            dm.remove(downloadId);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
