package com.fennovel.circle;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovel.circle.commonlib.net.CServiceApi;
import com.fennovel.circle.commonlib.utils.SharedPreferenceUtil;
import com.fennovel.circle.utils.CommonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Runs the app as a person would under Robolectric: the backend replacement on loopback, the
 * launcher intent, and a screenshot (PNG) with the visible texts of each screen reached.
 */
public final class AppRun {

    private static String backend;

    private AppRun() {
    }

    /** Starts the backend replacement once for this test run and returns its address. */
    public static synchronized String startBackend() throws Exception {
        if (backend == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            server.BackendServer.main(new String[]{String.valueOf(port)});
            backend = "http://127.0.0.1:" + port;
        }
        return backend;
    }

    /**
     * Registers an email account on the backend replacement as the register screen does: asks for
     * the mail code, reads it where the backend "mails" it (its output), and sends the MD5 password.
     */
    public static void registerEmail(String email, String password) throws Exception {
        OkHttpClient http = new OkHttpClient();
        PrintStream out = System.out;
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        System.setOut(new PrintStream(mail, true));
        try {
            http.newCall(new Request.Builder().url(startBackend() + "/auth/app/email/captcha?type=1&email=" + email).build()).execute().close();
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile("code for email:1:" + Pattern.quote(email) + ": (\\d+)").matcher(mail.toString());
        code.find();
        String body = "{\"email\":\"" + email + "\",\"emailCaptcha\":\"" + code.group(1)
                + "\",\"password\":\"" + CommonUtil.md5Encryption(password) + "\"}";
        http.newCall(new Request.Builder().url(backend + "/auth/app/user")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute().close();
    }

    /**
     * An account registered on the backend and signed in, stored as LoginPresenter stores a
     * successful log-in, so that screens behind the log-in can be opened directly.
     */
    public static void signIn(Application app, String email, String password) throws Exception {
        registerEmail(email, password);
        String md5 = CommonUtil.md5Encryption(password);
        String body = "{\"account\":\"" + email + "\",\"password\":\"" + md5 + "\",\"deviceId\":\"test\"}";
        okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(backend + "/auth/login/account")
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build()).execute();
        JsonObject data = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance(app);
        SharedPreferenceUtil.getInstance(app).setServiceEnvironment(backend);
        CServiceApi.setAcess_Token(data.get("token").getAsString());
        CServiceApi.setRefreshAcess_Token(data.get("refreshToken").getAsString());
        prefs.saveAutoLogin(true);
        prefs.saveToken(data.get("token").getAsString());
        prefs.saveRefreshToken(data.get("refreshToken").getAsString());
        prefs.saveEmail(email);
        prefs.saveAccount(email);
        prefs.saveAccountId(data.get("accountId").getAsString());
        prefs.setPassword(md5);
    }

    /** Runs posted and background work until the screen has started another one (10 s at most). */
    public static Intent awaitNextStarted(Activity from) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(from).peekNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The nine permissions LaunchActivity waits for, granted as the user would. */
    public static void grantLaunchPermissions(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static Intent launcherIntent(Application app) {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Starts the launcher screen and returns the screen it opens, started in its turn. */
    public static Activity launch(Application app) throws Exception {
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class, launcherIntent(app)).setup().get();
        record("launcher", launcher);
        return follow(launcher);
    }

    /** Starts the screen that the given one opened last. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws Exception {
        awaitNextStarted(from);
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Saves target/screens/NAME.png and NAME.txt (the texts a person can see). */
    public static void record(String name, Activity activity) throws IOException {
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        Files.write(new File(dir, name + ".txt").toPath(), texts.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                texts.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
