/*
 * Exercises the settings screen from the user's side. openSettings starts MainActivity, waits for
 * its themes and first dialog, opens the options menu and builds PrefActivity from the intent the
 * config item starts. tap() finds a preference's row in the root adapter, clicks it, then drains
 * the main looper so that dialogs and preference writes have happened before the asserts. Each
 * test checks what a choice leaves in the default SharedPreferences, which dialog appears, and
 * which activities or services were started or stopped. Security choices go through
 * chooseSecurity, which asserts that the stored value is still "00", because the choice opens a
 * dialog instead of taking effect.
 */
package com.obdetor.lockbotfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdetor.lockbotfree.activity.MainActivity;
import com.obdetor.lockbotfree.activity.PrefActivity;
import com.obdetor.lockbotfree.activity.ThemeGalleryActivity;
import com.obdetor.lockbotfree.consts.LockConsts;
import com.obdetor.lockbotfree.dialog.SetPasswordDialog;
import com.obdetor.lockbotfree.dialog.SetUnlockPatternDialog;
import com.obdetor.lockbotfree.service.SleepService;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.selrelin.common.preference.AlertDialogPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.ThreadPoolExecutor;

/** The settings screen as the user reaches it: MainActivity's options menu, then PrefActivity. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set by openSettings, so every test calls it before using these fields.
     */
    private Application app;
    private SharedPreferences prefs;
    private MainActivity main;

    /** Starts the app, opens its options menu and picks "Settings"; returns the started PrefActivity. */
    private PrefActivity openSettings() {
        app = Host.device();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until themes exist in the database and a first dialog has been shown, so the menu
        // is opened on a settled start.
        Host.waitUntil(() -> new DbUtils(main).getThemeCount() > 0 && ShadowDialog.getLatestDialog() != null);
        main.openOptionsMenu();
        Host.waitUntil(() -> shadowOf(main).getOptionsMenu() != null);
        Menu menu = shadowOf(main).getOptionsMenu();
        assertEquals(main.getString(R.string.config), menu.getItem(menu.size() - 1).getTitle().toString());
        // The config item must be the last in the menu; invoking id Menu.NONE (0) with no flags is
        // then expected to start PrefActivity, which the next recorded intent confirms.
        menu.performIdentifierAction(Menu.NONE, 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PrefActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PrefActivity.class, intent).setup().get();
    }

    /** Taps the row of the preference with this key, as a user would. */
    private static void tap(PrefActivity settings, String key) {
        ListView list = settings.getListView();
        // The list position is found by comparing each adapter item to the Preference object by
        // identity, since positions depend on how the screen is laid out.
        ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == settings.findPreference(key)) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing key fails the test instead of silently skipping the click.
        throw new AssertionError("no row " + key);
    }

    /** Chooses a value of the `security` list; returns the dialog that opens instead. */
    private Dialog chooseSecurity(PrefActivity settings, int index) {
        tap(settings, "security");
        // Index 1 leads to the password dialog and index 2 to the pro-only notice for patterns, as
        // the tests below show.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
        // The choice alone stores nothing; security changes only once the dialog that opens
        // succeeds.
        assertEquals("00", prefs.getString("security", "00"));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void enableOffStopsTheService() {
        PrefActivity settings = openSettings();
        // Starting the app started SleepService; switching enable off stops it and starts nothing
        // new.
        assertEquals(SleepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        tap(settings, "enable");
        assertFalse(prefs.getBoolean("enable", true));
        assertEquals(SleepService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void passwordIsSetOnlyWhenBothEntriesMatch() {
        PrefActivity settings = openSettings();
        Dialog dialog = chooseSecurity(settings, 1);
        assertTrue(dialog instanceof SetPasswordDialog);
        EditText pw = dialog.findViewById(R.id.set_password_new);
        EditText confirm = dialog.findViewById(R.id.set_password_confirm);
        TextView hint = dialog.findViewById(R.id.set_password_hint);
        View set = dialog.findViewById(R.id.button_set_password);

        // An empty first entry is refused first. A mismatch (1234 against 1235) then leaves
        // security and password unset.
        set.performClick();
        assertEquals(settings.getString(R.string.set_password_newpassword_empty), hint.getText().toString());
        pw.setText("1234");
        confirm.setText("1235");
        set.performClick();
        assertEquals(settings.getString(R.string.set_password_not_match), hint.getText().toString());
        assertEquals("00", prefs.getString("security", "00"));
        assertNull(prefs.getString("password", null));

        // A confirmation with surrounding spaces still matches 1234, so entries are compared after
        // trimming. The dialog closes, and "01" appears both in the stored value and in the
        // ListPreference.
        confirm.setText(" 1234 ");
        set.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("01", prefs.getString("security", "00"));
        assertEquals("1234", prefs.getString("password", null));
        assertEquals("01", ((ListPreference) settings.findPreference("security")).getValue());
    }

    @Test
    public void patternIsSetFromTwoMatchingDrawsOfFourCellsOrMore() {
        PrefActivity settings = openSettings();
        assertTrue(LockUtils.isFreeEdition(settings));
        // In the free edition the pattern choice first shows a pro-only notice; its positive
        // button goes on to the pattern dialog.
        AlertDialog hint = (AlertDialog) chooseSecurity(settings, 2);
        assertEquals(settings.getString(R.string.dialog_pro_only_msg_unlock_pattern),
                shadowOf(hint).getMessage().toString());
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SetUnlockPatternDialog);
        View pattern = dialog.findViewById(R.id.unlock_pattern);
        TextView text = dialog.findViewById(R.id.unlock_pattern_hint);
        View next = dialog.findViewById(R.id.button_next_pattern);

        // Three cells are too few: the hint asks for four or more and next stays disabled.
        Host.drawPattern(pattern, 0, 1, 2);
        assertEquals(settings.getString(R.string.unlock_pattern_less_than_4), text.getText().toString());
        assertFalse(next.isEnabled());
        // A first draw of four cells is accepted with next. The identical second draw enables next
        // again, and saving stores the cells in draw order as "0125".
        Host.drawPattern(pattern, 0, 1, 2, 5);
        next.performClick();
        Host.drawPattern(pattern, 0, 1, 2, 5);
        assertTrue(next.isEnabled());
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("02", prefs.getString("security", "00"));
        assertEquals("0125", prefs.getString("pattern", null));
    }

    @Test
    public void feedbackSendsTheMailWithTheDeviceText() {
        PrefActivity settings = openSettings();
        tap(settings, "feedback");
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The recipients must equal the LockConsts.FEEDBACK_TO array, and the body must carry the
        // model, the product and the version line.
        assertArrayEquals(LockConsts.FEEDBACK_TO, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("LockBot Free Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Device: " + Build.MODEL + "(" + Build.PRODUCT + ")"));
        assertTrue(text, text.contains("Version: LockBot Free 1.0"));
    }

    /** The next started activity is the free edition's market page of the pro edition (LockUtils.gotoMarket). */
    private void assertMarket() {
        // Each call consumes one recorded start, so it has to come right after the click that
        // opened the market page.
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.obdetor.lockbot"), market.getData());
    }

    @Test
    public void upgradeButtonsAndAboutEntriesOpenTheMarketAndHomePage() {
        PrefActivity settings = openSettings();
        assertTrue(LockUtils.isFreeEdition(settings));
        Preference version = settings.findPreference("version");
        assertEquals("LockBot Free Edition", version.getTitle().toString());
        assertEquals("1.0", version.getSummary().toString());

        // The upgrade and browse buttons are on MainActivity, which stays alive behind the
        // settings screen.
        main.findViewById(R.id.button_upgrade).performClick();
        assertMarket();
        main.findViewById(R.id.button_browse).performClick();
        Intent browse = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeGalleryActivity.class.getName(), browse.getComponent().getClassName());
        ThemeGalleryActivity gallery = Robolectric.buildActivity(ThemeGalleryActivity.class, browse).setup().get();
        gallery.findViewById(R.id.button_upgrade).performClick();
        assertMarket();
        // the gallery's page request, with no server here, ends in this test and not in the next one
        Host.waitUntil(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        // Drains results that the finished task posted to the main looper before the settings taps
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        tap(settings, "upgrade");
        assertMarket();
        // The upgrade entry leads to the same market page, while homepage opens an ACTION_VIEW on
        // the web page.
        tap(settings, "homepage");
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, home.getAction());
        assertEquals(Uri.parse("http://www.sample-dev.example/#lockapp"), home.getData());
    }

    @Test
    public void compareEditionsAndReleaseHistoryButtonsReachTheSettings() {
        PrefActivity settings = openSettings();
        tap(settings, "compare_editions");
        // AlertDialogPreference exposes the dialog it showed, and that dialog's positive button
        // leads to the market page.
        AlertDialog compare = (AlertDialog) ((AlertDialogPreference) settings.findPreference("compare_editions")).getDialog();
        assertTrue(compare.isShowing());
        assertEquals(settings.getString(R.string.pref_compare_editions), shadowOf(compare).getTitle().toString());
        compare.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertMarket();

        tap(settings, "release_history");
        AlertDialog history = (AlertDialog) ((AlertDialogPreference) settings.findPreference("release_history")).getDialog();
        assertTrue(history.isShowing());
        assertEquals(settings.getString(R.string.pref_release_history), shadowOf(history).getTitle().toString());
        history.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Release history's positive button only closes its dialog; no activity is started.
        assertFalse(history.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void shakeUnlockNeedsAnAccelerometerAndIsProOnlyItsTestStoresThePeak() {
        PrefActivity settings = openSettings();
        // With no accelerometer registered, the tap shows a not-supported dialog that names the
        // model, and shake_unlock stays off.
        tap(settings, "shake_unlock");
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(settings.getString(R.string.dialog_not_support), shadowOf(refused).getTitle().toString());
        assertTrue(shadowOf(refused).getMessage().toString().contains(Build.MODEL));
        assertFalse(prefs.getBoolean("shake_unlock", false));
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        SensorManager sensors = (SensorManager) settings.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Once an accelerometer-type sensor is added, the same tap turns shake_unlock on, stores a
        // sensitivity of 1.2 and then shows the pro-only notice.
        shadowOf(sensors).addSensor(accelerometer);
        tap(settings, "shake_unlock");
        assertTrue(prefs.getBoolean("shake_unlock", false));
        assertEquals(1.2f, prefs.getFloat("shake_sensitivity", 0f), 0f);
        assertTrue(LockUtils.isFreeEdition(settings));
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(hint.isShowing());
        assertEquals(settings.getString(R.string.dialog_pro_only_title), shadowOf(hint).getTitle().toString());
        hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        tap(settings, "shake_sensitivity");
        AlertDialog test = ShadowAlertDialog.getLatestAlertDialog();
        View ok = test.findViewById(R.id.shake_ok);
        // The ok view stays hidden while the reading is only gravity (1 g) and appears once a
        // reading of 2 g arrives.
        assertEquals(View.GONE, ok.getVisibility());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, SensorManager.GRAVITY_EARTH}).build());
        assertEquals(View.GONE, ok.getVisibility());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 2 * SensorManager.GRAVITY_EARTH}).build());
        assertEquals(View.VISIBLE, ok.getVisibility());
        Button done = test.getButton(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(settings.getString(R.string.dialog_ok), done.getText().toString());
        done.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The stored sensitivity is the peak in units of gravity: 2 * GRAVITY_EARTH is stored as
        // 2.0, within 1e-4.
        assertEquals(2f, prefs.getFloat("shake_sensitivity", 0f), 1e-4f);

        tap(settings, "shake_sensitivity"); // opened again and closed without a shake
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing without a new reading leaves the stored 2.0 unchanged.
        assertEquals(2f, prefs.getFloat("shake_sensitivity", 0f), 1e-4f);
    }

    @Test
    public void dateAndTimeFormatsListLockConstsPatternsOnceConsistentFormatIsOn() {
        PrefActivity settings = openSettings();
        // The format lists stay disabled until consistent_datetime_format is turned on.
        assertFalse(settings.findPreference("date_format").isEnabled());
        tap(settings, "consistent_datetime_format");
        assertTrue(prefs.getBoolean("consistent_datetime_format", false));
        chooseFormat(settings, "date_format", LockConsts.DATE_PATTERNS);
        chooseFormat(settings, "time_format", LockConsts.TIME_PATTERNS);
    }

    /** Opens a format list, checks it holds one entry per pattern, and picks the third. */
    private void chooseFormat(PrefActivity settings, String key, String[][] patterns) {
        tap(settings, key);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // The list holds one entry per pattern row, and the stored value is column 0 of the picked
        // row, so index 2 stores patterns[2][0].
        assertEquals(patterns.length, list.getListView().getAdapter().getCount());
        shadowOf(list).clickOnItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(patterns[2][0], prefs.getString(key, null));
    }
}
