/*
 * Robolectric tests that drive the theme editor through its menu, its picker activities and its
 * save step, then check the theme's database row and the files written under the theme's folders.
 * Native graphics mode makes bitmaps really encode and decode, so the sizes of saved pictures can
 * be asserted. Each test follows the same path: newTheme, then menu and item clicks, then pickers
 * built by hand whose results deliver passes back, then save. The fields app, edit and theme are
 * shared state set by newTheme and read by every helper, so newTheme must come first. The
 * Host.ManagedDialogs shadow is installed for every test.
 */
package com.obdetor.lockbotfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obdetor.lockbotfree.activity.AnalogClockActivity;
import com.obdetor.lockbotfree.activity.DigitalClockActivity;
import com.obdetor.lockbotfree.activity.EditActivity;
import com.obdetor.lockbotfree.activity.FileActivity;
import com.obdetor.lockbotfree.activity.FolderActivity;
import com.obdetor.lockbotfree.activity.MainActivity;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.AnalogClockVO;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.ThemeVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** Theme editor jobs, each started from the launcher's new-theme button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Host.ManagedDialogs.class)
public class EditorTest {
    /**
     * Set together by newTheme. menu, tap, deliver and save all use edit or theme, so calling them
     * earlier fails with a null field.
     */
    private Application app;
    private EditActivity edit;
    private ThemeVO theme;

    @Test
    public void newThemeOfStyle01SavedWithRenamedTitle() {
        newTheme(0);
        // Menu item 0 opens the rename dialog with the title field.
        menu(0);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_theme_title)).setText("My theme");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work from the positive button may be posted to the main looper, so it is run before the
        // save reads the title.
        idle();

        ThemeVO row = save();
        assertEquals("My theme", row.getThemeName());
        assertEquals("01", row.getStyle());
        String folder = LockUtils.getThemeBaseFolder(theme.getThemeId());
        assertEquals(folder + "preview.png", row.getThemeThumbPath());
        // preview.png is a capture of the whole theme root, so its width equals the root view's
        // width. preview_t.png only has to decode to a non-empty bitmap.
        assertEquals(edit.findViewById(R.id.theme_root).getWidth(), BitmapFactory.decodeFile(folder + "preview.png").getWidth());
        assertTrue(BitmapFactory.decodeFile(folder + "preview_t.png").getWidth() > 0);
        // theme.dat in the theme folder imports back with the new title, so the export holds the
        // renamed theme.
        assertEquals("My theme", LockUtils.importTheme(app, new File(folder + "theme.dat")).getThemeName());
    }

    @Test
    public void digitalClockWithProFontIsNotSavedInFreeEdition() {
        newTheme(0);
        // Menu 2 is the clock. Item 2 chooses the digital one, and tapping it opens that clock's
        // own menu.
        menu(2);
        item(2); // digital
        tap(edit.findViewById(R.id.digital_clock_datetime_outer));
        item(3); // font and colour settings
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        DigitalClockActivity clock = Robolectric.buildActivity(DigitalClockActivity.class, request.intent).setup().get();
        ((Spinner) clock.findViewById(R.id.date_font)).setSelection(9); // airmole.ttf, a pro font
        // Choosing the font posts the pro-only dialog, so the looper runs before the dialog is
        // checked.
        idle();
        AlertDialog hint = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals(app.getString(R.string.dialog_pro_only_msg), shadowOf(hint).getMessage().toString());
        // Back is sent as a down and up pair, as a real key press is. deliver then checks that the
        // clock activity is finishing.
        clock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        clock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        deliver(request, clock);

        // The save is refused. The pro-only dialog lists each reason on its own line, here only
        // the font. The editor stays open and the stored font stays default.
        menu(5);
        Dialog proOnly = ShadowDialog.getLatestDialog();
        String reasons = ((TextView) proOnly.findViewById(R.id.pro_only_error_msg)).getText().toString();
        assertEquals(app.getString(R.string.pow_font) + "\n", reasons);
        assertFalse(edit.isFinishing());
        assertEquals("default", new DbUtils(app).findTheme(theme).getClockDateFont());
    }

    @Test
    public void folderOfTwoImagesBecomesTheBackground() throws Exception {
        File pics = new File(Environment.getExternalStorageDirectory(), "pics");
        // Two images of different shapes and formats, 600x400 PNG and 300x500 JPEG, to show both
        // are copied and both end up the same size.
        image(new File(pics, "a.png"), 600, 400, Bitmap.CompressFormat.PNG);
        image(new File(pics, "b.jpg"), 300, 500, Bitmap.CompressFormat.JPEG);
        newTheme(0);
        pickBackgroundFolder("pics");
        // a later pick of a folder without images leaves the background as it is
        File notes = new File(Environment.getExternalStorageDirectory(), "notes");
        notes.mkdirs();
        Files.write(new File(notes, "todo.txt").toPath(), "milk".getBytes("UTF-8"));
        pickBackgroundFolder("notes");

        ThemeVO row = save();
        // A folder background stores the copy folder as its URI and a.png in that folder as the
        // preview.
        String bgFolder = LockUtils.getBgSDCardFolder(theme.getThemeId());
        assertEquals("01", row.getBackground());
        assertEquals(bgFolder, row.getBackgroundURI());
        assertEquals(bgFolder + "a.png", row.getBackgroundPreviewPath());
        for (String name : new String[] {"a.png", "b.jpg"}) {
            Bitmap copy = BitmapFactory.decodeFile(bgFolder + name);
            // Each copy is rescaled to 480x854 whatever its source shape, for both the 600x400 and
            // the 300x500 inputs.
            assertEquals(480, copy.getWidth());
            assertEquals(854, copy.getHeight());
        }
        assertEquals(2, new File(bgFolder).list().length);
    }

    @Test
    public void sliderImageOfStyle01CopiedIntoTheTheme() throws Exception {
        File png = new File(Environment.getExternalStorageDirectory(), "pics/knob.png");
        image(png, 80, 60, Bitmap.CompressFormat.PNG);
        newTheme(0);
        menu(1); // edit slider
        // Tapping the slider background opens its menu, and item 0 starts the file picker for the
        // slider image.
        tap(edit.findViewById(R.id.iphone_slider_bg));
        item(0); // the slider image
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        FileActivity files = Robolectric.buildActivity(FileActivity.class, request.intent).setup().get();
        open(files, "pics");
        open(files, "knob.png");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        deliver(request, files);

        ThemeVO row = save();
        // The image is copied byte for byte under the fixed name slider_iphone.png, whatever its
        // own name was.
        String copy = LockUtils.getStyleFolder(theme.getThemeId()) + "slider_iphone.png";
        assertEquals(copy, row.getSliderIPhonePath());
        assertEquals(png.length(), new File(copy).length());
    }

    @Test
    public void analogClockBuiltFromThreePngsAndPickedFromTheGallery() throws Exception {
        File pics = new File(Environment.getExternalStorageDirectory(), "pics");
        String[] names = {"dial.png", "hour.png", "minute.png"};
        for (String name : names) {
            // Three square PNGs, used in order as the dial, the hour hand and the minute hand.
            image(new File(pics, name), 200, 200, Bitmap.CompressFormat.PNG);
        }
        newTheme(0);
        menu(2);
        item(1); // analog
        tap(edit.findViewById(R.id.analog_clock));
        item(1); // choose clock
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        AnalogClockActivity clocks = Robolectric.buildActivity(AnalogClockActivity.class, request.intent).setup().get();
        AdapterView<?> gallery = clocks.findViewById(R.id.analog_clock_gallery);
        // The gallery is filled in the background, so the test waits for its adapter.
        Host.waitUntil(() -> gallery.getAdapter() != null);
        String clockFolder = Environment.getExternalStorageDirectory() + "/.lockbot/clock/";
        // The clock folder under external storage holds the seven built-in clocks once the gallery
        // has loaded.
        assertEquals(7, new File(clockFolder).list().length);
        assertEquals(8, gallery.getCount()); // the seven clocks and the custom one, last
        // Position 7 is the custom entry. Selecting it first makes getSelectedView return its row
        // for the click.
        gallery.setSelection(7);
        idle();
        gallery.performItemClick(gallery.getSelectedView(), 7, 7);
        int[] buttons = {R.id.button_analog_clock_pick_dial, R.id.button_analog_clock_pick_hour, R.id.button_analog_clock_pick_minute};
        // Each pick button starts its own file picker. Its result goes to the clock activity, not
        // the editor, so it is handed over directly instead of through deliver.
        for (int i = 0; i < 3; i++) {
            clocks.findViewById(buttons[i]).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(clocks).getNextStartedActivityForResult();
            FileActivity files = Robolectric.buildActivity(FileActivity.class, pick.intent).setup().get();
            open(files, "pics");
            open(files, names[i]);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            shadowOf(clocks).receiveResult(pick.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        }
        clocks.findViewById(R.id.button_analog_clock_pick_save).performClick();
        // Saving the custom clock adds one entry, taking the count from 8 to 9. Position 7 now
        // holds the new clock rather than the custom entry.
        assertEquals(9, gallery.getCount()); // the new clock goes before the custom one
        gallery.setSelection(7);
        idle();
        gallery.performItemClick(gallery.getSelectedView(), 7, 7);
        clocks.findViewById(R.id.button_analog_clock_save).performClick();
        deliver(request, clocks);

        ThemeVO row = save();
        assertEquals("01", row.getClock());
        // Clock type 01 points at the zip just built in the shared clock folder.
        assertEquals(clockFolder + "clock0.zip", row.getClockZipPath());
        // loadClock reads the zip back, so this line fails unless the saved clock is complete.
        AnalogClockVO.loadClock(new File(row.getClockZipPath()), app); // throws unless the three images and the key are in
    }

    @Test
    public void soundPickedThenCleared() throws Exception {
        // Upper-case name and extension. The copy below is named sound.mp3 regardless of the
        // source name.
        File mp3 = new File(Environment.getExternalStorageDirectory(), "music/RING.MP3");
        mp3.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(mp3)) {
            // Five bytes that begin like an ID3-tagged file. Only the length of the copy is
            // compared afterwards.
            out.write(new byte[] {'I', 'D', '3', 4, 0});
        }
        newTheme(0);
        menu(4);
        item(0); // sound file
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        FileActivity files = Robolectric.buildActivity(FileActivity.class, request.intent).setup().get();
        open(files, "music");
        open(files, "RING.MP3");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        deliver(request, files);
        String copy = LockUtils.getSoundFolder(theme.getThemeId()) + "sound.mp3";
        assertEquals(mp3.length(), new File(copy).length());

        // Choosing none sets the sound to 00 but keeps the copied file's path in the row.
        menu(4);
        item(1); // none
        ThemeVO row = save();
        assertEquals("00", row.getSound());
        assertEquals(copy, row.getSoundPath());
    }

    /** Launcher -> new-theme button -> style item -> the editor on the theme MainActivity hands on. */
    private void newTheme(int style) {
        MainActivity main = Host.start();
        app = main.getApplication();
        edit = Host.newTheme(main, style);
        // Host.newTheme must have landed on the editor itself and not on another activity.
        assertEquals(EditActivity.class.getName(), edit.getIntent().getComponent().getClassName());
        // The theme comes from the editor's own intent, so the later findTheme looks up the same
        // row the editor saves.
        theme = edit.getIntent().getParcelableExtra("theme");
    }

    private void menu(int item) {
        edit.findViewById(R.id.button_menu).performClick();
        item(item);
    }

    private static void item(int item) {
        // A click may post work, so the looper runs before the next step looks at dialogs or
        // started activities.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
        idle();
    }

    /** A finger down and up on the middle of the view. */
    private void tap(View v) {
        Rect r = new Rect();
        // The centre of the view's visible part is used for both touch points.
        v.getGlobalVisibleRect(r);
        long t = SystemClock.uptimeMillis();
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        // Up comes 50 ms after down at the same spot, so it reads as a tap and not a long press or
        // a drag.
        edit.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        idle();
    }

    /** Menu "background", item "SD-card folder", then the named folder picked and handed back. */
    private void pickBackgroundFolder(String name) {
        menu(3);
        item(3);
        ShadowActivity.IntentForResult request = shadowOf(edit).getNextStartedActivityForResult();
        FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, request.intent).setup().get();
        // Clicking the folder's row enters it, and the pick button then returns that folder as the
        // result.
        open(folder, name);
        folder.findViewById(R.id.button_pick_folder).performClick();
        deliver(request, folder);
    }

    /** Clicks the named row of a file picker's list. */
    private static void open(FileActivity picker, String name) {
        ListView list = picker.findViewById(R.id.file_list_view);
        idle();
        for (int i = 0; i < list.getCount(); i++) {
            // getChildAt takes an index among the rows currently on screen, so the list position
            // is shifted by the first visible position.
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            if (name.equals(((TextView) row.findViewById(R.id.file_name)).getText().toString())) {
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        // A name that matches no row fails the test with that name in the message.
        throw new AssertionError(name + " not listed");
    }

    /** Hands the picker's result to the editor as the system does and waits for the editor's work. */
    private void deliver(ShadowActivity.IntentForResult request, Activity picker) {
        // A picker that has not finished has set no result to hand back.
        assertTrue(picker.isFinishing());
        shadowOf(edit).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
        // Waits until the latest dialog has closed, so the work the result started is over before
        // the next step.
        Host.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Menu "save"; returns the theme's row once the editor has finished. */
    private ThemeVO save() {
        menu(5);
        // Saving ends by finishing the editor. The row is read only after that, so it holds what
        // was saved.
        Host.waitUntil(edit::isFinishing);
        return new DbUtils(app).findTheme(theme);
    }

    private static void image(File f, int w, int h, Bitmap.CompressFormat format) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // Filled with one solid colour. The quality of 90 only affects JPEG output.
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(format, 90, out);
        }
    }

    private static void idle() {
        // Runs every task queued on the main looper, including ones posted by clicks and dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
