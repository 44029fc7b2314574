/*
 * Exposes a one-shot location request to React Native. Each call to the native module creates a
 * fresh system location source and bridges its first fix, or its failure, to a JavaScript promise.
 * The coordinate type from JavaScript is passed on unchanged, so the location source does the
 * conversion.
 */
package com.libbasemap;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ViewManager;
import com.fennovel.base.map.JimiMapAddress;
import com.fennovel.base.map.JimiMapLatLng;
import com.fennovel.base.map.imp.JimiBaseMapLocationImp;
import com.fennovel.base.map.imp.OnJimiBaseMapLocationListener;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The map SDK's part of the RN host: module "JimiBaseMap" gives a page one location fix in the
 * asked coordinate type (wgs84 / gcj02 / bd09ll) through JimiBaseMapSdk's location. It has no map
 * view, as the SDK has no map vendor.
 */
class JimiBaseMapPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Arrays.<NativeModule>asList(new MapModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    static class MapModule extends ReactContextBaseJavaModule {
        MapModule(ReactApplicationContext context) {
            super(context);
        }

        @Override
        public String getName() {
            return "JimiBaseMap";
        }

        /** Resolves {latitude, longitude, accuracy, speed} with the first fix; rejects when none can come. */
        @ReactMethod
        public void getLocation(String type, final Promise promise) {
            // Each call gets its own location source, so concurrent requests share no listener or
            // completion state.
            JimiBaseMapLocationImp location = JimiBaseMapSdk.getMapLocation();
            location.setMyLocationListener(getReactApplicationContext(), new OnJimiBaseMapLocationListener() {
                @Override
                public void onLocationResult(JimiMapLatLng latLng, float accuracy, float speed) {
                    // Both GPS and network may report; the completion flag lets only the first fix
                    // settle the promise, and setting it makes the source stop its updates once
                    // this call returns.
                    if (isLocationonComplete()) return;
                    setLocationonComplete(true);
                    WritableMap map = Arguments.createMap();
                    map.putDouble("latitude", latLng.latitude);
                    map.putDouble("longitude", latLng.longitude);
                    // Coordinates arrive already in the asked type, accuracy in metres and speed
                    // already converted to km/h by the source.
                    map.putDouble("accuracy", accuracy);
                    map.putDouble("speed", speed);
                    promise.resolve(map);
                }

                @Override
                public void onLocationResult2(JimiMapLatLng latLng, String type) {
                }

                @Override
                public void onAddress(JimiMapAddress address) {
                }

                @Override
                public void onLocationFail(String message) {
                    // Reached when permission is missing or no provider could be registered, and
                    // both happen before any fix.
                    promise.reject("location", message);
                }
            });
            // The listener must be set before this call, since onLocation does nothing when no
            // listener is set.
            location.onLocation(type);
        }
    }
}
