/*
 * Exercises the theme list opened from MainActivity's manage button: preview, duplicate and delete
 * from a row's menu, the refusal to delete the last theme, the debug-only info item with its
 * editor, and a duplicate whose file copy fails. openThemeList starts the app and waits for the
 * first run's default themes, then builds the list from the intent the button recorded. menu taps
 * a row and picks a labelled item from the dialog it opens, and confirmAndWait accepts the
 * confirmation and waits for the background progress dialog to close. The counts of 8 and 9 come
 * from the default themes made on that first run.
 */
package com.obdetor.lockbotfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obdetor.lockbotfree.activity.JackActivity;
import com.obdetor.lockbotfree.activity.MainActivity;
import com.obdetor.lockbotfree.activity.ThemeListActivity;
import com.obdetor.lockbotfree.adapter.LocalThemeAdapter;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.ThemeVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The theme list from MainActivity's manage button, and its row menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ManagedDialogs.class)
public class ThemeListTest {

    /** Starts the app, waits for the first run's themes, and opens the list with button_manage. */
    static ThemeListActivity openThemeList() {
        Host.device();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the release notes follow the first run's progress dialog once every default theme is made
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        main.findViewById(R.id.button_manage).performClick();
        // Robolectric records the started intent without launching it, so the list activity is
        // built here from that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ThemeListActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ThemeListActivity.class, intent).setup().get();
    }

    /** Taps a row, then the menu item with the given text. */
    private static void menu(ThemeListActivity list, int row, int itemText) {
        // Tapping a row opens an AlertDialog whose list holds the actions for that theme.
        shadowOf(list.getListView()).performItemClick(row);
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row, so its text1 label can be
            // compared with the wanted string; the loop stops at the first match.
            View item = items.getAdapter().getView(i, null, items);
            if (list.getString(itemText).equals(((TextView) item.findViewById(android.R.id.text1)).getText().toString())) {
                items.performItemClick(item, i, i);
                // Idling runs what the item click posted before the caller checks the result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + list.getString(itemText));
    }

    /** Answers yes to the confirmation and waits for the background work's progress dialog to close. */
    private static void confirmAndWait() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmation's work shows a ProgressDialog, so a ProgressDialog that is the latest
        // dialog but no longer showing means that work has ended.
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static int schedules(DbUtils db, long themeId) {
        // Counts the play schedules stored for one theme id.
        return db.selectPlaySchedule("themeId = ?", new String[] {String.valueOf(themeId)}, null).size();
    }

    @Test
    public void previewDuplicateAndDelete() throws Exception {
        ThemeListActivity list = openThemeList();
        DbUtils db = new DbUtils(list);
        // Position 0 is the theme that is previewed, copied and then deleted below.
        ThemeVO source = ((LocalThemeAdapter) list.getListAdapter()).getThemeByPosition(0);

        // preview: the theme's lock activity without key blocking
        menu(list, 0, R.string.theme_list_menu_preview);
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LockUtils.getLockActivity(list, source).getName(), preview.getComponent().getClassName());
        assertFalse(preview.getBooleanExtra("lock", true));
        // Building the preview activity from the recorded intent checks that it starts in
        // non-locking mode.
        Robolectric.buildActivity(LockUtils.getLockActivity(list, source), preview).setup();
        File bg = new File(LockUtils.getBgFolder(source.getThemeId()), "bg.png");
        bg.getParentFile().mkdirs();
        // The three bytes only give the source a background file; the copy is checked by whether
        // the file exists, not by its content.
        Files.write(bg.toPath(), new byte[] {1, 2, 3});

        menu(list, 0, R.string.theme_list_menu_duplicate);
        confirmAndWait();
        // The adapter now shows one more row than the eight defaults.
        assertEquals(9, list.getListAdapter().getCount());
        // Ids above 8 are newer than the default themes, so the first match is the duplicate.
        List<ThemeVO> copies = db.selectTheme("_id > ?", new String[] {"8"}, null);
        ThemeVO copy = copies.get(0);
        assertEquals(source.getThemeName(), copy.getThemeName());
        // A copy is not placed in the play list, whatever the source's setting.
        assertEquals("00", copy.getInPlayList());
        assertTrue(new File(LockUtils.getBgFolder(copy.getThemeId()), "bg.png").exists());
        assertTrue(new File(LockUtils.getThemeBaseFolder(copy.getThemeId()), "theme.dat").exists());

        // Row 0 is still the source, as the findTheme check below confirms.
        menu(list, 0, R.string.theme_list_menu_delete);
        confirmAndWait();
        assertEquals(8, list.getListAdapter().getCount());
        assertNull(db.findTheme(source));
        assertEquals(0, schedules(db, source.getThemeId()));
        assertFalse(new File(LockUtils.getThemeBaseFolder(source.getThemeId())).exists());
        // The copy's background survives deleting the source, so the duplicate has its own files.
        assertTrue(new File(LockUtils.getBgFolder(copy.getThemeId()), "bg.png").exists());

        // the last theme is refused
        for (ThemeVO other : db.selectTheme("_id <> ?", new String[] {String.valueOf(copy.getThemeId())}, null)) {
            // Deleting straight through DbUtils leaves the adapter's rows untouched, which is why
            // row 7 below still exists.
            db.deleteTheme(other);
        }
        menu(list, 7, R.string.theme_list_menu_delete);
        // The refusal depends on the database holding a single theme, not on which row was tapped.
        assertEquals(list.getString(R.string.theme_cannot_delete), ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getThemeCount());
    }

    @Test
    public void infoInDebuggableBuilds() {
        ThemeListActivity list = openThemeList();
        ThemeVO theme = ((LocalThemeAdapter) list.getListAdapter()).getThemeByPosition(0);
        shadowOf(list.getListView()).performItemClick(0);
        // The number of menu items in a build without the debuggable flag, used as the baseline.
        int plainItems = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount();
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // a debug install: the menu gains info, which opens JackActivity on the theme
        ApplicationInfo info = list.getApplication().getApplicationInfo();
        // The flag is changed on the live ApplicationInfo and cleared in finally, so a failed
        // assertion does not leave it set.
        info.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        try {
            menu(list, 0, R.string.theme_list_menu_info);
            // The debuggable menu has exactly one item more than the plain one.
            assertEquals(plainItems + 1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(JackActivity.class.getName(), intent.getComponent().getClassName());
            JackActivity jack = Robolectric.buildActivity(JackActivity.class, intent).setup().get();
            EditText sliderTop = jack.findViewById(R.id.jack_slider_top);
            assertEquals(String.valueOf(theme.getSliderTop()), sliderTop.getText().toString());
            // Adding 7 gives a value that differs from the stored one, so the save can be seen in
            // the database.
            sliderTop.setText(String.valueOf(theme.getSliderTop() + 7));
            jack.findViewById(R.id.jack_save).performClick();
            assertEquals(theme.getSliderTop() + 7, new DbUtils(list).findTheme(theme).getSliderTop());
            // a cleared field is refused, and the saved theme stays as it was
            sliderTop.setText("");
            jack.findViewById(R.id.jack_save).performClick();
            // A blank field fails to parse, and the value saved before stays in the database.
            assertEquals("Not a number", ShadowToast.getTextOfLatestToast());
            assertEquals(theme.getSliderTop() + 7, new DbUtils(list).findTheme(theme).getSliderTop());
        } finally {
            info.flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
    }

    @Test
    public void failedDuplicateKeepsSourceSchedules() throws Exception {
        ThemeListActivity list = openThemeList();
        DbUtils db = new DbUtils(list);
        ThemeVO source = ((LocalThemeAdapter) list.getListAdapter()).getThemeByPosition(0);
        // The source starts with the one schedule every free default theme gets.
        assertEquals(1, schedules(db, source.getThemeId()));
        // the source has a background to copy, but the copy's folder (the next id) is a dangling link
        File bg = new File(LockUtils.getBgFolder(source.getThemeId()), "bg.png");
        bg.getParentFile().mkdirs();
        Files.write(bg.toPath(), new byte[] {1, 2, 3});
        // The folder for id 9 is replaced by a symbolic link to a missing path, so copying the
        // background into the duplicate fails.
        Files.createSymbolicLink(new File(LockUtils.getThemeBaseFolder(9)).toPath(), new File(bg.getParentFile(), "gone").toPath());

        menu(list, 0, R.string.theme_list_menu_duplicate);
        confirmAndWait();
        // Theme count, list rows and the source's schedule are all unchanged, so the failed
        // duplicate adds nothing and takes nothing from the source.
        assertEquals(8, db.getThemeCount());
        assertEquals(8, list.getListAdapter().getCount());
        assertEquals(1, schedules(db, source.getThemeId()));
    }
}
