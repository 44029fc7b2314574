/*
 * Launches the React Native host activity twice with the same intent under Robolectric. The first
 * launch happens before any bundle file exists, so the host must show a failure toast and finish.
 * The second happens after a placeholder index.android.jsbundle is written into the app folder, so
 * the host must keep running with its ReactRootView attached and carrying the launch properties.
 * The test then gathers the names of every native module and view manager from the instance
 * manager's packages, skipping TurboReactPackage ones, and checks that a required set is among
 * them.
 */
package com.fennovel.circle.rn;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.TurboReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.fennovel.circle.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The RN host as WebViewActivityV2 opens it for a small app of engineMode "1". */
@RunWith(RobolectricTestRunner.class)
public class MainRNActivityTest {

    @Test
    public void hostStartsTheUnzippedBundleOrClosesWithoutIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The folder lies under the app's external files dir and is not created yet, so the first
        // launch finds no bundle there.
        File dir = new File(app.getExternalFilesDir(null), "JMSmallApp/smallapp/app7");
        Intent intent = new Intent(app, MainRNActivity.class).putExtra("activity_nav_parent_url", dir.getPath())
                .putExtra("launch_path", "index").putExtra("reactNativeModuleName", "JMRNSmallApp")
                .putExtra("activity_nav_appid", "app7").putExtra("encoding", "868120000000001");
        Activity host = Robolectric.buildActivity(MainRNActivity.class, intent).setup().get();
        // With no bundle file the host shows the download-failure string as a toast and closes
        // itself.
        assertEquals(app.getString(R.string.download_small_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(host.isFinishing());

        // With index.android.jsbundle in place the host starts the small app in its React root
        // view, with the launch properties JS reads (running the bundle is the JS engine's part).
        dir.mkdirs();
        // The file only has to exist; its content is never run in this test.
        Files.write(new File(dir, "index.android.jsbundle").toPath(), "// bundle".getBytes());
        MainRNActivity started = Robolectric.buildActivity(MainRNActivity.class, intent).setup().get();
        assertFalse(started.isFinishing());
        ReactRootView root = started.getmReactRootView();
        assertNotNull(root.getParent());
        assertEquals("JMRNSmallApp", root.getJSModuleName());
        assertEquals("app7", root.getAppProperties().getString("appId"));
        // The expected "en" is the language of Robolectric's default locale.
        assertEquals("en", root.getAppProperties().getString("language"));
        // The encoding extra is passed through unchanged to the host.
        assertEquals("868120000000001", started.getEncoding());

        // The packages it registers give JS the native modules and views the small apps call.
        ReactApplicationContext react = new ReactApplicationContext(app);
        Set<String> names = new HashSet<>();
        for (ReactPackage reactPackage : root.getReactInstanceManager().getPackages()) {
            if (reactPackage instanceof TurboReactPackage) continue; // React Native's own, built lazily
            for (NativeModule module : reactPackage.createNativeModules(react)) names.add(module.getName());
            for (ViewManager<?, ?> view : reactPackage.createViewManagers(react)) names.add(view.getName());
        }
        // The collected names are the failure message, so a miss lists what was found; containsAll
        // lets extra modules pass.
        assertTrue(names.toString(), names.containsAll(Arrays.asList("JMRNEngineManager", "RNGestureHandlerModule",
                "Orientation", "BEEPickerManager", "RNFSManager", "RNViewShot", "RNI18n", "RNLocalize", "RNSVGPath")));
    }
}
