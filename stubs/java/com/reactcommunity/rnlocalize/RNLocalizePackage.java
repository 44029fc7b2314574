// Stand-in for react-native-localize's RNLocalizePackage: a ReactPackage with no native modules and no view managers.
// Why: react-native-localize is only sources in its npm package (no Maven artifact); its module only hands locale settings to JS, which cannot run on the JVM.
package com.reactcommunity.rnlocalize;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class RNLocalizePackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
