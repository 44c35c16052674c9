package com.eldero.android.product;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowEnvironment;

import stub.StubServer;

/**
 * Starts the stub server once per JVM, mounts external storage as on a device, and waits on the main looper
 * while network work runs.
 */
public final class TestSupport {
    public static final int PORT = Integer.getInteger("http.proxyPort", 18090);

    private TestSupport() {
    }

    public static void startStub() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        try {
            StubServer.start(PORT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, its clock moving with real time (so delayed posts and timers fire), until
     * the condition holds, for at most the given time; returns whether it held.
     */
    public static boolean waitFor(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
                if (Boolean.TRUE.equals(condition.call())) return true;
                if (System.currentTimeMillis() > end) return false;
                Thread.sleep(30);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper for the given time so that pending network replies arrive. */
    public static void settle(long millis) {
        waitFor(() -> false, millis);
    }
}
