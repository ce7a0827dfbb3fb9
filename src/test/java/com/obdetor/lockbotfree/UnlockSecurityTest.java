/*
 * Drives LockActivity through Host under Robolectric and checks which unlock dialog appears and
 * when the activity finishes. Each test writes security settings into default SharedPreferences
 * before the activity is shown. Each test also sets the static LockActivity.mTheme first, because
 * the field outlives any one activity. The password test runs a wrong entry, a cancel and a right
 * entry through one dialog. The pattern test compares a real lock, where no pattern is asked, with
 * a theme preview, where it is.
 */
package com.obdetor.lockbotfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.obdetor.lockbotfree.activity.LockActivity;
import com.obdetor.lockbotfree.dialog.UnlockPasswordDialog;
import com.obdetor.lockbotfree.dialog.UnlockPatternDialog;
import com.obdetor.lockbotfree.utils.ProControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The lock screen asks for the stored password or pattern before it lets the user in. */
@RunWith(RobolectricTestRunner.class)
public class UnlockSecurityTest {

    /**
     * Builds the intent for a real lock (lock true) that also names theme "01" by its theme id.
     */
    private static Intent lockIntent(Application app, boolean lock) {
        return new Intent(app, LockActivity.class).putExtra("lock", lock)
                .putExtra("themeId", Host.theme("01").getThemeId());
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void passwordRightUnlocksWrongRefusesCancelGoesBack() throws Exception {
        Application app = Host.firstRun();
        // With security "01" and password "1234" stored, the menu unlock below is expected to open
        // UnlockPasswordDialog.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("security", "01").putString("password", "1234").commit();
        LockActivity.mTheme = null;
        LockActivity lock = Host.showLock(lockIntent(app, true));

        Host.menuUnlock(lock);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof UnlockPasswordDialog);
        d.findViewById(R.id.button_password_9).performClick();
        d.findViewById(R.id.button_password_unlock).performClick();
        // A single 9 does not match "1234", so the hint shows the mismatch text and the activity
        // keeps running.
        assertEquals(app.getString(R.string.unlock_password_not_match), text(d, R.id.unlock_password_hint));
        assertFalse(lock.isFinishing());

        d.findViewById(R.id.button_password_cancel).performClick();
        assertFalse(d.isShowing());
        assertFalse(lock.isFinishing());

        Host.menuUnlock(lock);
        // Opening the unlock menu again shows the same dialog object d, not a new one.
        assertTrue(d.isShowing());
        // Presses 1, 2, 3 and 4 in order, typing the stored password.
        for (int id : new int[] {R.id.button_password_1, R.id.button_password_2, R.id.button_password_3, R.id.button_password_4}) {
            d.findViewById(id).performClick();
        }
        d.findViewById(R.id.button_password_unlock).performClick();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void patternAskedInPreviewNotAtFreeLock() throws Exception {
        Application app = Host.firstRun();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("security", "02").putString("pattern", "01258").commit();

        // the free edition's rule at a real lock: no pattern, the slide lets the user in
        assertFalse(ProControl.validPrefSecurity(app, "02"));
        LockActivity.mTheme = null;
        // At a real lock with pattern security, the slide alone finishes the activity and no
        // pattern dialog is shown. The instanceof check is also false when no dialog was shown at
        // all.
        LockActivity lock = Host.showLock(lockIntent(app, true));
        Host.menuUnlock(lock);
        assertTrue(lock.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UnlockPatternDialog);

        // preview, as the theme list starts it
        LockActivity.mTheme = Host.theme("01");
        // For the preview, lock is false and there is no themeId; mTheme is set just above.
        LockActivity preview = Host.showLock(new Intent(app, LockActivity.class).putExtra("lock", false));
        Host.menuUnlock(preview);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof UnlockPatternDialog);
        // Cells 0, 1, 2, 5 stop short of the stored "01258", so the hint asks to try again.
        Host.drawPattern(d.findViewById(R.id.unlock_pattern), 0, 1, 2, 5);
        assertEquals(app.getString(R.string.unlock_pattern_try_again), text(d, R.id.unlock_pattern_hint));
        assertFalse(preview.isFinishing());
        // Cells 0, 1, 2, 5, 8 match "01258" and finish the preview.
        Host.drawPattern(d.findViewById(R.id.unlock_pattern), 0, 1, 2, 5, 8);
        assertTrue(preview.isFinishing());
    }
}
