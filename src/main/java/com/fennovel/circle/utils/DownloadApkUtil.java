/*
 * Downloads an APK through the system DownloadManager and follows it to the installer. The
 * constructor enqueues the request and posts the first poll to the main looper. poll reads the
 * download's row every 500 ms and forwards progress until the status is successful or failed.
 * Success opens the package installer through install, and each failure path ends in fail. The
 * listener field is read on every poll, so setUpdateProgress may be called after construction.
 */
package com.fennovel.circle.utils;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

/**
 * 下载新版本 apk：交给系统 DownloadManager 下载，轮询进度，完成后打开安装界面
 */
public class DownloadApkUtil {

    private static final long POLL_MILLIS = 500;

    private final Context context;
    private final DownloadManager downloadManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays -1 when enqueueing throws; poll treats that as failure on its first run.
     */
    private long downloadId = -1;
    private UpdateProgress updateProgress;

    /**
     * Starts downloading url into the app's Downloads folder as fileName right away.
     */
    public DownloadApkUtil(Context context, String url, String fileName) {
        this.context = context.getApplicationContext();
        downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setMimeType("application/vnd.android.package-archive");
            request.setTitle(fileName);
            request.setDestinationInExternalFilesDir(this.context, Environment.DIRECTORY_DOWNLOADS, fileName);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            downloadId = downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
        handler.post(this::poll);
    }

    public void setUpdateProgress(UpdateProgress updateProgress) {
        this.updateProgress = updateProgress;
    }

    private void poll() {
        if (downloadId == -1) {
            fail();
            return;
        }
        try (Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId))) {
            // No row for the id means the manager no longer knows this download, so polling stops
            // with a failure.
            if (cursor == null || !cursor.moveToFirst()) {
                fail();
                return;
            }
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            int done = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            // The total stays -1 until the size is known, which is why progress is reported only
            // when total > 0.
            int total = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            if (status == DownloadManager.STATUS_SUCCESSFUL) {
                if (updateProgress != null) {
                    // Reporting total against total makes the bar end full even if the last poll
                    // saw fewer bytes.
                    updateProgress.updateProcess(total, total);
                }
                install();
                return;
            }
            if (status == DownloadManager.STATUS_FAILED) {
                fail();
                return;
            }
            if (total > 0 && updateProgress != null) {
                updateProgress.updateProcess(done, total);
            }
        }
        // Only pending, running or paused downloads reach this point; success and failure return
        // above, which ends the polling.
        handler.postDelayed(this::poll, POLL_MILLIS);
    }

    private void install() {
        // The result is a content Uri, so the read-permission flag lets the installer open it.
        // NEW_TASK is needed because the context is the application's.
        Uri apk = downloadManager.getUriForDownloadedFile(downloadId);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apk, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            fail();
            return;
        }
        if (updateProgress != null) {
            updateProgress.updateSuccess();
        }
    }

    private void fail() {
        if (updateProgress != null) {
            updateProgress.updateFail();
        }
    }

    public interface UpdateProgress {
        void updateProcess(int process, int total);

        void updateSuccess();

        void updateFail();
    }
}
