package com.fennovel.circle.mvp.mine.about.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.Constant;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.mine.MineRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** About, "rate the app": the installed store opens at this app's page; with no store, the fallback link. */
@RunWith(RobolectricTestRunner.class)
public class AboutScoreTest {

    private static AboutActivity rate(int button) throws Exception {
        // the screen checks for a new version on open: keep that on the local backend
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setServiceEnvironment(AppRun.startBackend());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.rlScore).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return about;
    }

    @Test
    public void installedStoreIsOfferedAndOpensThisAppsPage() throws Exception {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        store.applicationInfo.nonLocalizedLabel = "Play Store";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);

        AboutActivity about = rate(R.id.btnAgree);
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        MineRun.waitFor(() -> MineRun.findText(picker, "Play Store") != null);
        ((View) MineRun.findText(picker, "Play Store").getParent()).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals("market://details?id=" + about.getPackageName(), next.getDataString());
        assertEquals("com.android.vending", next.getPackage());
    }

    @Test
    public void withoutAStoreTheFallbackLinkOpens() throws Exception {
        AboutActivity about = rate(R.id.btnRefuse);
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Constant.APP_YYB_URL, next.getDataString());
    }
}
