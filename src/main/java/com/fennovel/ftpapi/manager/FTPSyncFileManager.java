package com.fennovel.ftpapi.manager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.fennovel.circle.rn.utlis.FileUtils;
import com.fennovel.ftpapi.model.ToJSData;
import com.google.gson.Gson;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Downloads the listed files of a remote folder (an ftp:// or http:// URL, as the device serves it)
 * into a local folder on a background thread. Progress goes to JS as event "kFTPSyncFileEvent"
 * with a ToJSData whose status follows its comments: 1 start, 4 one file done, 6 one file failed,
 * 3 all done, 5 all failed, 10002 folder already being downloaded, 10003 local folder not created.
 */
public class FTPSyncFileManager extends ReactContextBaseJavaModule {
    public static final String EVENT = "kFTPSyncFileEvent";
    private static final Set<String> sRunning = Collections.synchronizedSet(new HashSet<String>());

    static class SyncRequest {
        String url;
        List<String> files;
        String path;
        String userData;
    }

    public FTPSyncFileManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "FTPSyncFileManager";
    }

    /** json: {url: remote folder, files: [names], path: local folder, userData} */
    @ReactMethod
    public void syncFiles(String json) {
        final SyncRequest req = new Gson().fromJson(json, SyncRequest.class);
        if (!sRunning.add(req.path)) {
            send(status(10002, req, null, null));
            return;
        }
        if (!FileUtils.createDirectory(req.path)) {
            sRunning.remove(req.path);
            send(status(10003, req, null, null));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                sync(req);
            }
        }).start();
    }

    void sync(SyncRequest req) {
        send(status(1, req, null, null));
        List<String> done = new ArrayList<>();
        List<String> files = req.files == null ? new ArrayList<String>() : req.files;
        String base = req.url.endsWith("/") ? req.url : req.url + "/";
        for (String name : files) {
            String local = new File(req.path, name).getPath();
            boolean ok;
            try {
                ok = FileUtils.writeFile(local, new URL(base + name).openStream());
            } catch (Exception e) {
                ok = false;
            }
            if (ok) {
                done.add(local);
            }
            send(status(ok ? 4 : 6, req, local, null));
        }
        sRunning.remove(req.path);
        send(status(done.isEmpty() && !files.isEmpty() ? 5 : 3, req, null, done));
    }

    private static ToJSData status(int status, SyncRequest req, String filePath, List<String> files) {
        ToJSData data = new ToJSData();
        data.status = status;
        data.path = req.path;
        data.filePath = filePath;
        data.userData = req.userData;
        data.files = files;
        return data;
    }

    void send(ToJSData data) {
        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(EVENT, new Gson().toJson(data));
    }
}
