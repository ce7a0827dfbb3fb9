/*
 * Starts activities and a service directly by intent and checks what each one does. The boring
 * chain test builds six activities in turn; each finishes during create and starts the next with
 * the same lock and themeId extras, the last starts nothing, and one launched from recent tasks
 * opens LockActivity. The second test runs SleepActivity, LockDispatchActivity,
 * FullscreenLockActivity and Sleep2Service one after another on the same first-run app, checking
 * screen-timeout settings, dialogs, a theme's lock screen and the keyguard through Robolectric
 * shadows.
 */
package com.obdetor.lockbotfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.obdetor.lockbotfree.activity.FullscreenLockActivity;
import com.obdetor.lockbotfree.activity.LockActivity;
import com.obdetor.lockbotfree.activity.LockDispatchActivity;
import com.obdetor.lockbotfree.activity.SleepActivity;
import com.obdetor.lockbotfree.activity.boring.BoringActivity1;
import com.obdetor.lockbotfree.activity.boring.BoringActivity2;
import com.obdetor.lockbotfree.activity.boring.BoringActivity3;
import com.obdetor.lockbotfree.activity.boring.BoringActivity4;
import com.obdetor.lockbotfree.activity.boring.BoringActivity5;
import com.obdetor.lockbotfree.activity.boring.BoringActivity6;
import com.obdetor.lockbotfree.service.Sleep2Service;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** SleepActivity and the other parts nothing in the app starts but the system can, each started by intent. */
@RunWith(RobolectricTestRunner.class)
public class StartedByIntentTest {

    @Test
    public void boringChainStartsEachNextAndFinishes() {
        Application app = Host.device();
        Class<?>[] chain = {BoringActivity1.class, BoringActivity2.class, BoringActivity3.class, BoringActivity4.class,
                BoringActivity5.class, BoringActivity6.class};
        Intent intent = new Intent(app, BoringActivity1.class).putExtra("lock", false).putExtra("themeId", 7L);
        for (int i = 0; i < chain.length; i++) {
            // Only create is run, so each link must finish and start its successor from onCreate;
            // asSubclass gives buildActivity the Activity type it needs.
            Activity link = Robolectric.buildActivity(chain[i].asSubclass(Activity.class), intent).create().get();
            assertTrue(link.isFinishing());
            // getNextStartedActivity takes the intent off the queue, so each pass sees only what
            // this link started, and the last link must leave the queue empty.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (i == chain.length - 1) {
                assertNull(next);
            } else {
                assertEquals(chain[i + 1].getName(), next.getComponent().getClassName());
                // The defaults true and 0 differ from the values sent (false and 7), so a missing
                // extra fails these checks.
                assertFalse(next.getBooleanExtra("lock", true));
                assertEquals(7L, next.getLongExtra("themeId", 0));
                // The next link is built from the intent the previous one started, so the extras
                // are checked as they are handed on from link to link.
                intent = next;
            }
        }

        // relaunched from recent tasks, a link goes straight to the lock screen
        Intent fromHistory = new Intent(app, BoringActivity3.class).addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        // Only FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY is set here, with no lock or themeId extras.
        Robolectric.buildActivity(BoringActivity3.class, fromHistory).create();
        assertEquals(LockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachRunsWhenStartedByIntent() throws Exception {
        Application app = Host.firstRun();

        // SleepActivity: screen timeout 0 until the next screen event, then it finishes and restores it
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        ActivityController<SleepActivity> sleep = Robolectric.buildActivity(SleepActivity.class,
                new Intent(app, SleepActivity.class)).setup();
        // Setup alone drops the timeout from 60000 to 0.
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        // The broadcast reaches the activity's receiver only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sleep.get().isFinishing());
        // The 60000 timeout is checked only after the activity has been taken down to destroy.
        sleep.pause().stop().destroy();
        assertEquals(60000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT));

        // LockDispatchActivity: from the "use by default" chooser it warns, and OK opens the home chooser
        Intent fromDefault = new Intent(app, LockDispatchActivity.class).addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        // With these two flags set the activity shows a warning; with a plain intent it only
        // finishes, as the lines below check.
        Activity dispatch = Robolectric.buildActivity(LockDispatchActivity.class, fromDefault).setup().get();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.menu_execute_from_popup_warning), shadowOf(warning).getMessage().toString());
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted before the started activity is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(dispatch.isFinishing());
        // started any other way it just finishes
        assertTrue(Robolectric.buildActivity(LockDispatchActivity.class, new Intent(app, LockDispatchActivity.class))
                .create().get().isFinishing());

        // FullscreenLockActivity shows a theme's lock screen like LockActivity
        LockActivity.mTheme = null;
        // The lock extra true and theme 01's id pick that theme's screen, and finding
        // iphone_slider_root shows its layout was inflated.
        LockActivity full = Host.showLock(new Intent(app, FullscreenLockActivity.class).putExtra("lock", true)
                .putExtra("themeId", Host.theme("01").getThemeId()));
        assertNotNull(full.findViewById(R.id.iphone_slider_root));
        assertFalse(full.isFinishing());

        // Sleep2Service: three seconds after the screen goes off it disables the keyguard
        Robolectric.buildService(Sleep2Service.class).create().startCommand(0, 1);
        KeyguardManager km = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // The test reads the keyguard state from this lock's shadow to see what the service did.
        ShadowKeyguardManager.ShadowKeyguardLock keyguard = Shadow.extract(km.newKeyguardLock("test"));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // After 2 seconds the keyguard is still enabled; after 4 it is disabled, so the delay lies
        // between the two, matching the three seconds.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(keyguard.isEnabled());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(keyguard.isEnabled());
    }
}
