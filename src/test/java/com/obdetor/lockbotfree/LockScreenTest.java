/*
 * Starts SleepService from the intent that the first run queued, then feeds it system broadcasts
 * and call states and checks which lock activity it starts, and when. Each test calls startService
 * first, which fills the app field. send and setCallState idle the main looper, so receivers and
 * the call listener run before the assertions. A preference changed mid-test applies from the next
 * broadcast on.
 */
package com.obdetor.lockbotfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.obdetor.lockbotfree.service.SleepService;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.utils.ProControl;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.ThemeVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The lock service started by the app's first run, driven by the system's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * Set only by startService, so every test must call that first.
     */
    private Application app;

    /** The first run, then SleepService as MainActivity started it. */
    private void startService() {
        app = Host.firstRun();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SleepService.class.getName(), started.getComponent().getClassName());
        // The service is created and given a start command by hand, because Robolectric only
        // records the start and does not run the service.
        Robolectric.buildService(SleepService.class, started).create().startCommand(0, 1);
    }

    private void send(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setCallState(int state) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void screenOffShowsLockOfPlayThemeAndMenuUnlocks() throws Exception {
        startService();
        send(Intent.ACTION_SCREEN_OFF);

        Intent started = shadowOf(app).getNextStartedActivity();
        ThemeVO probe = new ThemeVO();
        // The lock intent names its theme only by id, so a probe carrying that id is used to load
        // the full row.
        probe.setThemeId(started.getLongExtra("themeId", 0));
        ThemeVO theme = new DbUtils(app).findTheme(probe);
        // The lock shown on screen off belongs to a theme in the play list, and the lock activity
        // class is chosen from that theme.
        assertEquals("01", theme.getInPlayList());
        assertEquals(LockUtils.getLockActivity(app, theme).getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("lock", false));

        Activity lock = Host.showLock(started);
        // Back is consumed by the lock screen and does not close it; only the menu's unlock item
        // finishes it.
        assertTrue(lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(lock.isFinishing());
        Host.menuUnlock(lock);
        assertTrue(lock.isFinishing());
        Host.waitUntil(() -> shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.obdetor.lockbot.playunlocksound".equals(i.getAction())));
        // The unlock also vibrates for 300 ms in the background, so the test waits for that too.
        Host.waitUntil(() -> shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds() == 300);
    }

    @Test
    public void delayLockWaitsAndScreenOnCancelsIt() {
        startService();
        // The delay is stored as a string of seconds; 5 s here is checked by idling 6 s, which is
        // past it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("delay_lock", "5").commit();

        send(Intent.ACTION_SCREEN_OFF);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Screen on within the delay cancels the pending lock, so nothing starts even after the
        // delay has run out.
        send(Intent.ACTION_SCREEN_ON);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());

        send(Intent.ACTION_SCREEN_OFF);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNotNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void callKeepsLockAwayAndFinishesShownLock() throws Exception {
        startService();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("lock_during_call", true).commit();
        // With lock_during_call set, a ringing phone still gets locked.
        setCallState(TelephonyManager.CALL_STATE_RINGING);
        send(Intent.ACTION_SCREEN_OFF);
        assertNotNull(shadowOf(app).getNextStartedActivity());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("lock_during_call", false).commit();
        setCallState(TelephonyManager.CALL_STATE_RINGING);
        send(Intent.ACTION_SCREEN_OFF);
        // With the option off, a ringing phone suppresses the lock.
        assertNull(shadowOf(app).getNextStartedActivity());

        setCallState(TelephonyManager.CALL_STATE_IDLE);
        send(Intent.ACTION_SCREEN_OFF);
        Activity lock = Host.showLock(shadowOf(app).getNextStartedActivity());
        assertFalse(lock.isFinishing());
        // Answering a call finishes a lock screen that is already shown.
        setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void lockNowInFreeEditionOnlyHints() {
        startService();
        // The free edition fails this check, so LOCK_NOW only shows the upgrade hint toast and
        // starts neither a service nor an activity.
        assertFalse(ProControl.validLockNow(app));

        send("com.obdetor.lockbot.LOCK_NOW");

        assertEquals(app.getString(R.string.widget_locknow_only_pro_hint), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
