package com.obdetor.lockbotfree;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obdetor.lockbotfree.activity.LockActivity;
import com.obdetor.lockbotfree.consts.LockConsts;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.ThemeVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collection;

/** A drag of each style's slider, as a user makes it on the lock screen, unlocks. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SliderUnlockTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "style {0}")
    public static Collection<Object[]> styles() {
        return Arrays.asList(new Object[][] {{"01"}, {"02"}, {"03"}, {"04"}, {"05"}, {"06"}, {"07"}, {"08"}});
    }

    private final String style;

    public SliderUnlockTest(String style) {
        this.style = style;
    }

    @Test
    public void dragUnlocks() throws Exception {
        Activity lock = showStyle(Host.firstRun(), style);

        drag(lock, style, unlockPath(lock, style));

        assertTrue(lock.isFinishing());
    }

    /** The lock screen of the style's default theme, as SleepService starts it, with its images loaded. */
    static Activity showStyle(Application app, String style) throws ClassNotFoundException {
        ThemeVO theme = Host.theme(style);
        LockActivity.mTheme = null;
        Activity lock = Host.showLock(new Intent(app, LockUtils.getLockActivity(app, theme)).putExtra("lock", true)
                .putExtra("themeId", theme.getThemeId()));
        Host.waitForAsyncTasks();
        frame(lock);
        return lock;
    }

    /** Start and end of the unlock drag in window coordinates, where this style shows its handle. */
    static float[] unlockPath(Activity a, String style) {
        float dp = a.getResources().getDisplayMetrics().density;
        switch (style) {
        case "01": { // iPhone: the knob across the bar to the right
            float[] c = center(a, R.id.iphone_slider);
            return new float[] {c[0], c[1], c[0] + 320 * dp, c[1]};
        }
        case "02": { // Hero: the bar down to the bottom
            float[] c = center(a, R.id.hero_slider);
            return new float[] {c[0], c[1], c[0], a.findViewById(R.id.hero_slider_root).getHeight()};
        }
        case "03": { // Eclair: the unlock circle (at 1/8 of the width on the arc) to the right end
            View v = a.findViewById(R.id.eclair_slider);
            float r = a.getResources().getDimension(R.dimen.eclair_circle_radius);
            float x = v.getWidth() / 8f;
            float dx = x - v.getWidth() / 2f;
            float y = (float) (r - Math.sqrt(r * r - dx * dx)) + a.getResources().getDimension(R.dimen.eclair_circle_padding_top);
            float[] o = origin(v);
            return new float[] {o[0] + x, o[1] + y, o[0] + v.getWidth(), o[1] + y};
        }
        case "04": { // Froyo: the unlock tab to the right
            float[] c = center(a, R.id.froyo_unlock);
            return new float[] {c[0], c[1], c[0] + 320 * dp, c[1]};
        }
        case "05": { // X10: the arrow at the bottom, up along the arc round the right corner
            View v = a.findViewById(R.id.x10_slider);
            float r = a.getResources().getDimension(R.dimen.x10_slider_radius);
            float[] o = origin(v);
            float bottom = o[1] + v.getHeight();
            float right = o[0] + v.getWidth();
            float arrow = a.getResources().getDimension(R.dimen.x10_arrow_height) / 2
                    + a.getResources().getDimension(R.dimen.x10_slider_vertical_padding);
            return new float[] {right - r, bottom - arrow, right - r * 0.4f, bottom - r * 0.9f};
        }
        case "06": { // Galaxy: the slider pulled away
            float[] c = center(a, R.id.galaxy_slider);
            return new float[] {c[0], c[1], c[0], c[1] + 200 * dp};
        }
        case "07": // Honeycomb: the halo in the middle out to the ring
            float[] c = center(a, R.id.honeycomb_slider);
            return new float[] {c[0], c[1], c[0] + 140 * dp, c[1]};
        default: { // Ice Cream Sandwich: the lock in the circle onto the unlock icon at its right
            View v = a.findViewById(R.id.icecream_slider);
            float[] o = origin(v);
            float x = o[0] + v.getWidth() / 2f;
            float y = o[1] + (v.getHeight() + 96 * dp) / 2;
            return new float[] {x, y, x + 118 * dp, y};
        }
        }
    }

    static float[] origin(View v) {
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        return new float[] {loc[0], loc[1]};
    }

    static float[] center(Activity a, int id) {
        View v = a.findViewById(id);
        float[] o = origin(v);
        return new float[] {o[0] + v.getWidth() / 2f, o[1] + v.getHeight() / 2f};
    }

    /** Draws one frame of the lock screen, as the display would between touch events. */
    static void frame(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** Down at the start, ten moves, up at the end, dispatched to the style's slider view; then frames until it settles. */
    static void drag(Activity a, String style, float[] p) {
        View slider = a.findViewById(LockConsts.SLIDER_VIEW_ID_MAP.get(style));
        float[] o = origin(slider);
        long down = SystemClock.uptimeMillis();
        int steps = 10;
        for (int i = 0; i <= steps + 1; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, steps) / (float) steps;
            MotionEvent e = MotionEvent.obtain(down, down + 20 * i, action,
                    p[0] + (p[2] - p[0]) * f - o[0], p[1] + (p[3] - p[1]) * f - o[1], 0);
            slider.dispatchTouchEvent(e);
            e.recycle();
            Host.waitUntil(() -> true);
            frame(a);
        }
        for (int i = 0; i < 20; i++) {
            frame(a);
        }
        Host.waitUntil(() -> true);
    }
}
