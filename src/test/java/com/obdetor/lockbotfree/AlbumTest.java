/*
 * Robolectric tests of choosing lock-screen backgrounds from an online photo-album provider, using
 * pictures written under standIn.data that the rule's server hands out. The first test walks the
 * editor through the album and picture pickers and saves. The second lets the lock activity's
 * alarm start BgDlService and checks the downloaded files. The third covers an unknown user, a
 * picture deleted before it is fetched, and a stopped server. Each test writes its own JPEGs under
 * standIn.data/albums, and LockActivity's static theme is cleared after each so it cannot leak
 * into the next.
 */
package com.obdetor.lockbotfree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.obdetor.lockbotfree.activity.EditActivity;
import com.obdetor.lockbotfree.activity.LockActivity;
import com.obdetor.lockbotfree.activity.MainActivity;
import com.obdetor.lockbotfree.activity.WebAlbumActivity;
import com.obdetor.lockbotfree.activity.WebPictureActivity;
import com.obdetor.lockbotfree.album.ProviderFactory;
import com.obdetor.lockbotfree.service.BgDlService;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.ThemeVO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

/** Album backgrounds from the stand-in's album folders and their background downloads. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * Base address under which the server lists the holiday album's pictures. The saved background
     * URIs are expected to be built from it.
     */
    private static final String PHOTOS = "http://albums.example/photo/Flickr/alice/holiday/";

    /**
     * As a JUnit rule it is set up before each test and torn down after it, so every test starts
     * with a fresh server and data folder.
     */
    @Rule
    public final Host.StandIn standIn = new Host.StandIn(10);

    @After
    public void forgetLockTheme() {
        // mTheme is static on LockActivity, so a theme a lock screen loaded in one test would
        // otherwise still be there in the next.
        LockActivity.mTheme = null;
    }

    /** Pictures the stand-in's album holds. */
    private void pictures(String album, String... names) throws Exception {
        File dir = new File(standIn.data, "albums/" + album);
        dir.mkdirs();
        for (String name : names) {
            // Each picture is a black 300x500 JPEG. The tests only rely on its size, on its name
            // and on the local copy matching the served bytes.
            ImageIO.write(new BufferedImage(300, 500, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, name));
        }
    }

    @Test
    public void editorBackgroundFromFlickrAlbum() throws Exception {
        // Three pictures in one album, so the album grid should list one album and the picture
        // grid three pictures.
        pictures("Flickr/alice/holiday", "a.jpg", "b.jpg", "c.jpg");
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Host.start();
        EditActivity edit = Host.newTheme(main, 0);
        ThemeVO theme = edit.getIntent().getParcelableExtra("theme");

        edit.findViewById(R.id.button_menu).performClick();
        // Menu item 3 opens the background choices. Item 0 of those starts the album picker for a
        // result, which the next started activity shows.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(3);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        IntentForResult toAlbum = shadowOf(edit).getNextStartedActivityForResult();
        WebAlbumActivity album = Robolectric.buildActivity(WebAlbumActivity.class, toAlbum.intent).setup().get();
        ((EditText) album.findViewById(R.id.flickr_user_id)).setText("alice");
        album.findViewById(R.id.button_flickr_user_getit).performClick();
        GridView albums = album.findViewById(R.id.flickr_user_gridview);
        // The search runs in the background. The grid is ready once its adapter is set and the
        // loading dialog has closed.
        Host.waitUntil(() -> albums.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, albums.getAdapter().getCount());
        albums.performItemClick(null, 0, 0);
        // Picking the only album finishes the picker with a result for the editor.
        assertTrue(album.isFinishing());

        // Robolectric does not route activity results back on its own, so the album picker's
        // result is handed to the editor here. The editor answers by starting the picture picker.
        shadowOf(edit).receiveResult(toAlbum.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        IntentForResult toPictures = shadowOf(edit).getNextStartedActivityForResult();
        WebPictureActivity pictures = Robolectric.buildActivity(WebPictureActivity.class, toPictures.intent).setup().get();
        GridView pics = pictures.findViewById(R.id.web_picture_gridview);
        Host.waitUntil(() -> pics.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, pics.getAdapter().getCount());
        // The second and third pictures are selected. The URI list asserted below shows they are
        // b.jpg and c.jpg, with a.jpg left out.
        pics.performItemClick(null, 1, 1);
        pics.performItemClick(null, 2, 2);
        pictures.findViewById(R.id.button_web_picture_use_pictures).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog leads to the picker finishing, but not at once, so the test waits
        // for it.
        Host.waitUntil(pictures::isFinishing);

        shadowOf(edit).receiveResult(toPictures.intent, Activity.RESULT_OK, shadowOf(pictures).getResultIntent());
        edit.findViewById(R.id.button_menu).performClick();
        // Menu item 5 saves the theme and finishes the editor. The row is read only after that has
        // happened.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(5);
        Host.waitUntil(edit::isFinishing);

        ThemeVO saved = new DbUtils(app).findTheme(theme);
        // Saved as background 03, with the album user and a comma-joined list of the chosen
        // picture addresses in order.
        assertEquals("03", saved.getBackground());
        assertEquals("alice", saved.getBackgroundUserId());
        assertEquals(PHOTOS + "b.jpg," + PHOTOS + "c.jpg", saved.getBackgroundURI());
        File first = new File(LockUtils.getBgAlbumFolder("Flickr", theme.getThemeId(), "alice"), "b.jpg");
        assertEquals(first.getPath(), saved.getBackgroundPreviewPath());
        // The first chosen picture is downloaded into the theme's album folder 854 pixels high
        // instead of the served 500, so it was rescaled. The second is not fetched at save time.
        assertEquals(854, BitmapFactory.decodeFile(first.getPath()).getHeight());
        assertFalse(new File(first.getParentFile(), "c.jpg").exists());
    }

    @Test
    public void lockFetchesTheAlbumsNewPictures() throws Exception {
        pictures("Flickr/alice/holiday", "a.jpg", "b.jpg", "c.jpg");
        Application app = RuntimeEnvironment.getApplication();
        Host.start();
        DbUtils db = new DbUtils(app);
        // The first theme row, which exists once the app has started, is turned into an album
        // background by hand. Its album id is written as user.album.
        ThemeVO theme = db.selectTheme(null, null, null).get(0);
        theme.setBackground("02");
        theme.setBackgroundUserId("alice");
        theme.setBackgroundURI("alice.holiday");
        db.updateTheme(theme);
        File folder = new File(LockUtils.getBgAlbumFolder("Flickr", theme.getThemeId(), "alice"));
        // a.jpg already exists locally with bytes unlike the served picture. This shows that the
        // download keeps files it already has rather than fetching them again.
        byte[] kept = { 1, 2, 3 };
        Files.createDirectories(folder.toPath());
        Files.write(new File(folder, "a.jpg").toPath(), kept);

        // the lock SleepService starts at screen off
        Intent lock = new Intent(app, LockUtils.getLockActivity(app, theme)).putExtra("lock", true).putExtra("themeId", theme.getThemeId());
        // The lock activity is expected to schedule an alarm. The test fires it at once instead of
        // waiting for it to come due.
        ActivityController<? extends Activity> locked = Robolectric.buildActivity(LockUtils.getLockActivity(app, theme), lock).setup();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        Host.waitUntil(() -> alarms.peekNextScheduledAlarm() != null);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Lets the main looper run whatever firing the alarm queued, so any services it starts are
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        // Started services are taken in order until BgDlService turns up, skipping any others
        // started on the way. If it never starts, service becomes null and the loop ends in an
        // exception that fails the test.
        do {
            service = shadowOf(app).getNextStartedService();
        } while (!BgDlService.class.getName().equals(service.getComponent().getClassName()));
        // Robolectric records started services but does not run them, so BgDlService is built and
        // given the captured intent here.
        Robolectric.buildService(BgDlService.class, service).create().startCommand(0, 1);

        File album = new File(standIn.data, "albums/Flickr/alice/holiday");
        // The download counts as done when the local c.jpg has reached the served file's length.
        // b.jpg must then match byte for byte, and a.jpg must keep its own three bytes.
        Host.waitUntil(() -> new File(folder, "c.jpg").length() == new File(album, "c.jpg").length());
        assertArrayEquals(Files.readAllBytes(new File(album, "b.jpg").toPath()), Files.readAllBytes(new File(folder, "b.jpg").toPath()));
        assertArrayEquals(kept, Files.readAllBytes(new File(folder, "a.jpg").toPath()));
        // Ends the lock activity built for this test.
        locked.destroy();
    }

    @Test
    public void unknownUserMissingPictureAndNoServer() throws Exception {
        // A single picture, so that deleting it later leaves the album with nothing left to fetch.
        pictures("Flickr/alice/holiday", "a.jpg");
        Application app = RuntimeEnvironment.getApplication();
        Host.device();
        // as the editor's background menu starts it
        WebAlbumActivity album = Robolectric.buildActivity(WebAlbumActivity.class,
                new Intent(app, WebAlbumActivity.class).putExtra("providerType", ProviderFactory.PT_FLICKR)).setup().get();
        // An unknown user ends in a toast naming the id, with the loading dialog closed.
        search(album, "nobody");
        assertEquals("User nobody was not found.", ShadowToast.getTextOfLatestToast());

        // the picture is gone from the server by the time it is fetched
        Intent albumResult = new Intent(app, WebPictureActivity.class).putExtra("providerType", ProviderFactory.PT_FLICKR).putExtra("themeId", 1L)
                .putExtra("bgUserId", "alice").putExtra("bgAlbumId", "alice.holiday");
        // The picture picker is started directly on theme 1, with the extras the album picker's
        // result would carry.
        WebPictureActivity pictures = Robolectric.buildActivity(WebPictureActivity.class, albumResult).setup().get();
        Host.waitUntil(() -> ((GridView) pictures.findViewById(R.id.web_picture_gridview)).getAdapter() != null
                && !ShadowDialog.getLatestDialog().isShowing());
        // The file is removed after the grid has listed it, so fetching it from the server fails.
        new File(standIn.data, "albums/Flickr/alice/holiday/a.jpg").delete();
        pictures.findViewById(R.id.button_web_picture_use_album).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A failed album fetch shows get_album_error and leaves the picker open rather than
        // finishing it.
        Host.waitUntil(() -> app.getString(R.string.get_album_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pictures.isFinishing());

        // With the server stopped, a search reports no_network and still dismisses the loading
        // dialog.
        standIn.server.stop();
        search(album, "alice");
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Enters the user id, taps "get it" and waits for the loading dialog to close. */
    private static void search(WebAlbumActivity album, String user) {
        ((EditText) album.findViewById(R.id.flickr_user_id)).setText(user);
        // Counting toasts before the click lets the wait tell a new toast from an earlier one that
        // has the same text.
        int toasts = ShadowToast.shownToastCount();
        album.findViewById(R.id.button_flickr_user_getit).performClick();
        Host.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        // Each search outcome these tests cover ends with a toast and with the loading dialog
        // closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
