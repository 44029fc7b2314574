/*
 * Exercises the callback-style HTTP helper against an in-process HTTP server on the loopback
 * address. Setup gives the API holder its context and initialises the HTTP manager before any
 * request is made. It then serves one /hello route that records the raw query and returns the text
 * "hello". Each test hands a Recorder to the helper and blocks in its await loop, then checks the
 * model's data, code, state and echoed request data.
 */
package com.fennovel.circle.commonlib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fennovel.circle.commonlib.been.EventBusModel;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The OkGo layer as the H5/RN bridges use it, against a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class COKHttpUtilsWithCallBackTest {
    private HttpServer server;
    /**
     * Set on the server's handler thread and read by the test thread, hence the atomic holder.
     */
    private final AtomicReference<String> seenQuery = new AtomicReference<>();
    private String base;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CServiceApi.setContext(app);
        COKHttpManager.getInstance().initHttp(app);
        // Port 0 lets the system pick a free port; the real port is read back into base after
        // start.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/hello", ex -> {
            seenQuery.set(ex.getRequestURI().getRawQuery());
            byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void getDeliversBodyAndTagFlagsToTheCallback() {
        Recorder recorder = new Recorder();
        COKHttpUtilsWithCallBack.getInstance().doGet(base + "/hello", Collections.singletonMap("a", "1"),
                "flag", "req", recorder);
        EventBusModel model = recorder.await();
        assertEquals("hello", model.data);
        assertEquals(200, model.code);
        assertEquals("flag_success", model.state);
        assertEquals("req", model.requestData);
        assertEquals("a=1", seenQuery.get());
    }

    @Test
    public void downloadSavesTheFileAndAFailedOneReachesTheCallback() throws Exception {
        File dir = Files.createTempDirectory("dl").toFile();
        Recorder ok = new Recorder();
        COKHttpUtilsWithCallBack.getInstance().doDownloadFile(base + "/hello", dir.getPath(), "h.txt", "id1", "{}", ok);
        EventBusModel saved = ok.await();
        assertEquals(new File(dir, "h.txt").getAbsolutePath(), saved.data);
        assertEquals("hello", new String(Files.readAllBytes(new File(dir, "h.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue(ok.progressed);

        Recorder missing = new Recorder();
        // No context is registered for /none, so the server answers 404 and the helper reports a
        // failure with state id2_failure.
        COKHttpUtilsWithCallBack.getInstance().doDownloadFile(base + "/none", dir.getPath(), "n.txt", "id2", "{}", missing);
        EventBusModel failed = missing.await();
        assertEquals("id2_failure", failed.state);
        assertEquals(404, failed.code);
    }

    /**
     * Keeps the model from either result callback in one field, so await ends on success and
     * failure alike; progress reports only set a flag.
     */
    private static class Recorder implements COKHttpUtilsWithCallBack.ResponseCallback<EventBusModel> {
        EventBusModel result;
        boolean progressed;

        @Override
        public void onSuccess(EventBusModel res) {
            result = res;
        }

        @Override
        public void onError(EventBusModel res) {
            result = res;
        }

        @Override
        public void onProgressChanged(EventBusModel res) {
            progressed = true;
        }

        EventBusModel await() {
            // Polls for up to 10 seconds, idling the main looper each round so callbacks posted
            // there run. With 10 ms sleeps that is at most about 1000 rounds, and an interrupt
            // ends the wait early. The final idle flushes anything posted after the result
            // arrived, and a null result fails with "no answer".
            long end = System.currentTimeMillis() + 10000;
            while (result == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    break;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull("no answer", result);
            return result;
        }
    }
}
