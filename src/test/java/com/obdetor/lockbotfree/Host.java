package com.obdetor.lockbotfree;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.obdetor.lockbotfree.activity.EditActivity;
import com.obdetor.lockbotfree.activity.LockActivity;
import com.obdetor.lockbotfree.activity.MainActivity;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.obdetor.server.StandInServer;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicBoolean;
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

    /** The app's first run: the launcher activity creates the eight default themes (and starts SleepService). */
    public static Application firstRun() {
        return start().getApplication();
    }

    /** The default theme of a style ("01".."08") made by the first run. */
    public static ThemeVO theme(String style) {
        return new DbUtils(RuntimeEnvironment.getApplication()).selectTheme("style = ?", new String[] {style}, null).get(0);
    }

    /** Shows the lock activity an intent names, once its start-up thread has read the settings and registered its receiver. */
    public static LockActivity showLock(Intent intent) throws ClassNotFoundException {
        Class<? extends LockActivity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(LockActivity.class);
        LockActivity lock = Robolectric.buildActivity(cls, intent).setup().get();
        waitUntil(() -> shadowOf(lock.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(w -> w.scheduler == lock.getHandler()));
        return lock;
    }

    /** Opens the lock screen's options menu and clicks its "unlock" item. */
    public static void menuUnlock(Activity lock) {
        lock.openOptionsMenu();
        Menu menu = shadowOf(lock).getOptionsMenu();
        if (!lock.getString(R.string.menu_unlock).equals(menu.getItem(0).getTitle().toString())) {
            throw new AssertionError("no unlock item: " + menu.getItem(0).getTitle());
        }
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger down on the first cell of the 3 x 3 pattern grid (84 dp cells, 10 dp apart), through the given cells, and up. */
    public static void drawPattern(View grid, int... cells) {
        float d = grid.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        for (int i = -1; i <= cells.length; i++) {
            int cell = cells[Math.max(0, Math.min(i, cells.length - 1))];
            int action = i < 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t, action, (cell % 3 * 94 + 42) * d, (cell / 3 * 94 + 42) * d, 0));
        }
    }

    /** Waits until the AsyncTasks started so far (run one after another) have finished and delivered their results. */
    public static void waitForAsyncTasks() {
        AtomicBoolean done = new AtomicBoolean();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }

            @Override
            protected void onPostExecute(Void none) {
                done.set(true);
            }
        }.execute();
        waitUntil(done::get);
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

    /** The launcher activity after its first run has created the default themes and shown the release notes. */
    public static MainActivity start() {
        device();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing());
        return main;
    }

    /** The launcher's new-theme button and a style item: the editor on the theme MainActivity hands on. */
    public static EditActivity newTheme(MainActivity main, int style) {
        main.findViewById(R.id.button_new_theme).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(style);
        waitUntil(() -> shadowOf(main.getApplication()).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(EditActivity.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup().get();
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
