/*
 * Draws a clock face as the view's image and paints hour and minute hand drawables on top, each
 * rotated about the view's center by the current time. onTimeChanged reads the time into
 * fractional hours and minutes and requests a redraw, and the first onDraw calls it once so the
 * hands start at the right time. Dial and hands come either from a clock zip through AnalogClockVO
 * or from bundled drawables. Bitmaps loaded while a theme is set are scaled by that theme's scale
 * factor before use.
 */
package com.obdetor.lockbotfree.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.format.Time;
import android.util.AttributeSet;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.AnalogClockVO;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.GraphUtils;
import com.selrelin.common.utils.LogUtils;

import java.io.File;

public class AnalogClockView2 extends BaseStyleView {
    /**
     * Set by onTimeChanged; while true, onDraw recomputes each hand's bounds from its intrinsic
     * size.
     */
    private boolean mChanged;
    private float mHour;
    private float mMinutes;

    private Drawable mHourHand;
    private Drawable mMinuteHand;

    private Time mCalendar;

    private boolean isInit = false;

    public AnalogClockView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AnalogClockView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnalogClockView2(Context context) {
        super(context);
        init();
    }

    @Override
    protected void init() {
        super.init();

        this.enableTimeNotify();
        mCalendar = new Time();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // mHour and mMinutes start at 0, so the first draw reads the time before painting the
        // hands.
        if (!isInit) {
            onTimeChanged();
            isInit = true;
        }
        super.onDraw(canvas);

        boolean changed = mChanged;

        int availableWidth = this.getWidth();
        int availableHeight = this.getHeight();

        int x = availableWidth / 2;
        int y = availableHeight / 2;

        final Drawable hourHand = mHourHand;
        if (hourHand != null) {
            canvas.save();
            // One full turn per 12 hours: at 3:30 mHour is 3.5, giving 105 degrees, and an
            // afternoon value such as 15.5 gives 465 degrees, the same position.
            canvas.rotate(mHour / 12.0f * 360.0f, x, y);
            if (changed) {

                int w = hourHand.getIntrinsicWidth();
                int h = hourHand.getIntrinsicHeight();

                // Centers the hand on the view's center, so hand images rotate about their own
                // image center.
                hourHand.setBounds(x - (w / 2), y - (h / 2), x + (w / 2), y
                        + (h / 2));
            }
            hourHand.draw(canvas);
            // Restoring after each hand keeps the hour rotation from adding onto the minute
            // rotation.
            canvas.restore();
        }

        final Drawable minuteHand = mMinuteHand;
        if (minuteHand != null) {
            canvas.save();
            // One turn per 60 minutes, so 30 minutes gives 180 degrees.
            canvas.rotate(mMinutes / 60.0f * 360.0f, x, y);
            if (changed) {

                int w = minuteHand.getIntrinsicWidth();
                int h = minuteHand.getIntrinsicHeight();

                minuteHand.setBounds(x - (w / 2), y - (h / 2), x + (w / 2), y
                        + (h / 2));
            }
            minuteHand.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public void setTheme(ThemeVO theme) {
        super.setTheme(theme);
    }

    public void loadClock(String clockPath) {
        try {

            // Handle Load Default
            if (clockPath == null || !new File(clockPath).exists()) {
                LogUtils.e(TAG, "Analog Clock Zip Not Found, Load Default: "
                        + clockPath);
                loadDefaultClock();
                return;
            }

            AnalogClockVO vo = AnalogClockVO.loadClock(new File(clockPath),
                    this.getContext());

            loadDialImage(vo.getDialBitmap());
            loadHourHand(vo.getHourBitmap());
            loadMinuteHand(vo.getMinuteBitmap());

        } catch (Exception e) {
            LogUtils.e(TAG, "", e);
            // Any failure while reading the zip, including a null result from AnalogClockVO, ends
            // here with the default clock.
            loadDefaultClock();
        }
        invalidate();
    }

    public void loadDefaultClock() {
        this.setImageResource(R.drawable.clock_dial);
        mHourHand = getResources().getDrawable(R.drawable.clock_hand_hour);
        mMinuteHand = getResources().getDrawable(R.drawable.clock_hand_minute);
    }

    public void loadDialImage(Bitmap bm) {

        // A null bitmap is ignored and the current dial stays; a scale of exactly 1 skips scaling.
        if (bm != null) {
            if (mTheme != null) {
                float scale = LockUtils.getThemeScale(
                        getContext(), mTheme.getThemeVersion());
                if (scale != 1) {
                    bm = GraphUtils.scaleBitmap(bm, scale);
                }
            }
            this.setImageBitmap(bm);
        }
    }

    public void loadHourHand(Bitmap bm) {
        if (bm != null) {
            if (mTheme != null) {
                float scale = LockUtils.getThemeScale(
                        getContext(), mTheme.getThemeVersion());
                if (scale != 1) {
                    bm = GraphUtils.scaleBitmap(bm, scale);
                }
            }
            mHourHand = new BitmapDrawable(bm);
            invalidate();
        }
    }

    public void loadMinuteHand(Bitmap bm) {
        if (bm != null) {
            if (mTheme != null) {
                float scale = LockUtils.getThemeScale(
                        getContext(), mTheme.getThemeVersion());
                if (scale != 1) {
                    bm = GraphUtils.scaleBitmap(bm, scale);
                }
            }
            mMinuteHand = new BitmapDrawable(bm);
            invalidate();
        }
    }

    @Override
    public void onTimeChanged() {
        // Seconds feed into the minute hand and minutes into the hour hand so both move smoothly:
        // 14:45:30 gives mMinutes = 45.5 and mHour about 14.76.
        mCalendar.setToNow();

        int hour = mCalendar.hour;
        int minute = mCalendar.minute;
        int second = mCalendar.second;

        mMinutes = minute + second / 60.0f;
        mHour = hour + mMinutes / 60.0f;
        mChanged = true;
        invalidate();
    }

    @Override
    protected void onRecycle() {
        // Only the hands are released here; the dial image set on the view is left alone.
        if (mHourHand != null) {
            mHourHand.setCallback(null);
            mHourHand = null;
        }

        if (mMinuteHand != null) {
            mMinuteHand.setCallback(null);
            mMinuteHand = null;
        }

    }

}
