/*
 * Callbacks through which a download reports its start, progress, success with a saved path,
 * failure or error.
 */
package com.fennovel.circle.retrofit.download;

public interface DownloadListener {
    void onProgress(int progress);

    void onFailure();

    void onSuccess(String path);

    void onStart();

    void onError(int errCode, String errDesc);
}
