/*
 * Background task that drains a response body's byte stream into a file through
 * FileUtils.writeToDisk, then passes the resulting path to the listener's onSuccess on the main
 * thread. The params are read by position and cast, so callers must pass the folder, file name,
 * body and request type in that order.
 */
package com.fennovel.circle.retrofit.download;

import android.os.AsyncTask;

import com.fennovel.circle.utils.FileUtils;

import java.io.File;
import java.io.InputStream;

import okhttp3.ResponseBody;

/**
 * Writes a downloaded response body to disk in the background.
 * Params: folder, file name, response body, request type.
 */
public class SaveFileTask extends AsyncTask<Object, Void, File> {
    private DownloadListener downloadListener;

    public SaveFileTask(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    protected File doInBackground(Object... params) {
        String folder = (String) params[0];
        String fileName = (String) params[1];
        ResponseBody responseBody = (ResponseBody) params[2];
        String reqtype = (String) params[3];

        InputStream file_is=  responseBody.byteStream();
        // A null or empty folder falls back to "down_loads". A null name becomes empty so that
        // toUpperCase below cannot throw.
        if (null == folder || folder.equals("") ) {
            folder = "down_loads";
        }
        if (fileName == null) {
            fileName = "";
        }

        File file = null;
        // Any non-null request type chooses the four-argument writeToDisk, which is given both the
        // upper-cased name and the name as passed ("a.apk" gives "A.APK" and "a.apk"). Otherwise
        // the body is written under the fixed name "download".
        if (reqtype != null) {
            file = FileUtils.writeToDisk(file_is, folder, fileName.toUpperCase(), fileName);
        } else {
            file = FileUtils.writeToDisk(file_is, folder, "download");
        }
        return file;
    }

    protected void onPostExecute(File files) {
        super.onPostExecute(files);
        if (downloadListener != null) {
            downloadListener.onSuccess(files.getPath());
        }
    }
}
