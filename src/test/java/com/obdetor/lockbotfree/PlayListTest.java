/*
 * Walks the play list screen from the theme list and checks what it writes through DbUtils. That
 * covers a theme's in-play-list flag, an added default schedule, the default_play_theme preference
 * and the schedules that getPlayTheme consults for the current day. Screens are reached as a user
 * reaches them: a click records a start request, started() takes it and checks its class, and
 * Robolectric builds the next activity from that intent. The free-edition refusals for style 04
 * are checked through the latest alert dialog's message and the unchanged stored values. One test
 * changes the default time zone, and restoreZone puts it back after each test.
 */
package com.obdetor.lockbotfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obdetor.lockbotfree.activity.PlayListActivity;
import com.obdetor.lockbotfree.activity.PlayScheduleActivity;
import com.obdetor.lockbotfree.activity.PlayScheduleSettingActivity;
import com.obdetor.lockbotfree.activity.ThemeListActivity;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.PlayScheduleVO;
import com.obdetor.lockbotfree.vo.ThemeVO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The play list from the theme list, its schedules, and the theme picked at lock time. */
@RunWith(RobolectricTestRunner.class)
public class PlayListTest {
    /**
     * Day checkbox ids indexed like Calendar.DAY_OF_WEEK minus one, so index 0 is Sunday and 6 is
     * Saturday.
     */
    private static final int[] DAYS = {R.id.playschedule_set_sunday, R.id.playschedule_set_monday,
            R.id.playschedule_set_tuesday, R.id.playschedule_set_wednesday, R.id.playschedule_set_thursday,
            R.id.playschedule_set_friday, R.id.playschedule_set_saturday};

    /**
     * Captured when the test instance is created, before any test changes the default, so
     * restoreZone can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Start -> manage -> theme_list_playlist. */
    private static PlayListActivity openPlayList() {
        return openPlayList(ThemeListTest.openThemeList());
    }

    private static PlayListActivity openPlayList(ThemeListActivity themes) {
        themes.findViewById(R.id.theme_list_playlist).performClick();
        // The theme list only records the start request; the play list activity is then built from
        // that intent.
        return Robolectric.buildActivity(PlayListActivity.class, started(PlayListActivity.class)).setup().get();
    }

    private static Intent started(Class<?> cls) {
        // Takes the next recorded start request and fails the test unless it names cls.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static View row(ListView list, int position) {
        // Builds a fresh row view from the adapter with no recycled view, so clicks on its
        // children reach the listeners set for that position.
        return list.getAdapter().getView(position, null, list);
    }

    private static String inPlayList(long themeId) {
        ThemeVO theme = new ThemeVO();
        theme.setThemeId(themeId);
        // Reads the theme back from the database on each call, so the result reflects what the
        // last click stored.
        return new DbUtils(RuntimeEnvironment.getApplication()).findTheme(theme).getInPlayList();
    }

    @Test
    public void checkUncheckAndFreeRefusal() {
        ThemeListActivity themes = ThemeListTest.openThemeList();
        DbUtils db = new DbUtils(themes);
        // theme 1 has no schedule: the play list gives it a default one
        db.deletePlaySchedule("themeId = ?", new String[] {"1"});
        PlayListActivity playList = openPlayList(themes);
        ListView list = playList.getListView();

        CheckBox iphone = row(list, 0).findViewById(R.id.playlist_item_checkbox);
        // The first click unchecks row 0 and stores "00". The second checks it again, stores "01"
        // and adds exactly one schedule whose isAllDay is "01".
        iphone.performClick();
        assertEquals("00", inPlayList(1));
        iphone.performClick();
        assertEquals("01", inPlayList(1));
        List<PlayScheduleVO> added = db.selectPlaySchedule("themeId = ?", new String[] {"1"}, null);
        assertEquals(1, added.size());
        assertEquals("01", added.get(0).getIsAllDay());

        // free edition: style 04 is refused with the pro-only dialog
        View froyo = row(list, 3);
        assertEquals(View.VISIBLE, froyo.findViewById(R.id.playlist_item_pro_only).getVisibility());
        CheckBox froyoCheck = froyo.findViewById(R.id.playlist_item_checkbox);
        // The click is refused: once the dialog is posted, the box is back to unchecked and theme
        // 4 stays out of the list.
        froyoCheck.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(froyoCheck.isChecked());
        assertEquals("00", inPlayList(4));
        assertEquals(playList.getString(R.string.dialog_pro_only_msg_froyo_style),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void pickDefaultThemeAndFreeRefusal() {
        PlayListActivity playList = openPlayList();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(playList);
        // Row 1 of the picker dialog is theme id 2; the stored preference and the title text both
        // show it.
        pickDefault(playList, 1);
        assertEquals(2L, pref.getLong("default_play_theme", -1));
        assertEquals(Host.theme("02").getThemeName(),
                ((TextView) playList.findViewById(R.id.playlist_default_theme_title)).getText().toString());

        // free edition: style 04 is refused with the pro-only dialog, the default stays
        pickDefault(playList, 3);
        // Row 3 (style 04) is refused, so the preference still holds 2 from the first pick.
        assertEquals(2L, pref.getLong("default_play_theme", -1));
        assertEquals(playList.getString(R.string.dialog_pro_only_msg_froyo_style),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** Taps playlist_pick_default_theme, then a row of its dialog. */
    private static void pickDefault(PlayListActivity playList, int position) {
        playList.findViewById(R.id.playlist_pick_default_theme).performClick();
        ListView themes = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The dialog's list gets a freshly built row view, with position passed as both position
        // and id.
        themes.performItemClick(row(themes, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void schedulesPickTheThemeAtLockTime() {
        // local time near noon, so the day does not change while the test runs
        long now = Calendar.getInstance().getTimeInMillis();
        // The offset makes local time exactly noon at the captured moment, so the day cannot roll
        // over during the test. For example, with now % 86400000 at 30000000 (08:20 UTC), the
        // offset is 43200000 - 30000000 = 13200000 ms, or 3h40, and 08:20 plus 3h40 is 12:00.
        TimeZone.setDefault(new SimpleTimeZone((int) (12 * 3600000L - now % 86400000L), "noon"));
        // Gives 0 for Sunday through 6 for Saturday, matching the DAYS indexes.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;

        PlayListActivity playList = openPlayList();
        ListView list = playList.getListView();
        // only theme 2 stays in the rotation; theme 1 is the default theme passed to getPlayTheme
        ((CheckBox) row(list, 0).findViewById(R.id.playlist_item_checkbox)).performClick();
        ((CheckBox) row(list, 2).findViewById(R.id.playlist_item_checkbox)).performClick();
        // Rows 0 and 2 were unchecked above, leaving theme 2 (row 1) in the rotation; its schedule
        // button starts the schedule screen for themeId 2.
        row(list, 1).findViewById(R.id.playlist_item_schedule).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent scheduleIntent = started(PlayScheduleActivity.class);
        assertEquals(2L, scheduleIntent.getLongExtra("themeId", -1));
        PlayScheduleActivity schedules = Robolectric.buildActivity(PlayScheduleActivity.class, scheduleIntent).setup().get();
        // In the free edition the schedule screen opens under a pro-only notice, yet its schedules
        // can still be edited below.
        assertEquals(playList.getString(R.string.dialog_pro_only_play_schedule),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // the default schedule (row 1) repeats only today
        PlayScheduleSettingActivity setting = open(schedules, 1);
        // After everyday is clicked, each other day is clicked, which leaves today as the
        // schedule's only day.
        setting.findViewById(R.id.playschedule_set_everyday).performClick();
        for (int day = 0; day < 7; day++) {
            if (day != today) {
                setting.findViewById(DAYS[day]).performClick();
            }
        }
        setting.findViewById(R.id.playschedule_set_ok).performClick();
        // Today matches theme 2's schedule, so getPlayTheme returns 2 rather than the default 1.
        assertEquals(2L, pick());

        // ... then only tomorrow: no schedule matches, the default theme is shown
        setting = open(schedules, 1);
        // Clears today and selects tomorrow; (today + 1) % 7 wraps Saturday (6) round to Sunday
        // (0).
        setting.findViewById(DAYS[today]).performClick();
        setting.findViewById(DAYS[(today + 1) % 7]).performClick();
        setting.findViewById(R.id.playschedule_set_ok).performClick();
        // No schedule covers today, so the default id 1 passed by pick() comes back.
        assertEquals(1L, pick());

        // a new schedule (header), then deleted
        setting = open(schedules, 0);
        // Saving the header's new schedule adds a second row; opening row 2 and deleting it leaves
        // one schedule for theme 2.
        setting.findViewById(R.id.playschedule_set_ok).performClick();
        setting = open(schedules, 2);
        setting.findViewById(R.id.playschedule_set_delete).performClick();
        assertEquals(1, new DbUtils(playList).selectPlaySchedule("themeId = ?", new String[] {"2"}, null).size());
    }

    /**
     * The intent of the setting screen opened last. open() hands it to the schedule screen as a
     * RESULT_OK result, as closing that setting screen would, before the next tap.
     */
    private Intent lastSetting = null;

    /** Taps a schedule row (0 = the header, which adds one) and opens the setting screen it starts. */
    private PlayScheduleSettingActivity open(PlayScheduleActivity schedules, int position) {
        if (lastSetting != null) {
            shadowOf(schedules).receiveResult(lastSetting, Activity.RESULT_OK, null);
        }
        shadowOf(schedules.getListView()).performItemClick(position);
        lastSetting = started(PlayScheduleSettingActivity.class);
        return Robolectric.buildActivity(PlayScheduleSettingActivity.class, lastSetting).setup().get();
    }

    private static long pick() {
        // The tests treat 1L as the default theme id, which comes back when no schedule matches
        // today.
        return new DbUtils(RuntimeEnvironment.getApplication()).getPlayTheme(false, 1L).getThemeId();
    }
}
