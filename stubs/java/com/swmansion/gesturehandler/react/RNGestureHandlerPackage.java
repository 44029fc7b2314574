// Stand-in for react-native-gesture-handler 1.x's RNGestureHandlerPackage: a ReactPackage with no native modules and no view managers.
// Why: react-native-gesture-handler 1.x is only sources in its npm package (no Maven artifact); its RNGestureHandlerRootView/JS side is the JS engine's part, which cannot run on the JVM; the native handlers are not needed by any Java code here.
package com.swmansion.gesturehandler.react;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class RNGestureHandlerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
