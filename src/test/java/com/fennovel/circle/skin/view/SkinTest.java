/*
 * Drives the skin list, detail and apply flow against the local backend that AppRun starts, with
 * Robolectric's DownloadManager shadow standing in for the system downloader. The first test fakes
 * a download that finished in an earlier run: a successful request whose id is saved as the
 * pending skin, plus the zip fetched with OkHttp into the skins cache folder. Reopening the list
 * must unpack night.skin into a folder named by the skin id and delete the zip; the detail screen
 * then applies the skin and restarts MainActivity. The second test taps download, reads back the
 * request the activity enqueued, writes its zip itself and broadcasts completion so the activity
 * unpacks it.
 */
package com.fennovel.circle.skin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.mvp.MainActivity;
import com.fennovel.circle.mvp.mine.MineRun;
import com.fennovel.circle.skin.bean.SkinInfo;
import com.fennovel.webengine.util.file.FFileUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Skins: the backend's list, a finished download unpacked on opening, the detail screen and applying the skin. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {

    @Test
    public void downloadedSkinIsUnpackedThenShownAndApplied() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Points the app's service calls at the local backend so the list can load the "Night"
        // entry.
        SharedPreferenceUtil.getInstance(app).setServiceEnvironment(AppRun.startBackend());
        SkinDownloadActivity list = Robolectric.buildActivity(SkinDownloadActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        // The list loads asynchronously, so the test waits until the entry's text appears in the
        // view tree.
        MineRun.waitFor(() -> MineRun.findText(root, "Night") != null);
        // The state label sits in the same row as the name, so the row is reached through the name
        // view's parent.
        View item = (View) MineRun.findText(root, "Night").getParent();
        TextView state = item.findViewById(R.id.tvSkinDown);
        // Before any download the row shows the download prompt.
        assertEquals(list.getString(R.string.skin_download), state.getText().toString());

        // A download that finished in an earlier run: opening the list unpacks it.
        String url = AppRun.startBackend() + "/applet/skin/package/1.zip";
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(new DownloadManager.Request(Uri.parse(url))); // ids: the shadow counts from 0, the system from 1
        // This second request gets id 1, the first id a real system would hand out, so the stored
        // download id is nonzero.
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse(url)));
        // Marks the request as finished so that querying it reports a completed download.
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        SkinInfo queued = new SkinInfo();
        queued.setId("1");
        queued.setDownloadId(id);
        // The pending-download record links skin id "1" to that download id; the list reads it
        // when it opens.
        SharedPreferenceUtil.getInstance(app).saveSkinInfoForDownLoad(new Gson().toJson(queued));
        File zip = new File(FFileUtil.getEngineCacheDir(app, "/JMSmallApp/skins/"), "1.zip");
        // The shadow downloads nothing, so the test fetches the package itself and writes it where
        // the download would have landed.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            Files.write(zip.toPath(), r.body().bytes());
        }
        // Finishing and rebuilding the activity makes the unpack run on opening, as it would after
        // a restart.
        list.finish();
        list = Robolectric.buildActivity(SkinDownloadActivity.class).setup().get();
        View again = list.getWindow().getDecorView();
        MineRun.waitFor(() -> MineRun.findText(again, "Night") != null);
        item = (View) MineRun.findText(again, "Night").getParent();
        state = item.findViewById(R.id.tvSkinDown);
        // The unpacked file lives at the skins folder plus the skin id plus "/night.skin".
        File skin = new File(FFileUtil.getEngineCacheDir(app, "/JMSmallApp/skins/") + "1/night.skin");
        assertTrue(skin.isFile());
        // The zip is deleted once it has been unpacked.
        assertFalse(zip.exists());
        assertEquals(list.getString(R.string.skin_downOk), state.getText().toString());

        // Tapping the skin image starts the detail screen; that captured intent is used to build
        // it.
        item.findViewById(R.id.img_skin).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        SkinDetailActivity detail = Robolectric.buildActivity(SkinDetailActivity.class, next).setup().get();
        LinearLayout recommended = detail.findViewById(R.id.llLayoutEnd);
        // The recommended skins load asynchronously, so the test waits for the first child view.
        MineRun.waitFor(() -> recommended.getChildCount() > 0);
        assertEquals(1, recommended.getChildCount()); // the other skin, not this one
        assertEquals("Night", ((TextView) detail.findViewById(R.id.tvSkinName)).getText().toString());

        // Applying the skin saves it as the current skin info, starts MainActivity with CLEAR_TOP
        // set and closes the detail screen.
        detail.findViewById(R.id.bt_skin_setting).performClick();
        assertEquals("1", new Gson().fromJson(SharedPreferenceUtil.getInstance(app).getSkinInfo(), SkinInfo.class).getId());
        Intent main = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void tappingDownloadFetchesAndUnpacksTheSkin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reports external storage as mounted to the shadowed Environment before the tap.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SharedPreferenceUtil.getInstance(app).setServiceEnvironment(AppRun.startBackend());
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/"))); // the shadow's ids start at 0, the system's at 1
        SkinDownloadActivity list = Robolectric.buildActivity(SkinDownloadActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        MineRun.waitFor(() -> MineRun.findText(root, "Night") != null);
        TextView state = ((View) MineRun.findText(root, "Night").getParent()).findViewById(R.id.tvSkinDown);

        // The real framework lets an app targeting 28 (legacy storage) use its own public folder; Robolectric's
        // shadow checks the device's level instead, so the tap runs as on a device below Android 10.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        // The finally block restores SDK_INT even if the click throws, so later code in this JVM
        // does not see Android P.
        try {
            state.performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
        MineRun.waitFor(() -> true);
        assertEquals(list.getString(R.string.skin_downloading), state.getText().toString());
        // the system's download manager fetches the package and reports completion
        SkinInfo queued = new Gson().fromJson(SharedPreferenceUtil.getInstance(app).getSkinInfoForDownLoad(), SkinInfo.class);
        DownloadManager.Request request = shadowOf(dm).getRequest(queued.getDownloadId());
        // on a device the folder lies under external storage; Robolectric's shadow resolves it from the host's root
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/JMSmallApp/skins/1.zip"));
        // The shadow fetches nothing, so the test downloads the request's URI itself into the
        // expected zip path.
        File zip = new File(FFileUtil.getEngineCacheDir(app, "/JMSmallApp/skins/"), "1.zip");
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(request).getUri().toString()).build()).execute()) {
            Files.write(zip.toPath(), r.body().bytes());
        }
        // Marking success before the broadcast matters: the activity checks the request's status
        // when it receives ACTION_DOWNLOAD_COMPLETE.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Unpacking happens after the broadcast, so the test polls until the label switches to the
        // downloaded text.
        MineRun.waitFor(() -> state.getText().toString().equals(list.getString(R.string.skin_downOk)));
        assertEquals(list.getString(R.string.skin_downOk), state.getText().toString());
        assertTrue(new File(FFileUtil.getEngineCacheDir(app, "/JMSmallApp/skins/") + "1/night.skin").isFile());
        assertFalse(zip.exists());
    }
}
