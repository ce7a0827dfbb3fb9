/*
 * Lays out a slide-to-unlock control whose slider image moves horizontally inside a container
 * view, with editing support for moving the slider or its background vertically. mTouchState picks
 * the behavior: 1 drags the slider on the lock screen, 2 drags the slider while editing and 3
 * drags the background, with gestures routed through mDetector into onMove and onClick. Releasing
 * the slider at its far end sends MSG_UNLOCK through mHandler. Releasing it short of that starts a
 * back-slide animation driven by onDraw and invalidate. setTheme loads both images on a background
 * task and resets the container's scroll to the starting position.
 */
package com.obdetor.lockbotfree.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.activity.EditActivity;
import com.obdetor.lockbotfree.activity.LockActivity;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;
import com.selrelin.common.utils.SysUtils;

public class IphoneSliderLayout extends BaseStyleLayout {

	/**
	 * Values for mState; only the back-slide animation run by onDraw uses a state other than
	 * ready.
	 */
	private static final int STATE_READY = 0;
	private static final int STATE_BACK_SLIDING = 2;

	/**
	 * Scroll X of the container at rest. Set to -mPadding so the slider starts mPadding pixels in
	 * from the left, and used as the upper clamp while dragging.
	 */
	private int mInitScrollX = 0;
	private int mState = STATE_READY;
	private int mPadding = 0;

	public IphoneSliderLayout(Context context) {
		super(context);
		init();
	}

	public IphoneSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IphoneSliderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		super.init();

		// Needed because onDraw drives the back-slide animation; a view group skips onDraw by
		// default.
		setWillNotDraw(false);

		mPadding = (int) getResources().getDimension(R.dimen.iphone_slider_padding);
	}

	@Override
	public void setTheme(ThemeVO theme) {
		StopWatchUtils sw = StopWatchUtils.init("Decode iPhone");
		super.setTheme(theme);

		sw.start("Load");
		// Images are decoded off the UI thread and handed to the views through onProgressUpdate,
		// so setTheme returns before they appear.
		new LoadImgTask().execute();

		sw.start("Pos");
		mInitScrollX = -mPadding;
		setupLocation();

		sw.stopAndPrint(TAG);
	}

	private void setupLocation() {
		findViewById(R.id.iphone_slider_outer).scrollTo(mInitScrollX, 0);
	}

	public void reloadSliderBg() {
		String filePath = mTheme.getSliderBgPath();
		ImageView sliderBg = (ImageView) findViewById(R.id.iphone_slider_bg);
		Bitmap img = decodeImg(filePath, R.drawable.iphone_slider_bg, 480);
		sliderBg.setImageBitmap(img);

	}

	public void reloadSlider() {
		String filePath = mTheme.getSliderIPhonePath();
		ImageView slider = (ImageView) findViewById(R.id.iphone_slider);
		int sampleSize = SysUtils.dip2Px(getContext(), slider.getWidth());
		Bitmap img = decodeImg(filePath, R.drawable.iphone_slider, sampleSize);
		slider.setImageBitmap(img);
	}

	@Override
	protected void onCancel() {
		setupLocation();
	}

	@Override
	protected void onSave() {
	}

	@Override
	protected void onRecycle() {
	}

	@Override
	public void onMove(int dx, int dy) {
		View outer = findViewById(R.id.iphone_slider_outer);
		if (mTouchState == 2) {
			View move = findViewById(R.id.iphone_slider);
			moveBy(outer, move, 0, -dy);
		} else if (mTouchState == 3) {
			View move = findViewById(R.id.iphone_slider_bg);
			moveBy(outer, move, 0, -dy);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// States 1, 2 and 3 all hand the event to mDetector, which calls back onMove and onClick;
		// any other state falls back to default view handling.
		if (mTouchState == 2) {
			return mDetector.onTouchEvent(event);
		} else if (mTouchState == 3) {
			return mDetector.onTouchEvent(event);
		} else if (mTouchState == 1) {
			return mDetector.onTouchEvent(event);
		} else {
			return super.onTouchEvent(event);
		}
	}

	@Override
	public boolean onMove(MotionEvent e1, MotionEvent e2, float dx, float dy, int moveCount) {
		if (mTouchState == 2) {
			return onEditTouchEvent(e1, e2, dx, dy, moveCount);
		} else if (mTouchState == 3) {
			return onEditBgTouchEvent(e1, e2, dx, dy, moveCount);
		} else if (mTouchState == 1) {
			return onLockScreenTouchEvent(e1, e2, dx, dy, moveCount);
		} else {
			return false;
		}
	}

	private boolean onEditTouchEvent(MotionEvent e1, MotionEvent e2, float dx, float dy, int moveCount) {
		boolean res = false;
		View outer = findViewById(R.id.iphone_slider_outer);
		// In edit mode the hit test uses the current event. A non-zero moveCount skips the test.
		if (moveCount != 0 || isHit(R.id.iphone_slider, e2)) {
			int action = e2.getAction();
			if (action == MotionEvent.ACTION_MOVE) {
				moveBy(outer, findViewById(R.id.iphone_slider), 0, dy);
				res = true;
			} else if (action == MotionEvent.ACTION_UP) {
				// Stores the slider's vertical offset in the theme on release; the scroll is
				// negated, so a scroll Y of -20 is saved as 20.
				mTheme.setSliderTop(-outer.getScrollY());
				res = true;
			}
		}
		return res;
	}

	private boolean onEditBgTouchEvent(MotionEvent e1, MotionEvent e2, float dx, float dy, int moveCount) {
		boolean res = false;
		View outer = findViewById(R.id.iphone_slider_bg);
		if (moveCount != 0 || isHit(R.id.iphone_slider_bg, e2)) {
			int action = e2.getAction();
			if (action == MotionEvent.ACTION_MOVE) {
				moveBy(outer, findViewById(R.id.iphone_slider_bg), 0, dy);
				res = true;
			} else if (action == MotionEvent.ACTION_UP) {
				mTheme.setSliderBgTop(-outer.getScrollY());
				res = true;
			}
		}
		return res;
	}

	private boolean onLockScreenTouchEvent(MotionEvent e1, MotionEvent e2, float dx, float dy, int moveCount) {
		boolean res = false;
		// Unlike edit mode, the hit test uses the gesture's first event, so a drag counts only if
		// it began on the slider; after the first move the test is skipped.
		if (moveCount != 0 || isHit(R.id.iphone_slider, e1)) {
			View outer = findViewById(R.id.iphone_slider_outer);
			int action = e2.getAction();
			if (action == MotionEvent.ACTION_MOVE) {
				// Clamps the new scroll between getRightest() and mInitScrollX. For example, a
				// 480-pixel layout with mPadding 10 and a 100-pixel slider gives a range of -370
				// to -10.
				float scrollToX = outer.getScrollX() + dx;
				int rightest = getRightest();
				if (scrollToX > mInitScrollX) {
					scrollToX = mInitScrollX;
				} else if (scrollToX < rightest) {
					scrollToX = rightest;
				}
				outer.scrollTo((int) scrollToX, 0);
				LogUtils.d(TAG, "Touch Padding, ScrollX: " + dx + ", Rightest: " + rightest + ", ScrollToX: "
						+ scrollToX);
				res = true;
			} else if (action == MotionEvent.ACTION_UP) {
				// Unlocks only when the slider reached the clamp limit; any release short of it
				// animates back.
				if (outer.getScrollX() <= getRightest()) {
					// slid all the way: unlock
					mHandler.sendMessage(Message.obtain(mHandler, LockActivity.MSG_UNLOCK));
				} else {
					mState = STATE_BACK_SLIDING;
					invalidate();
				}
				res = true;
			}
		}
		return res;
	}

	/**
	 * Returns the most negative scroll X the container may reach, which puts the slider's right
	 * edge mPadding from the layout's right edge: 480 - 10 - 100 = 370, returned as -370.
	 */
	private int getRightest() {
		int width = findViewById(R.id.iphone_slider).getWidth();
		int rightest = getWidth() - mPadding - width;
		return -rightest;
	}

	/**
	 * A tap on the view being edited sends MSG_IPHONE_SLIDER_CLICK. Taps elsewhere are not consumed.
	 */
	@Override
	public boolean onClick(MotionEvent event) {
		if (mTouchState == 3) {
			if (isHit(R.id.iphone_slider_bg, event)) {
				mHandler.sendMessage(Message.obtain(mHandler, EditActivity.MSG_IPHONE_SLIDER_CLICK));
				return true;
			}
		} else if (mTouchState == 2) {
			if (isHit(R.id.iphone_slider, event)) {
				mHandler.sendMessage(Message.obtain(mHandler, EditActivity.MSG_IPHONE_SLIDER_CLICK));
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mState == STATE_BACK_SLIDING) {
			View outer = findViewById(R.id.iphone_slider_outer);
			int scrollX = outer.getScrollX();
			if (scrollX < mInitScrollX) {
				// Moves 40 pixels toward the rest position per frame and schedules another draw.
				// From -200 with rest -10 the steps are -160, -120, -80, -40, -10, and the next
				// frame sets the state back to ready.
				scrollX += 40;
				scrollX = Math.min(scrollX, mInitScrollX);
				outer.scrollTo(scrollX, 0);
				invalidate();
			} else {
				mState = STATE_READY;
			}
		}
	}

	private class LoadImgTask extends AsyncTask<Void, Bitmap, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			String filePath = mTheme.getSliderBgPath();
			Bitmap img = decodeImg(filePath, R.drawable.iphone_slider_bg, 480);
			// The two-slot array tells onProgressUpdate which view an image belongs to; the null
			// slot is skipped.
			publishProgress(img, null);

			filePath = mTheme.getSliderIPhonePath();
			ImageView slider = (ImageView) findViewById(R.id.iphone_slider);
			int sampleSize = SysUtils.dip2Px(getContext(), slider.getWidth());
			img = decodeImg(filePath, R.drawable.iphone_slider, sampleSize);
			LogUtils.d(TAG, "iPhone Slider Size: %1$s, %2$s", img.getWidth(), img.getHeight());
			publishProgress(null, img);

			return null;
		}

		@Override
		protected void onProgressUpdate(Bitmap... imgs) {
			if (imgs[0] != null) {
				ImageView sliderBg = (ImageView) findViewById(R.id.iphone_slider_bg);
				sliderBg.setImageBitmap(imgs[0]);
			}
			
			if (imgs[1] != null) {
				 ImageView slider = (ImageView) findViewById(R.id.iphone_slider);
				 slider.setImageBitmap(imgs[1]);
			}
		}

	}

	@Override
	public void setTouchState(int mode) {
		super.setTouchState(mode);

		View view = findViewById(R.id.iphone_slider);
		View viewBg = findViewById(R.id.iphone_slider_bg);

		// Marks the view being edited with the edit background and clears the other; any other
		// mode clears both.
		if (mode == 2) {
			view.setBackgroundResource(R.drawable.edit_layout_bg);
			viewBg.setBackgroundDrawable(null);
		} else if (mode == 3) {
			view.setBackgroundDrawable(null);
			viewBg.setBackgroundResource(R.drawable.edit_layout_bg);
		} else {
			view.setBackgroundDrawable(null);
			viewBg.setBackgroundDrawable(null);
		}
	}
}
