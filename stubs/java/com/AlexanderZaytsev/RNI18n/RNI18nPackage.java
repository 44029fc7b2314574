// Stand-in for react-native-i18n's RNI18nPackage: a ReactPackage with no native modules and no view managers.
// Why: react-native-i18n is only sources in its npm package (no Maven artifact); unmaintained since 2018; its module only hands the locale to JS, which cannot run on the JVM.
package com.AlexanderZaytsev.RNI18n;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class RNI18nPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
