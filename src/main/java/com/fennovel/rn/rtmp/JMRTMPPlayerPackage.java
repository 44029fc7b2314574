package com.fennovel.rn.rtmp;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.fennovel.circle.rn.player.RtmpVideoViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the RTMP player's video view (RtmpVideoViewManager, a GLMonitor). The player itself is
 * driven through JMRNEngineManager's jm_player.command.
 */
public class JMRTMPPlayerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Arrays.<ViewManager>asList(new RtmpVideoViewManager());
    }
}
