package com.fennovel.circle;

import java.io.File;

/**
 * The app under Robolectric, which picks this class up in place of MyApplication. A device gives
 * every app a native-library folder; Robolectric leaves it unset, and SoLoader.init needs it.
 */
public class TestMyApplication extends MyApplication {

    @Override
    public void onCreate() {
        File libs = new File(getFilesDir().getParentFile(), "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getAbsolutePath();
        super.onCreate();
    }
}
