package com.obdetor.lockbotfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.obdetor.lockbotfree.consts.LockConsts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The Eclair and Froyo lock screens switch the ringer (silent or vibrate per silent_mode) and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundSwitchTest {

    @Test
    public void soundSliderSwitchesRingerPerSilentMode() throws Exception {
        Application app = Host.firstRun();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

        // Eclair: the sound circle (two steps right of the unlock circle) dragged to the left end
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("silent_mode", "00").commit();
        Activity eclair = SliderUnlockTest.showStyle(app, "03");
        float[] unlock = SliderUnlockTest.unlockPath(eclair, "03");
        float soundX = unlock[0] + eclair.findViewById(R.id.eclair_slider).getWidth() * 3 / 4f;
        float[] sound = {soundX, unlock[1], 0, unlock[1]};
        SliderUnlockTest.drag(eclair, "03", sound);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        SliderUnlockTest.drag(eclair, "03", sound);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertFalse(eclair.isFinishing());
        // a lock screen shown while the ringer is off draws the sound-off circle
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        View slider = SliderUnlockTest.showStyle(app, "03").findViewById(R.id.eclair_slider);
        Bitmap shown = Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888);
        slider.draw(new Canvas(shown));
        Bitmap off = BitmapFactory.decodeResource(app.getResources(), R.drawable.eclair_sound_off);
        float[] o = SliderUnlockTest.origin(slider);
        assertEquals(off.getPixel(off.getWidth() / 2, off.getHeight() / 2), shown.getPixel((int) (soundX - o[0]), (int) (unlock[1] - o[1])));
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

        // Froyo: the sound tab dragged to the left, with silent_mode unset (vibrate)
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("silent_mode").commit();
        Activity froyo = SliderUnlockTest.showStyle(app, "04");
        float[] tab = SliderUnlockTest.center(froyo, R.id.froyo_sound_on);
        float[] left = {tab[0], tab[1], 0, tab[1]};
        SliderUnlockTest.drag(froyo, "04", left);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        SliderUnlockTest.drag(froyo, "04", left);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertFalse(froyo.isFinishing());

        // presses the system cancels put both tabs back: the unlock drag still unlocks
        cancelledPress(froyo, tab);
        cancelledPress(froyo, SliderUnlockTest.center(froyo, R.id.froyo_unlock));
        SliderUnlockTest.drag(froyo, "04", SliderUnlockTest.unlockPath(froyo, "04"));
        assertTrue(froyo.isFinishing());
    }

    /** A press at p on the Froyo lock screen, held, then the cancel the system sends instead of a release. */
    private static void cancelledPress(Activity froyo, float[] p) {
        View slider = froyo.findViewById(LockConsts.SLIDER_VIEW_ID_MAP.get("04"));
        float[] o = SliderUnlockTest.origin(slider);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL}) {
            MotionEvent e = MotionEvent.obtain(down, down, action, p[0] - o[0], p[1] - o[1], 0);
            slider.dispatchTouchEvent(e);
            e.recycle();
            // the held press lets the other tab slide out of the way
            for (int i = 0; i < 20; i++) {
                SliderUnlockTest.frame(froyo);
            }
        }
    }
}
