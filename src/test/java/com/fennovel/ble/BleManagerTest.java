/*
 * Exercises BleManager's scan, connect, notify, read, split write, disconnect, retry and timeout
 * paths against Robolectric's Bluetooth shadows. Each test records callbacks as strings in events,
 * in arrival order, and compares whole lists, so both content and order are checked. Time passes
 * only through idle, which advances the main looper's clock, so timeouts and retry delays are
 * checked to the second. The device's answers come from deviceSays and from calls on the shadow
 * GATT's callback.
 */
package com.fennovel.ble;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.fennovel.ble.callback.BleGattCallback;
import com.fennovel.ble.callback.BleNotifyCallback;
import com.fennovel.ble.callback.BleReadCallback;
import com.fennovel.ble.callback.BleScanCallback;
import com.fennovel.ble.callback.BleWriteCallback;
import com.fennovel.ble.data.BleDevice;
import com.fennovel.ble.exception.BleException;
import com.fennovel.ble.scan.BleScanRuleConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * BleManager as the H5/RN Bluetooth bridges drive it, over Robolectric's Bluetooth shadows: the
 * test plays the device's side (advertisements, connection state, GATT answers).
 */
@RunWith(RobolectricTestRunner.class)
public class BleManagerTest {
    /**
     * The 16-bit values fff0 and fff1 set in the Bluetooth base UUID, used for the service and its
     * one characteristic.
     */
    private static final String SVC = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String CHR = "0000fff1-0000-1000-8000-00805f9b34fb";
    private static final String MAC = "C0:11:22:33:44:55";

    /**
     * Ordered log of every callback; it is cleared between the phases of a test, so each assertion
     * sees only its own phase.
     */
    private final List<String> events = new ArrayList<>();
    private BluetoothAdapter adapter;
    private BleManager ble;

    @Before
    public void bluetoothOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the device LE support, the scan and connect permissions and Bluetooth switched on,
        // which is the state the assertTrue on init below expects.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // BleManager is a process-wide singleton; every Robolectric test has a new app and adapter.
        for (String name : new String[]{"context", "adapter", "controller"}) {
            // Clearing these fields makes init bind to this test's application and adapter instead
            // of those kept from an earlier test.
            ReflectionHelpers.setField(BleManager.getInstance(), name, null);
        }
        ble = BleManager.getInstance();
        // As the bridges' initBle does.
        assertTrue(ble.init(app));
        // The retry test measures the first two values: one retry 5000 ms after a failure, and a
        // connect that fails after 20000 ms with no answer.
        ble.setReConnectCount(1, 5000).setConnectOverTime(20000).setOperateTimeout(5000);
    }

    @Test
    public void scanReportsEachDeviceOnceAndEndsAtTheRuleTimeOut() {
        // A 30 s scan timeout, checked below by idling 29 s and then one more second.
        ble.initScanRule(new BleScanRuleConfig.Builder().setAutoConnect(true).setScanTimeOut(30000L).build());
        ble.scan(new BleScanCallback() {
            public void onScanStarted(boolean ok) { events.add("started " + ok); }
            public void onLeScan(BleDevice d) { events.add("adv " + d.getMac()); }
            public void onScanning(BleDevice d) { events.add("new " + d.getMac() + " " + d.getRssi()); }
            public void onScanFinished(List<BleDevice> found) { events.add("finished " + found.size()); }
        });
        // Exactly one LE scan callback must be registered, and feeding it advertisements acts as
        // the radio.
        BluetoothAdapter.LeScanCallback radio = shadowOf(adapter).getSingleLeScanCallback();
        radio.onLeScan(adapter.getRemoteDevice(MAC), -60, new byte[]{2, 1, 6});
        // The same device seen again at -58 adds only an adv event, because onScanning fires once
        // per address.
        radio.onLeScan(adapter.getRemoteDevice(MAC), -58, new byte[]{2, 1, 6});
        radio.onLeScan(adapter.getRemoteDevice("C0:11:22:33:44:66"), -70, new byte[]{2, 1, 6});
        // At 29 s the scan is still running; the 30th second ends it with both devices.
        idle(Duration.ofSeconds(29));
        assertFalse(events.contains("finished 2"));
        idle(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("started true", "adv " + MAC, "new " + MAC + " -60", "adv " + MAC,
                "adv C0:11:22:33:44:66", "new C0:11:22:33:44:66 -70", "finished 2"), events);
        // The scan callback is unregistered from the adapter once the scan finishes.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void connectedDeviceNotifiesReadsAndTakesSplitWrites() {
        BluetoothGattCharacteristic ch = characteristic();
        // The shadow keeps one BluetoothGatt per connection attempt, and this test uses the first.
        ble.connect(MAC, true, gattCallback());
        BluetoothGatt gatt = gatts().get(0);
        ShadowBluetoothGatt device = shadowOf(gatt);
        // Set up before the connected state is reported, so whatever the manager does on
        // connection finds the service.
        device.addDiscoverableService(ch.getService());
        device.allowCharacteristicNotification(ch);
        deviceSays(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Runs the work queued by the state change, which the connect success event needs.
        idle(Duration.ZERO);
        assertEquals(Arrays.asList("connecting", "connected " + MAC + " first=true"), events);
        assertTrue(ble.isConnected(MAC));
        BleDevice connected = ble.getAllConnectedDevice().get(0);

        ble.notify(connected, SVC, CHR, new BleNotifyCallback() {
            public void onNotifySuccess() { events.add("notify on"); }
            public void onNotifyFailure(BleException e) { events.add("notify fail " + e.getCode()); }
            public void onCharacteristicChanged(byte[] data) { events.add("changed " + Arrays.toString(data)); }
        });
        idle(Duration.ZERO);
        // A device notification: onCharacteristicChanged reports the value set here.
        ch.setValue(new byte[]{7, 8});
        device.getGattCallback().onCharacteristicChanged(gatt, ch);
        // The read returns the characteristic's current value, 42 here.
        ch.setValue(new byte[]{42});
        ble.read(connected, SVC, CHR, new BleReadCallback() {
            public void onReadSuccess(byte[] data) { events.add("read " + Arrays.toString(data)); }
            public void onReadFailure(BleException e) { events.add("read fail " + e.getCode()); }
        });
        // The 25 bytes arrive in two writes of 20 and 5 bytes, reported 1/2 and 2/2; the 9 in the
        // last byte shows which chunk was written last.
        byte[] data = new byte[25];
        data[24] = 9;
        ble.write(connected, SVC, CHR, data, true, new BleWriteCallback() {
            public void onWriteSuccess(int current, int total, byte[] just) {
                events.add("wrote " + current + "/" + total + " " + just.length);
            }
            public void onWriteFailure(BleException e) { events.add("write fail " + e.getCode()); }
        });
        // Six seconds is more than the 5000 ms operation timeout, so the queued notify, read and
        // write have had time to finish or fail.
        idle(Duration.ofSeconds(6));
        assertEquals(Arrays.asList("notify on", "changed [7, 8]", "read [42]", "wrote 1/2 20", "wrote 2/2 5"),
                events.subList(2, events.size()));
        // The device's latest write is the second chunk, bytes 20 to 24.
        assertArrayEquals(new byte[]{0, 0, 0, 0, 9}, device.getLatestWrittenBytes());

        events.clear();
        ble.disconnect(connected);
        // ble.disconnect was called before the device reported the drop, and the callback gets
        // active=true.
        deviceSays(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle(Duration.ZERO);
        assertEquals(Arrays.asList("disconnected active=true"), events);
        assertTrue(ble.getAllConnectedDevice().isEmpty());
    }

    @Test
    public void failedConnectsRetryOnceThenFailOrTimeOut() {
        // A malformed address fails at once with the other-error code and no connecting event.
        ble.connect("not-a-mac", false, gattCallback());
        assertEquals(Arrays.asList("fail " + BleException.ERROR_CODE_OTHER), events);

        events.clear();
        ble.connect(MAC, false, gattCallback());
        // A failed attempt with status 133; after the 5 s retry delay, a second GATT exists.
        deviceSays(133, BluetoothProfile.STATE_DISCONNECTED);
        idle(Duration.ofSeconds(5));
        assertEquals(2, gatts().size());
        deviceSays(133, BluetoothProfile.STATE_DISCONNECTED);
        // The retry also fails, so the callback gets one connecting event and the device's status
        // as the error code.
        idle(Duration.ofSeconds(30));
        assertEquals(Arrays.asList("connecting", "fail 133"), events);

        events.clear();
        ble.connect(MAC, false, gattCallback());
        // With no answer at all, the 20 s connect timeout fires with the timeout code.
        idle(Duration.ofSeconds(20));
        assertEquals(Arrays.asList("connecting", "fail " + BleException.ERROR_CODE_TIMEOUT), events);
    }

    private BleGattCallback gattCallback() {
        return new BleGattCallback() {
            public void onStartConnect() { events.add("connecting"); }
            public void onConnectFail(BleDevice d, BleException e) { events.add("fail " + e.getCode()); }
            public void onConnectSuccess(BleDevice d, BluetoothGatt g, int status) {
                events.add("connected " + d.getMac() + " first=" + d.isFristConnect());
            }
            public void onDisConnected(boolean active, BleDevice d, BluetoothGatt g, int status) {
                events.add("disconnected active=" + active);
            }
        };
    }

    private static BluetoothGattCharacteristic characteristic() {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SVC), 0);
        // Properties read | write | notify; permissions read | write.
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(UUID.fromString(CHR), 0x02 | 0x08 | 0x10, 0x01 | 0x10);
        // The standard client characteristic configuration descriptor, writable, through which
        // notifications are switched on.
        ch.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0x10));
        service.addCharacteristic(ch);
        return ch;
    }

    private List<BluetoothGatt> gatts() {
        // Each connection attempt to MAC adds a BluetoothGatt here, so the list size counts
        // attempts.
        return shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts();
    }

    /** The device's answer on the newest connection attempt. */
    private void deviceSays(int status, int state) {
        BluetoothGatt gatt = gatts().get(gatts().size() - 1);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, status, state);
    }

    private static void idle(Duration time) {
        // idleFor runs tasks due within the span, then idle runs what is due at the time reached,
        // so Duration.ZERO only drains work already queued.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
