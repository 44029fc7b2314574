/*
 * Feeds server replies through the shared Retrofit builder into DefaultObserver and records which
 * of its hooks run. The loopback server echoes the body query parameter back as a JSON response,
 * so each test picks the exact reply text. run subscribes one observer, idles the main looper so
 * its callbacks land, and returns the hook calls in order. The tests check that list, the toasts
 * the base class shows and the saved auto-login flag.
 */
package com.fennovel.circle.commonlib.retrofit.net.net.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.fennovel.base.JimiBaseSDK;
import com.fennovel.circle.commonlib.R;
import com.fennovel.circle.commonlib.retrofit.net.net.bean.ResponseResult;
import com.fennovel.circle.commonlib.retrofit.net.utils.RetrotitUtils;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import retrofit2.http.GET;
import retrofit2.http.Query;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Server answers through the shared Retrofit builder into DefaultObserver. */
@RunWith(RobolectricTestRunner.class)
public class DefaultObserverTest {
    /**
     * A one-call API whose reply wraps a String payload in ResponseResult.
     */
    interface Api {
        @GET("/answer")
        Observable<ResponseResult<String>> answer(@Query("body") String body);
    }

    private HttpServer server;
    private Api api;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        JimiBaseSDK.init(app);
        RetrotitUtils.init(app);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/answer", ex -> {
            // getQuery returns the decoded query, so the JSON arrives as Retrofit sent it.
            // Stripping the body= prefix leaves the payload; for example, body= alone yields an
            // empty string.
            byte[] body = ex.getRequestURI().getQuery().substring("body=".length()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            // A length of -1 tells HttpServer to send no body, which produces the empty-reply
            // case; 0 would mean a chunked body instead.
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The shared builder keeps its converters and call adapters, while a plain client and the
        // loopback base URL are supplied here.
        api = RetrofitClient.RetrofitHolder.RETROFIT_BUILDER.client(new OkHttpClient())
                .baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/").build().create(Api.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private List<String> run(String body) {
        List<String> calls = new ArrayList<>();
        api.answer(body).subscribe(new DefaultObserver<String>() {
            @Override
            public void onSuccess(ResponseResult<String> value) {
                calls.add("success:" + (value == null ? null : value.getData()));
            }

            @Override
            public void onFail(String msg) {
                // The super calls let the base class show its toasts, which the tests assert on.
                super.onFail(msg);
                calls.add("fail:" + msg);
            }

            @Override
            public void onException(int code) {
                super.onException(code);
                calls.add("code:" + code);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    @Test
    public void codeZeroIsSuccessAndOtherCodesShowTheirText() {
        assertEquals(List.of("success:ok"), run("{\"code\":0,\"message\":\"\",\"data\":\"ok\"}"));
        // A nonzero code runs onException before onFail. Two toasts appear: the mapped text with
        // the code in brackets, and the server's message.
        assertEquals(List.of("code:200304", "fail:bad"), run("{\"code\":200304,\"message\":\"bad\",\"data\":null}"));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.phone_pwd_error) + "(200304)"));
        assertTrue(ShadowToast.showedToast("bad"));
    }

    @Test
    public void expiredTokenIsSilentMultiLoginDropsAutoLoginEmptyBodyIsNoData() {
        // Auto-login is switched on first so that its clearing by code 300009 can be seen. Code
        // 300004 reaches none of the hooks, and an empty body counts as success with no value.
        SharedPreferenceUtil.getInstance(app).saveAutoLogin(true);
        assertEquals(List.of(), run("{\"code\":300004,\"message\":\"expired\"}"));
        assertEquals(List.of("code:300009", "fail:elsewhere"), run("{\"code\":300009,\"message\":\"elsewhere\"}"));
        assertFalse(SharedPreferenceUtil.getInstance(app).getAutoLogin());
        assertEquals(List.of("success:null"), run(""));
    }
}
