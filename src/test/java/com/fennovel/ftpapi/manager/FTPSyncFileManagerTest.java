/*
 * Runs FTPSyncFileManager.syncFiles against a loopback HTTP server that serves only paths ending
 * in /a.txt and answers 404 to everything else. The React context is subclassed so getJSModule
 * returns a proxy emitter. The proxy checks the event name and parses each payload into toJs. Each
 * test waits until a terminal status of 3 or 5 shows up, then compares the status sequence and the
 * payload fields.
 */
package com.fennovel.ftpapi.manager;

import static org.junit.Assert.*;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * FTPSyncFileManager.syncFiles as a small app's JS calls it, copying a device's files served on
 * loopback; the test reads the kFTPSyncFileEvent events the module emits to JS.
 */
@RunWith(RobolectricTestRunner.class)
public class FTPSyncFileManagerTest {
    /**
     * Synchronized because the module may emit from another thread; statuses() also locks it while
     * iterating.
     */
    private final List<JSONObject> toJs = Collections.synchronizedList(new ArrayList<>());
    private HttpServer device;
    private FTPSyncFileManager sync;
    private File cache;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which request() reads back from getAddress().
        device = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        device.createContext("/record/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().endsWith("/a.txt");
            // The length 7 matches the seven bytes of "track 1". The -1 tells HttpServer that the
            // 404 has no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? 7 : -1);
            if (found) exchange.getResponseBody().write("track 1".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        device.start();
        Object emitter = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DeviceEventManagerModule.RCTDeviceEventEmitter.class}, (p, m, args) -> {
                    // Asserts that every emitted event uses FTPSyncFileManager.EVENT. The second
                    // argument is parsed as a JSON string payload.
                    assertEquals(FTPSyncFileManager.EVENT, args[0]);
                    toJs.add(new JSONObject((String) args[1]));
                    return null;
                });
        // Anonymous subclass, so every getJSModule call returns the proxy emitter whatever type is
        // asked for.
        ReactApplicationContext react = new ReactApplicationContext(RuntimeEnvironment.getApplication()) {
            @SuppressWarnings("unchecked")
            @Override
            public <T extends JavaScriptModule> T getJSModule(Class<T> type) {
                return (T) emitter;
            }
        };
        sync = new FTPSyncFileManager(react);
        cache = RuntimeEnvironment.getApplication().getCacheDir();
    }

    @After
    public void stopDevice() {
        device.stop(0);
    }

    @Test
    public void copiesTheListedFilesReportingEachThenAll() throws Exception {
        File dir = new File(cache, "sync");
        sync.syncFiles(request(dir, "a.txt", "b.txt"));
        awaitFinal();
        // Expected order for one served file and one missing file. Status 1 comes first, then 4
        // and 6 for the two files, and 3 is the final event.
        assertEquals("[1, 4, 6, 3]", statuses());
        // Event 1 (status 4) carries the copied file's full path under the requested folder.
        assertEquals(new File(dir, "a.txt").getPath(), toJs.get(1).getString("filePath"));
        // The final event's files array holds only the one copied path, so its joined form equals
        // that path quoted as JSON.
        assertEquals(JSONObject.quote(toJs.get(1).getString("filePath")), toJs.get(3).getJSONArray("files").join(","));
        assertEquals("watch-1", toJs.get(3).getString("userData"));
        assertEquals("track 1", new String(Files.readAllBytes(new File(dir, "a.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void reportsAllFailedWhenNoFileCameOver() throws Exception {
        sync.syncFiles(request(new File(cache, "sync2"), "b.txt"));
        awaitFinal();
        // With the only listed file missing, the sequence ends in 5 instead of 3.
        assertEquals("[1, 6, 5]", statuses());
    }

    private String request(File dir, String... files) throws Exception {
        // The url ends in /record, so file names resolve under the server's /record/ context.
        return new JSONObject().put("url", "http://127.0.0.1:" + device.getAddress().getPort() + "/record")
                .put("path", dir.getPath()).put("userData", "watch-1").put("files", new JSONArray(files)).toString();
    }

    private void awaitFinal() throws Exception {
        // Polls every 50 ms for up to 200 rounds, about 10 s, until the list text ends in 3] or
        // 5]. On timeout it returns quietly and leaves the assertions to fail.
        for (int i = 0; i < 200 && !statuses().matches(".*\\b[35]]"); i++) Thread.sleep(50);
    }

    private String statuses() throws Exception {
        List<Integer> list = new ArrayList<>();
        synchronized (toJs) {
            for (JSONObject o : toJs) list.add(o.getInt("status"));
        }
        return list.toString();
    }
}
