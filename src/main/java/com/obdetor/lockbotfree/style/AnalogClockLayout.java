/*
 * Hosts the analog clock child view and places it by scrolling its own content so the clock's
 * center lands on a point stored in the theme. setTheme hands the theme to the clock and hides
 * this layout for clock types "00", "02", "03" and "04". For "01" it starts LoadImgTask, which
 * decodes the clock images off the UI thread and then applies the stored center. In touch states 2
 * and 3 the clock gets an edit background and can be dragged. onSave writes the current center
 * back into the theme and into initCenterX/initCenterY, which onCancel and scrollY use as their
 * reference point.
 */
package com.obdetor.lockbotfree.style;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.activity.EditActivity;
import com.obdetor.lockbotfree.vo.AnalogClockVO;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;

import java.io.File;

public class AnalogClockLayout extends BaseStyleLayout {
	/**
	 * Clock center in layout coordinates, as last loaded from the theme or saved; onCancel returns
	 * here and scrollY offsets from it.
	 */
	private long initCenterX = 0;
	private long initCenterY = 0;

	public AnalogClockLayout(Context context) {
		super(context);
		init();
	}

	public AnalogClockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AnalogClockLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	public void setHandler(Handler mHandler) {
		super.setHandler(mHandler);

		AnalogClockView2 ac = (AnalogClockView2) this
				.findViewById(R.id.analog_clock);
		ac.setHandler(mHandler);
	}

	@Override
	public void setTheme(ThemeVO theme) {
		super.setTheme(theme);

		AnalogClockView2 ac = (AnalogClockView2) this
				.findViewById(R.id.analog_clock);
		ac.setTheme(mTheme);

		String clockType = theme.getClock();
		if ("00".equals(clockType)) {
			this.setVisibility(View.GONE);
		} else if ("01".equals(clockType)) {
			// This branch leaves this layout's visibility unchanged; the clock view itself is made
			// visible once LoadImgTask finishes.
			StopWatchUtils stopWatch = StopWatchUtils.init("Decode");
			stopWatch.start("Theme");
			new LoadImgTask().execute((Void) null);
			stopWatch.stopAndPrint(TAG);
		} else if ("02".equals(clockType)) {
			this.setVisibility(View.GONE);
		} else if ("03".equals(clockType)) {
			this.setVisibility(View.GONE);
		} else if ("04".equals(clockType)) {
			this.setVisibility(View.GONE);
		}
	}

	public void reloadClockResource() {

		// Unlike LoadImgTask, this loads on the calling thread and does not reposition; loadClock
		// falls back to the default clock when the path is null or the file is missing.
		AnalogClockView2 ac = (AnalogClockView2) this
				.findViewById(R.id.analog_clock);
		ac.loadClock(mTheme.getClockZipPath());
	}

	public void scrollY(int y) {
		// Keeps the saved center's x and moves the clock up by y, so a saved center of (200, 300)
		// with y = 40 places it at (200, 260).
		setupLocation(initCenterX, initCenterY - y);
	}

	private void setupLocation(long x, long y) {
		AnalogClockView2 ac = (AnalogClockView2) this
				.findViewById(R.id.analog_clock);
		LogUtils.d(TAG, "Analog Clock: " + ac.getWidth() + ", " + ac.getHeight());
		// Turns a center into the clock's top-left corner and scrolls by its negative, which
		// shifts the content right and down: a 100 by 100 clock centered at (200, 300) gives ix =
		// 150, iy = 250 and scrollTo(-150, -250).
		float ix = x - ac.getWidth() / 2;
		float iy = y - ac.getHeight() / 2;
		this.scrollTo((int) -ix, (int) -iy);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (mTouchState == 2) {
			return mDetector.onTouchEvent(ev);
		} else if (mTouchState == 3) {
			return mDetector.onTouchEvent(ev);
		} else if (mTouchState == 1) {
			return super.onTouchEvent(ev);
		} else {
			return super.onTouchEvent(ev);
		}
	}

	@Override
	public boolean onClick(MotionEvent ev) {

		if (mTouchState == 2) {
			if (isHit(R.id.analog_clock, ev)) {
				// The click message goes out only for a click on the clock in state 2.
				mHandler.sendMessage(Message.obtain(mHandler, EditActivity.MSG_ANALOG_CLOCK_CLICK));
				return true;
			}
		} else if (mTouchState == 3) {
			return false;
		}
		return false;
	}

	@Override
	public boolean onMove(MotionEvent e1, MotionEvent e2, float scrollX,
			float scrollY, int moveCount) {

		return onEditTouchEvent(e1, e2, scrollX, scrollY, moveCount);
	}

	@Override
	public void onMove(int scrollX, int scrollY) {

		View v = this.findViewById(R.id.analog_clock);

		// These deltas are negated before moveBy, whereas the MotionEvent overload passes its
		// scroll values through unchanged.
		if (mTouchState == 2) {
			moveBy(this, v, -scrollX, -scrollY);
		} else if (mTouchState == 3) {
			moveBy(this, v, -scrollX, -scrollY);
		}
	}

	// 取消重回
	@Override
	protected void onCancel() {
		this.setupLocation(initCenterX, initCenterY);
	}

	@Override
	protected void onSave() {

		View v = this.findViewById(R.id.analog_clock);
		// Inverse of setupLocation: a scroll of (-150, -250) with a 100 by 100 clock gives back a
		// center of (200, 300).
		initCenterX = (-this.getScrollX()) + v.getWidth() / 2;
		initCenterY = (-this.getScrollY()) + v.getHeight() / 2;

		mTheme.setClockCenterX(initCenterX);
		mTheme.setClockCenterY(initCenterY);

		LogUtils.d(
				TAG,
				"Analog Clock Save: " + mTheme.getClockCenterX() + ","
						+ mTheme.getClockCenterY());
	}

	@Override
	public void setTouchState(int state) {
		super.setTouchState(state);

		View contentLayout = this.findViewById(R.id.analog_clock);

		// Only the editing states 2 and 3 show the edit frame; any other state clears the
		// background.
		if (state == 2) {
			contentLayout.setBackgroundResource(R.drawable.edit_layout_bg);
		} else if (state == 3) {
			contentLayout.setBackgroundResource(R.drawable.edit_layout_bg);
		} else {
			contentLayout.setBackgroundDrawable(null);
		}
	}

	private boolean onEditTouchEvent(MotionEvent e1, MotionEvent e2,
			float scrollX, float scrollY, int moveCount) {
		boolean handled = false;

		// A non-zero moveCount keeps the drag going after the finger leaves the clock.
		if (moveCount != 0 || isHit(R.id.analog_clock, e2)) {
			View v = this.findViewById(R.id.analog_clock);

			final int action = e2.getAction();
			// MOVE and UP both move the clock and report the event handled; DOWN and any other
			// action leave handled false.
			switch (action) {
			case MotionEvent.ACTION_MOVE:

				this.moveBy(this, v, scrollX, scrollY);
				handled = true;
				break;
			case MotionEvent.ACTION_UP:

				this.moveBy(this, v, scrollX, scrollY);
				handled = true;
				break;
			case MotionEvent.ACTION_DOWN:
				break;
			}
		}

		return handled;
	}

	@Override
	protected void onRecycle() {
		AnalogClockView2 ac = (AnalogClockView2) findViewById(R.id.analog_clock);
		ac.recycle();
	}

	private class LoadImgTask extends AsyncTask<Void, Void, AnalogClockVO> {

		@Override
		protected AnalogClockVO doInBackground(Void... arg0) {
			// Stays null when the path is null, the file is missing or loading throws, which makes
			// onPostExecute fall back to the default clock.
			AnalogClockVO vo = null;
			try {

				String clockZipPath = mTheme.getClockZipPath();
				if (clockZipPath != null) {
					File f = new File(clockZipPath);
					if (f.exists()) {
						vo = AnalogClockVO
								.loadClock(f, getContext());
					}
				}

			} catch (Exception e) {
                LogUtils.e(TAG, "", e);
            }
			return vo;
		}

		@Override
		protected void onPostExecute(com.obdetor.lockbotfree.vo.AnalogClockVO clock) {
			AnalogClockView2 ac = (AnalogClockView2) findViewById(R.id.analog_clock);
			if (clock == null) {
				ac.loadDefaultClock();
			} else {
				ac.loadDialImage(clock.getDialBitmap());
				ac.loadHourHand(clock.getHourBitmap());
				ac.loadMinuteHand(clock.getMinuteBitmap());
			}			
			
			// The stored center y is shifted up by the amount adjustClockTop returns before the
			// clock is positioned.
			int top = adjustClockTop();
			initCenterX = mTheme.getClockCenterX();
			initCenterY = mTheme.getClockCenterY() - top;

			// Positions from the dial drawable's intrinsic size rather than from the view's width
			// and height, which setupLocation uses.
			float ix = initCenterX - ac.getDrawable().getIntrinsicWidth()/2;
			float iy = initCenterY - ac.getDrawable().getIntrinsicHeight()/2;
			
			scrollTo((int) -ix, (int) -iy);
			
			ac.setVisibility(View.VISIBLE);
		}
	}
}
