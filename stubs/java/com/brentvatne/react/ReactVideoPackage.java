// Stand-in for react-native-video's ReactVideoPackage: a ReactPackage with no native modules and no view managers.
// Why: react-native-video is only sources in its npm package (no Maven artifact); its Android sources need ExoPlayer and are not published as a Maven artifact; only the JS engine would use the video view.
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
