package com.fennovel.circle;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads the mail/SMS codes the backend replacement prints, and waits for network answers. */
public final class BackendCodes {

    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private static boolean listening;

    private BackendCodes() {
    }

    /** Copies everything printed from now on, so later codes can be read. */
    public static synchronized void listen() {
        if (listening) return;
        listening = true;
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true));
    }

    /** The last code printed for KEY (for example "sms:13800000000" or "email:2:a@b.c"). */
    public static String code(String key) throws InterruptedException {
        // Only a whole line counts: the backend's output is copied byte by byte as it prints.
        Pattern pattern = Pattern.compile("code for " + Pattern.quote(key) + ": (\\d+)\\r?\\n");
        String found = null;
        for (int i = 0; i < 200 && found == null; i++) {
            String text;
            synchronized (printed) {
                text = printed.toString();
            }
            Matcher m = pattern.matcher(text);
            while (m.find()) found = m.group(1);
            if (found == null) until(() -> false, 1);
        }
        return found;
    }

    /** Runs main-thread work until the condition holds (about 10 s at most). */
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        return until(done, 200);
    }

    private static boolean until(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}
