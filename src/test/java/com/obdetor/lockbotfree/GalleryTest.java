/*
 * Drives the theme upload and the online gallery end to end under Robolectric, with a Host.StandIn
 * server on loopback answering the app's HTTP calls as its proxy. The upload test builds a theme
 * in the editor and hides its preview file so one upload fails. It then uploads again and reads
 * the server's zipped list back. The gallery tests seed the server through the private upload
 * helper, open the gallery on the Hero tab and follow the free edition's preview path. They check
 * the started lock activity, the server's download count and the failure dialogs.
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
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.obdetor.lockbotfree.activity.EditActivity;
import com.obdetor.lockbotfree.activity.FileActivity;
import com.obdetor.lockbotfree.activity.LockActivity;
import com.obdetor.lockbotfree.activity.LockHeroActivity;
import com.obdetor.lockbotfree.activity.MainActivity;
import com.obdetor.lockbotfree.activity.ThemeGalleryActivity;
import com.obdetor.lockbotfree.activity.ThemeListActivity;
import com.obdetor.lockbotfree.adapter.FileListAdapter;
import com.obdetor.lockbotfree.adapter.LocalThemeAdapter;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.ExtThemeVO;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.HttpUtils;
import com.selrelin.common.utils.ZipUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** The online theme gallery and theme upload against the stand-in, one theme per page. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * A page size of 1 makes each themeList page hold a single theme, so openHeroTab(n) has to
     * load n pages before the gallery shows n themes.
     */
    @Rule
    public final Host.StandIn standIn = new Host.StandIn(1);

    @After
    public void forgetLockTheme() {
        // mTheme is static and a successful preview sets it, so it would leak into the next test;
        // the last test asserts it stays null.
        LockActivity.mTheme = null;
    }

    @Test
    public void uploadStoresTheKeyAndTheServerListsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Host.start();
        File photo = new File(Environment.getExternalStorageDirectory(), "sunset.jpg");
        // The photo is written to external storage so the file picker lists it as a row; the test
        // finds that row by File equality.
        ImageIO.write(new BufferedImage(480, 854, BufferedImage.TYPE_INT_RGB), "jpg", photo);

        // a new iPhone theme with the photo as its background, saved in the editor
        EditActivity edit = Host.newTheme(main, 0);
        // The editor's intent carries the new theme, and its id is used later to find the saved
        // row again in the database and in the theme list.
        ThemeVO theme = edit.getIntent().getParcelableExtra("theme");
        edit.findViewById(R.id.button_menu).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);
        // The two menu picks end in FileActivity being started for a result, so the test builds
        // that activity itself and hands its result back to the editor at the receiveResult step.
        IntentForResult toFile = shadowOf(edit).getNextStartedActivityForResult();
        FileActivity files = Robolectric.buildActivity(FileActivity.class, toFile.intent).setup().get();
        ListView fileRows = files.findViewById(R.id.file_list_view);
        int row = Arrays.asList(((FileListAdapter) fileRows.getAdapter()).getItems()).indexOf(photo);
        fileRows.performItemClick(null, row, row);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the picker's confirm handler run and set its result intent before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(edit).receiveResult(toFile.intent, Activity.RESULT_OK, shadowOf(files).getResultIntent());
        edit.findViewById(R.id.button_menu).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(5);
        // Item 5 is the editor's save, the same step openHeroTab takes, and the editor finishes
        // once saving is done.
        Host.waitUntil(edit::isFinishing);

        // with its preview gone from the card, the theme can't be packaged: the upload says it failed
        File preview = new File(new DbUtils(app).findTheme(theme).getThemeThumbPath());
        File aside = new File(preview.getPath() + ".aside");
        // Renaming rather than deleting lets the same file be put back unchanged for the second
        // upload.
        assertTrue(preview.renameTo(aside));
        uploadFromList(main, theme);
        // a built-in name is refused: the rename dialog comes first
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.dialog_theme_title)).setText("Sunset");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The failure shows only as a toast, so the test polls until the toast text matches.
        Host.waitUntil(() -> app.getString(R.string.upload_failure).equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(aside.renameTo(preview));
        // This second upload clicks just one dialog, because the name "Sunset" set at the rename
        // step already stands.
        uploadFromList(main, theme);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitUntil(() -> app.getString(R.string.upload_success).equals(ShadowToast.getTextOfLatestToast()));

        String key = new DbUtils(app).findTheme(theme).getThemeKey();
        // The first upload for style 01 gets the key 01-1, and the app stores the server's key on
        // the local theme.
        assertEquals("01-1", key);
        // The URL's host never resolves itself; the JVM proxy properties set by Host.StandIn route
        // it to the local server, which returns the list zipped inside lockbot.json.
        InputStream in = HttpUtils.getInputStream("http://lockbot.example/themeList?style=01");
        JSONObject listed = new JSONObject(ZipUtils.unzipText(in, "lockbot.json")).getJSONArray("themeList").getJSONObject(0);
        assertEquals(key, listed.getString("ThemeKey"));
        assertEquals("Sunset", listed.getString("ThemeName"));
    }

    @Test
    public void styleTabPagesDetailsAndFreePreview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gallery gallery = openHeroTab(2);
        // Two uploads with a page size of 1 give two pages, and openHeroTab has already waited for
        // both to load.
        assertEquals(2, gallery.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            ExtThemeVO listed = (ExtThemeVO) gallery.getAdapter().getItem(i);
            // A thumbnail counts as fetched once the listed theme's path points at the key's .png
            // under the gallery thumb folder, so both are awaited before selecting.
            Host.waitUntil(() -> new File(LockUtils.getGalleryThumbPath(app), listed.getThemeKey() + ".png").equals(new File(listed.getThemeThumbPath())));
        }

        gallery.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ThemeGalleryActivity activity = (ThemeGalleryActivity) gallery.getContext();
        // The counter reads position/total, so selecting index 1 of 2 gives "2/2"; the download
        // count is still 0 because nothing has been fetched yet.
        assertEquals("2/2", text(activity, R.id.theme_gallery_no));
        assertEquals("Hero", text(activity, R.id.theme_gallery_title));
        assertEquals("Downloads: 0", text(activity, R.id.theme_gallery_downloadcount));
        assertEquals("LockBot", text(activity, R.id.theme_gallery_creator));

        // free edition: no download, only upgrade or preview
        gallery.performItemClick(null, 1, 1);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.button_upgrade), offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(app.getString(R.string.button_preview), offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The preview downloads in the background, so the lock activity is started only after that
        // finishes.
        Host.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockHeroActivity.class.getName(), lock.getComponent().getClassName());
        assertFalse(lock.getBooleanExtra("lock", true));
        // The second Hero upload carries the key 02-2, matching the selected index 1.
        assertEquals("02-2", LockActivity.mTheme.getThemeKey());
        // Eight is the number of default themes from the first run, so a preview adds no local
        // theme.
        assertEquals(8, new DbUtils(app).getThemeCount());
        // nothing was saved, so once the progress closes no "downloaded" note follows
        Host.waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
        // When the wait ends with the latest dialog still the ProgressDialog, no other dialog was
        // shown after it.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        String entry = new String(Files.readAllBytes(new File(standIn.data, "themes/02/02-2.json").toPath()), "UTF-8");
        // The server counts the preview's package fetch as a download in the theme's JSON entry.
        assertEquals(1, new JSONObject(entry).getInt("DownloadCount"));
        LockHeroActivity shown = Robolectric.buildActivity(LockHeroActivity.class, lock).setup().get();
        // With "lock" false the Hero lock screen stays open for viewing.
        assertFalse(shown.isFinishing());
    }

    @Test
    public void failedPreviewToastsOrOffersTheNetworkSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user browsed Hero last time, so the gallery opens on it
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("last_style", "02").commit();
        Gallery gallery = openHeroTab(1);
        // the theme is withdrawn from the server: its download fails while the network is up
        new File(standIn.data, "themes/02/02-1.pkg").delete();
        // The count before the tap lets the wait detect a new toast even if an earlier one had the
        // same text.
        int toasts = ShadowToast.shownToastCount();
        preview(gallery);
        Host.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(app.getString(R.string.theme_gallery_error), ShadowToast.getTextOfLatestToast());

        // With no active network the app shows a dialog instead of a toast, and its positive
        // button opens the wireless settings.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        preview(gallery);
        Host.waitUntil(() -> app.getString(R.string.network_failure_title).equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.android.settings.WirelessSettings", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(LockActivity.mTheme);
    }

    /** Taps the first theme and chooses "Preview" in the free edition's offer. */
    private static void preview(Gallery gallery) {
        gallery.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app, puts pages of its Hero theme on the stand-in and opens the gallery's Hero tab. */
    private Gallery openHeroTab(int pages) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Host.start();
        // Style "02" is the Hero theme, the only one that is edited and uploaded.
        for (ThemeVO theme : new DbUtils(app).selectTheme(null, null, null)) {
            if ("02".equals(theme.getStyle())) {
                // saved once in the editor (as the theme list's "edit" opens it), so it has a preview
                EditActivity edit = Robolectric.buildActivity(EditActivity.class, new Intent().putExtra("theme", theme)).setup().get();
                edit.findViewById(R.id.button_menu).performClick();
                // Saving in the editor creates the preview file that packageFile needs.
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(5);
                Host.waitUntil(edit::isFinishing);
                for (int i = 0; i < pages; i++) {
                    // The theme is fetched again each time so that the thumbnail path written by
                    // the save is used.
                    upload(new DbUtils(app).findTheme(theme));
                }
            }
        }
        main.findViewById(R.id.button_browse).performClick();
        // The browse button only queues the gallery intent, so the test builds the activity from
        // it.
        ThemeGalleryActivity activity = Robolectric.buildActivity(ThemeGalleryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // the user picks the Hero tab (Robolectric's TabHost has no tab views to click)
        activity.getTabHost().setCurrentTab(1);
        Gallery gallery = activity.findViewById(R.id.theme_gallery);
        // all pages in, no pending row left
        Host.waitUntil(() -> gallery.getAdapter().getCount() == pages && gallery.getAdapter().getItem(pages - 1) != null);
        return gallery;
    }

    /** Opens the theme list from the launcher, taps the theme's row and the first item of its menu, "upload". */
    private static void uploadFromList(MainActivity main, ThemeVO theme) {
        main.findViewById(R.id.button_manage).performClick();
        ThemeListActivity list = Robolectric.buildActivity(ThemeListActivity.class, shadowOf(main.getApplication()).getNextStartedActivity()).setup().get();
        ListView rows = list.getListView();
        for (int i = 0; i < rows.getCount(); i++) {
            // Rows are matched by theme id, because their order in the list is not fixed.
            if (((LocalThemeAdapter) rows.getAdapter()).getThemeByPosition(i).getThemeId() == theme.getThemeId()) {
                rows.performItemClick(null, i, i);
            }
        }
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Packages a theme as the upload does and posts it to the stand-in. */
    private static void upload(ThemeVO theme) throws Exception {
        File pkg = File.createTempFile("theme", ".pkg");
        // The preview file's byte length is sent as the upload's start parameter.
        long start = new File(theme.getThemeThumbPath()).length();
        new ExtThemeVO(theme).packageFile(pkg.getPath());
        try (InputStream in = new FileInputStream(pkg)) {
            // A null reply from postInputStream fails the setup here, before the gallery is
            // opened.
            assertNotNull(HttpUtils.postInputStream("http://themes.example/uploadTheme?start=" + start, in, pkg.length(), null));
        }
        // The temporary package is removed after the post because it is not needed again.
        pkg.delete();
    }

    private static String text(ThemeGalleryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
