/*
 * Each test signs in a new account on the local backend, listens on the default EventBus for
 * updata_device events, and drives the bind screens. Typed codes go through HomeRun, which enters
 * the code, clicks commit and pumps the main looper until the screen finishes. Scanned codes go
 * through scan, which hands a decoded result straight to the scan screen. The bound list fills
 * from the events in arrival order, so tests index it to check each device.
 */
package com.fennovel.circle.mvp.home.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fennovel.circle.AppRun;
import com.fennovel.circle.R;
import com.fennovel.circle.commonlib.been.EventBusModel;
import com.fennovel.circle.entity.device.UserDevice;
import com.fennovel.circle.mvp.h5.WebViewActivityV2;
import com.fennovel.circle.mvp.home.HomeRun;
import com.fennovel.circle.mvp.home.bind.view.BindDeviceInputNumberActivity;
import com.fennovel.circle.mvp.home.bind.view.ZXScanActivity;
import com.fennovel.circle.rn.TestRNActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding a device by typed number and by a scanned code. The camera cannot run here, so the scan
 * tests start from the decoded code the camera view hands to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceTest {

    /**
     * JUnit creates a new test instance per method, so this list starts empty in every test.
     */
    private final List<UserDevice> bound = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusModel<?> event) {
        // Other tags on the bus are ignored; the cast expects updata_device data to be a
        // UserDevice.
        if ("updata_device".equals(event.tag)) bound.add((UserDevice) event.data);
    }

    @Before
    public void signIn() throws Exception {
        AppRun.startBackend();
        // The nanoTime suffix gives each test its own account, so sign-ins in different tests do
        // not share one address.
        AppRun.signIn(RuntimeEnvironment.getApplication(), "bind" + System.nanoTime() + "@example.com", "secret12");
        EventBus.getDefault().register(this);
    }

    @After
    public void settle() throws Exception {
        EventBus.getDefault().unregister(this);
        // waitFor with an always-true condition still idles the main looper and turns clicks back
        // on, settling work a test left posted.
        HomeRun.waitFor(() -> true);
    }

    @Test
    public void typedNumberIsBoundAndAnnounced() throws Exception {
        // The JSON code gives the encoding and a lowercase type; the event carries the type in
        // upper case.
        BindDeviceInputNumberActivity screen = HomeRun.bind("{\"encoding\":\"861234567890021\",\"encodingType\":\"imei\"}");
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.add_devices_success), ShadowToast.getTextOfLatestToast());
        assertEquals("861234567890021", bound.get(0).getEncoding());
        assertEquals("IMEI", bound.get(0).getEncodingType());
    }

    @Test
    public void urlAndKeyValueCodesAreParsedBeforeBinding() throws Exception {
        // The codes come as a URL query, as key=value, as a digit string longer than 15 and as a
        // URL with sn plus other parameters. Only the first 15 digits are kept, so
        // 8612345678900249999 binds as 861234567890024.
        HomeRun.bind("http://qr.example/d?imei=861234567890022");
        HomeRun.bind("imei=351234567890023");
        HomeRun.bind("8612345678900249999");
        HomeRun.bind("http://qr.example/d?sn=861234567890027&v=2");
        assertEquals(4, bound.size());
        assertEquals("861234567890022", bound.get(0).getEncoding());
        assertEquals("351234567890023", bound.get(1).getEncoding());
        assertEquals("861234567890024", bound.get(2).getEncoding());
        assertEquals("861234567890027", bound.get(3).getEncoding());
    }

    @Test
    public void emptyOrUnknownNumberBindsNothing() throws Exception {
        // An empty code is refused with the please_input_number toast.
        BindDeviceInputNumberActivity empty = HomeRun.bind("");
        assertEquals(empty.getString(R.string.please_input_number), ShadowToast.getTextOfLatestToast());
        // A five-digit code, bare or inside a URL, is refused with the same message and the screen
        // stays open.
        BindDeviceInputNumberActivity unknown = HomeRun.bind("12345");
        assertFalse(unknown.isFinishing());
        assertEquals("no product for this device code", ShadowToast.getTextOfLatestToast());
        BindDeviceInputNumberActivity shortUrl = HomeRun.bind("http://qr.example/d?imei=12345");
        assertFalse(shortUrl.isFinishing());
        assertEquals("no product for this device code", ShadowToast.getTextOfLatestToast());
        // None of the refused codes announced a device.
        assertTrue(bound.isEmpty());
    }

    @Test
    public void templateNumberBindsTheSimulatorAndOpensItsPage() throws Exception {
        // A mimei: code binds a simulator, and the rest, SIM01, goes to the WebView screen as
        // templateImei.
        BindDeviceInputNumberActivity screen = HomeRun.bind("mimei:SIM01");
        Intent next = AppRun.awaitNextStarted(screen);
        assertEquals(WebViewActivityV2.class.getName(), next.getComponent().getClassName());
        assertEquals("SIM01", next.getStringExtra("templateImei"));
        assertTrue(next.getBooleanExtra("isTemplateJm", false));
    }

    /**
     * Builds the scan screen from the given intent, hands it a decoded QR result as the camera
     * view would, then waits until it finishes.
     */
    private ZXScanActivity scan(Intent intent, String code) throws Exception {
        ZXScanActivity screen = Robolectric.buildActivity(ZXScanActivity.class, intent).setup().get();
        screen.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        HomeRun.waitFor(screen::isFinishing);
        return screen;
    }

    @Test
    public void scannedCodeIsBoundAndReturned() throws Exception {
        ZXScanActivity screen = scan(new Intent(), "861234567890025");
        assertTrue(screen.isFinishing());
        // Result code 101 carries the bound UserDevice back to the caller under userDevice.
        assertEquals(101, shadowOf(screen).getResultCode());
        UserDevice device = (UserDevice) shadowOf(screen).getResultIntent().getSerializableExtra("userDevice");
        assertEquals("861234567890025", device.getEncoding());
        assertEquals("861234567890025", bound.get(0).getEncoding());
    }

    @Test
    public void scanForCustomerServiceOnlyHandsTheCodeOn() throws Exception {
        // With the udesk extra, the device is still announced, but without a device id.
        ZXScanActivity screen = scan(new Intent().putExtra("udesk", 1), "861234567890026");
        assertTrue(screen.isFinishing());
        assertEquals("861234567890026", bound.get(0).getEncoding());
        assertEquals(null, bound.get(0).getDeviceId());
    }

    @Test
    public void scannedTemplateCodeOfABoundSimulatorOpensTheTemplateScreen() throws Exception {
        // The simulator is bound first by typing. Scanning the same code then starts
        // TestRNActivity with the full code, prefix included, as templateImei.
        HomeRun.bind("mimei:SIM02");
        ZXScanActivity screen = scan(new Intent(), "mimei:SIM02");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TestRNActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("mimei:SIM02", next.getStringExtra("templateImei"));
    }
}
