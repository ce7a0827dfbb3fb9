/*
 * Drives MusicController against an in-process playback service, wired the way a caller wires it.
 * start() stores the player setting and builds a service holding two tracks. It registers that
 * service's binder so that binding to the player component returns it, and it forwards every
 * broadcast that matches the controller's filter to controller.onReceive. The listener appends
 * each SongInfo to songs, so the tests read the reports in the order they arrived. One test
 * follows a pause, a play and two skips through to destroy, and the other shows that setting "00"
 * leaves the filter with no actions.
 */
package com.obdetor.lockbotfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.music.IMediaPlaybackService;
import com.android.music.MediaPlaybackService;
import com.obdetor.lockbotfree.utils.MusicController;
import com.obdetor.lockbotfree.utils.MusicController.SongInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** MusicController as a caller uses it, with the music player (stubs/) running beside the app. */
@RunWith(RobolectricTestRunner.class)
public class MusicControllerTest {
    /**
     * Holds every SongInfo the controller reports, in arrival order; the tests count deliveries by
     * its size.
     */
    private final List<SongInfo> songs = new ArrayList<>();
    private Application app;
    private IMediaPlaybackService player;
    private IntentFilter filter;

    /**
     * The player holds two tracks and plays; Robolectric binds its service for the component MusicController
     * asks for. The caller then forwards the broadcasts of the filter MusicController fills.
     */
    private MusicController start(String setting) throws Exception {
        app = Host.device();
        // commit() writes the value synchronously, so it is in place before the controller is
        // built and asked to fill its filter.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("music_player", setting).commit();
        MediaPlaybackService service = Robolectric.buildService(MediaPlaybackService.class).create().get();
        service.addTrack("Artist A", "Album A", "Song 1");
        service.addTrack("Artist B", "Album B", "Song 2");
        // A second onBind(null) call below supplies the binder for the bind mapping; both talk to
        // the same service object.
        player = IMediaPlaybackService.Stub.asInterface(service.onBind(null));
        // The player starts out playing, so the first change the test makes (a pause) produces the
        // first report.
        player.play();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setClassName("com.android.music", "com.android.music.MediaPlaybackService"),
                new ComponentName("com.android.music", "com.android.music.MediaPlaybackService"), service.onBind(null));

        MusicController controller = new MusicController(app);
        controller.setOnMusicStateChangedListener(songs::add);
        filter = new IntentFilter();
        // The controller chooses which actions go into the filter; with "00" it adds none, so the
        // receiver registered next matches nothing.
        controller.addReceiverAction(filter);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                controller.onReceive(context, intent);
            }
        }, filter, Context.RECEIVER_EXPORTED);
        // Runs the main-looper work queued by construction and registration before the test issues
        // any player command.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void playerBroadcastsBecomeSongInfoUntilDestroy() throws Exception {
        MusicController controller = start("01");
        // The player's broadcasts arrive after each change, as on a device.
        player.pause();
        // Each command is followed by a wait for exactly one more report, so list index i matches
        // the i-th command.
        Host.waitUntil(() -> songs.size() == 1);
        player.play();
        Host.waitUntil(() -> songs.size() == 2);
        player.next();
        Host.waitUntil(() -> songs.size() == 3);
        player.next();
        Host.waitUntil(() -> songs.size() == 4);
        // The pause and the resume keep Song 1, and the first next switches to Song 2 while
        // playing. The second next, with only two tracks loaded, is expected to report STATE_STOP
        // still on Song 2.
        int[] states = {SongInfo.STATE_PAUSE, SongInfo.STATE_PLAY, SongInfo.STATE_PLAY, SongInfo.STATE_STOP};
        String[] tracks = {"Song 1", "Song 1", "Song 2", "Song 2"};
        for (int i = 0; i < 4; i++) {
            assertEquals(states[i], songs.get(i).getState());
            assertEquals(tracks[i], songs.get(i).getTrackName());
            assertTrue(songs.get(i).isShouldShowPlayer());
        }
        assertEquals("Artist B", songs.get(2).getArtistName());
        assertEquals("Album B", songs.get(2).getAlbumName());

        // destroy must release the one service connection and stop deliveries: a play after it,
        // with the looper drained, leaves the count at four.
        controller.destroy(app);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        player.play();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, songs.size());
    }

    @Test
    public void settingNoneListensToNoPlayer() throws Exception {
        start("00");
        // With no actions in the filter, the pause and next below reach no receiver, so the
        // listener is never called.
        assertEquals(0, filter.countActions());
        player.pause();
        player.next();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, songs.size());
    }
}
