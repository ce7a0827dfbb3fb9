/*
 * Checks two widgets on the Robolectric application. ColorPickerView reports only colours picked
 * by touch. IconMenuAdapter fills a row's hint line only when a hint array is given.
 */
package com.selrelin.common.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdetor.lockbotfree.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void onlyATouchTellsTheColourListener() {
        ColorPickerView picker = new ColorPickerView(app, null);
        // Gives the view a 360 by 200 size so a touch position maps to a colour.
        picker.layout(0, 0, 360, 200);
        List<Integer> told = new ArrayList<>();
        picker.setOnColorChangedListener((view, color) -> told.add(color));
        // Setting the colour in code tells the listener nothing.
        picker.setColor(0xFF00FF00);
        assertEquals(0, told.size());

        long now = SystemClock.uptimeMillis();
        // A down touch at x 0, y 100 reports exactly one colour, opaque red.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 100, 0));
        assertEquals(1, told.size());
        assertEquals(0xFFFF0000, (int) told.get(0));
    }

    @Test
    public void menuRowsShowTheirHintOnlyWhenGiven() {
        FrameLayout parent = new FrameLayout(app);
        IconMenuAdapter styles = new IconMenuAdapter(app, R.array.style, R.array.style_hint, app.getResources().obtainTypedArray(R.array.style_icon));
        // The count follows the style array's eight entries. Row 3 shows entry 3 of both style and
        // style_hint.
        assertEquals(8, styles.getCount());
        View row = styles.getView(3, null, parent);
        assertEquals(app.getResources().getStringArray(R.array.style)[3], ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(app.getResources().getStringArray(R.array.style_hint)[3], ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // With hint array id 0 and no icons, the second text line is hidden with GONE.
        View plain = new IconMenuAdapter(app, R.array.editor_menu, 0).getView(0, null, parent);
        assertEquals(View.GONE, plain.findViewById(android.R.id.text2).getVisibility());
    }
}
