// Stand-in for react-native-video's ReactVideoPackage: a ReactPackage with no native modules and no view managers.
// Why: react-native-video 5.0.2 is only sources in its npm package; its android/ needs com.yqritc:android-scalablevideoview 1.0.4 and its android-exoplayer/ needs ExoPlayer 2.9.3, neither served by the registry here (tools/rn-community.sh builds the other community packages from npm).
package com.brentvatne.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class ReactVideoPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
