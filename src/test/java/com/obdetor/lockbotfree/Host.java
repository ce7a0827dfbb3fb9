package com.obdetor.lockbotfree;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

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

    /**
     * Managed dialogs as the platform runs them: Robolectric's own showDialog skips Dialog.onCreate
     * before onPrepareDialog (so views set with AlertDialog.Builder.setView are not found yet) and
     * prepares a dialog only once. Use with {@code @Config(shadows = Host.ManagedDialogs.class)}.
     */
    @Implements(Activity.class)
    public static class ManagedDialogs extends ShadowActivity {
        @RealObject
        private Activity real;

        @Implementation
        protected boolean showDialog(int id, Bundle args) {
            return reflector(Platform.class, real).showDialog(id, args);
        }

        @Implementation
        protected void dismissDialog(int id) {
            reflector(Platform.class, real).dismissDialog(id);
        }

        @Implementation
        protected void removeDialog(int id) {
            reflector(Platform.class, real).removeDialog(id);
        }

        @ForType(Activity.class)
        interface Platform {
            @Direct
            boolean showDialog(int id, Bundle args);

            @Direct
            void dismissDialog(int id);

            @Direct
            void removeDialog(int id);
        }
    }
}
