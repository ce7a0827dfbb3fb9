package com.obdetor.lockbotfree;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

/** The host's part: what a device gives the app, and waiting for its background work. */
public final class Host {
    private Host() {
    }

    /** Mounted external storage and the permissions a user grants. */
    public static Application device() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS, Manifest.permission.VIBRATE, Manifest.permission.WAKE_LOCK);
        return app;
    }

    /** Runs the main looper until the condition holds (background threads keep running). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = SystemClock.uptimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (SystemClock.uptimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
