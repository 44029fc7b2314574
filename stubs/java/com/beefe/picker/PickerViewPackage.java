// Stand-in for react-native-picker (beefe)'s PickerViewPackage: a ReactPackage with no native modules and no view managers.
// Why: react-native-picker (beefe) is only sources in its npm package (no Maven artifact); unmaintained; its picker module is only called from JS, which cannot run on the JVM.
package com.beefe.picker;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class PickerViewPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
