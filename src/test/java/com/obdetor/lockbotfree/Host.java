package com.obdetor.lockbotfree;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.obdetor.lockbotfree.activity.MainActivity;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.server.StandInServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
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
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The launcher activity after its first run has created the default themes. */
    public static MainActivity start() {
        device();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && new DbUtils(main).getThemeCount() == 8);
        return main;
    }

    /** The stand-in server on a free loopback port over a fresh data folder, set as the JVM's HTTP proxy. */
    public static final class StandIn extends ExternalResource {
        private final TemporaryFolder folder = new TemporaryFolder();
        private final int pageSize;
        public File data;
        public StandInServer server;

        public StandIn(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        protected void before() throws Throwable {
            folder.create();
            data = folder.getRoot();
            server = new StandInServer(new InetSocketAddress("127.0.0.1", 0), data, pageSize);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }

        @Override
        protected void after() {
            server.stop();
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            folder.delete();
        }
    }
}
