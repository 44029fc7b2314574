/*
 * Hands React Native one native module, FTPSyncFileManager, built on the given context, and no
 * view managers.
 */
package com.fennovel.ftpapi.manager;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Registers FTPSyncFileManager, which copies a device's files (FTP or HTTP) into the small app. */
public class FTPSyncFilePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new manager, but the set of folders being downloaded is static, so a
        // second download into the same folder is still refused.
        return Arrays.<NativeModule>asList(new FTPSyncFileManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
