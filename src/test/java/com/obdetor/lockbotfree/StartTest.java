/*
 * Checks what MainActivity does on start-up on a simulated device. On a first run it builds the
 * default themes on external storage and in the database, stores the version code, shows a
 * release-history dialog, starts SleepService and offers a menu item that opens PrefActivity. A
 * stored version code of 0 makes the next start rebuild without adding themes, and unmounted
 * storage disables the theme buttons and creates no themes. The first two tests wait on
 * releaseHistoryShown because the dialog appears only once that start-up work has finished.
 */
package com.obdetor.lockbotfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.obdetor.lockbotfree.activity.MainActivity;
import com.obdetor.lockbotfree.activity.PrefActivity;
import com.obdetor.lockbotfree.service.SleepService;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.SysUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * ProgressDialog extends AlertDialog, so the instanceof ProgressDialog check is what tells the
     * release-history dialog apart from the progress dialog shown before it.
     */
    private static boolean releaseHistoryShown() {
        return ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void firstRunCreatesTheDefaultThemesAndStartsTheLockService() {
        Application app = Host.device();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitUntil(StartTest::releaseHistoryShown);

        List<ThemeVO> themes = new DbUtils(app).selectTheme(null, null, null);
        Set<String> styles = new HashSet<>();
        for (ThemeVO theme : themes) {
            styles.add(theme.getStyle());
            File folder = new File(Environment.getExternalStorageDirectory(), ".lockbot/" + theme.getThemeId());
            assertTrue(new File(folder, "theme.dat").isFile());
            // Styles compare as strings, so "01" through "03" count as free and "04" does not
            // ("04".compareTo("03") > 0). Free themes are in the play list ("01") with one
            // schedule; the others are "00" with none.
            boolean free = theme.getStyle().compareTo("03") <= 0;
            assertEquals(free ? "01" : "00", theme.getInPlayList());
            assertEquals(free ? 1 : 0, new DbUtils(app).selectPlaySchedule("themeId=?", new String[] { "" + theme.getThemeId() }, null).size());
        }
        // Exactly eight distinct styles appear among the created themes.
        assertEquals(8, styles.size());
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(SysUtils.getVersionCode(app), sp.getInt("versionCode", 0));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive click leads to a dialog holding check_improve, and the service check waits
        // until that dialog is there.
        Host.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.check_improve) != null);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SleepService.class.getName(), service.getComponent().getClassName());
        // Creating the service registers its screen-off receiver, which the next line finds in the
        // shadow application's receiver list.
        Robolectric.buildService(SleepService.class, service).create();
        assertFalse(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_SCREEN_OFF)).isEmpty());

        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        menu.findMenuItem(main.getString(R.string.config)).click();
        assertEquals(PrefActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUpgradeRebuildsTheCachesAndShowsTheReleaseHistory() {
        Application app = Host.device();
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.waitUntil(StartTest::releaseHistoryShown);
        ShadowDialog.getLatestDialog().dismiss();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        // Storing 0 makes the saved version older than the app's own, so the next start takes the
        // upgrade path.
        sp.edit().putInt("versionCode", 0).commit();

        Robolectric.buildActivity(MainActivity.class).setup();
        Host.waitUntil(StartTest::releaseHistoryShown);
        // The count is still 8 after the second start, so the rebuild does not add a second set of
        // default themes.
        assertEquals(8, new DbUtils(app).getThemeCount());
        assertEquals(SysUtils.getVersionCode(app), sp.getInt("versionCode", 0));
    }

    @Test
    public void withoutExternalStorageTheThemeButtonsAreDisabled() {
        Application app = Host.device();
        // This is set before the activity is built, so the activity finds the storage unmounted
        // during setup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(app.getString(R.string.insert_sdcard), ShadowToast.getTextOfLatestToast());
        assertFalse(main.findViewById(R.id.button_browse).isEnabled());
        assertFalse(main.findViewById(R.id.button_manage).isEnabled());
        assertFalse(main.findViewById(R.id.button_new_theme).isEnabled());
        assertEquals(0, new DbUtils(app).getThemeCount());
    }
}
