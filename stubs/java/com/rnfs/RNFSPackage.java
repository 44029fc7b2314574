// Stand-in for react-native-fs's RNFSPackage: a ReactPackage with no native modules and no view managers.
// Why: react-native-fs is only sources in its npm package (no Maven artifact); its module is only called from JS, which cannot run on the JVM; the app's own file calls go through JSCallFile.
package com.rnfs;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class RNFSPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
