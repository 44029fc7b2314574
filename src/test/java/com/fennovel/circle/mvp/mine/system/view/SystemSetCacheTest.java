package com.fennovel.circle.mvp.mine.system.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.TextView;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.mvp.mine.MineRun;
import com.fennovel.webengine.util.file.FFileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** System settings: the size of the downloaded mini-apps and skins, and clearing them after confirming. */
@RunWith(RobolectricTestRunner.class)
public class SystemSetCacheTest {

    @Test
    public void cacheSizeIsShownAndClearedAfterConfirming() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppRun.startBackend();
        AppRun.signIn(app, "cache@example.com", "secret12");
        File cache = new File(FFileUtil.getEngineCacheDir(app, "/JMSmallApp/"));
        new File(cache, "smallapp/3899989").mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "smallapp/3899989/index.html"))) {
            out.write(new byte[2048]);
        }

        SystemSetActivity screen = Robolectric.buildActivity(SystemSetActivity.class).setup().get();
        screen.onWindowFocusChanged(true);
        TextView size = screen.findViewById(R.id.tvClearCacheValue);
        MineRun.waitFor(() -> "2.00KB".equals(size.getText().toString()));
        assertEquals("2.00KB", size.getText().toString());

        screen.findViewById(R.id.rlClearCache).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        MineRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast());
        assertEquals("0.00KB", size.getText().toString());
        assertFalse(new File(cache, "smallapp").exists());
    }
}
