/*
 * Shows a slider icon, hero_slider, placed vertically by scrolling the layout to a stored top. In
 * touch state 1, a drag that starts on the icon can only pull it downwards, and the parent's
 * banner clocks and bg_outer background follow. On lift, the icon either posts
 * LockActivity.MSG_UNLOCK when its center is inside the bottom zone, or slides back 50 px per
 * frame from draw until it reaches the stored top. In states 2 and 3 the icon is dragged
 * vertically; onSave stores the top in the theme and onCancel returns to it. The icon image loads
 * on a background thread and is set through a progress update.
 */
package com.obdetor.lockbotfree.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.activity.EditActivity;
import com.obdetor.lockbotfree.activity.LockActivity;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.GraphUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;

public class HeroSliderLayout extends BaseStyleLayout {

	/*
	 * Slider Up Unlock Feature Constants
	 */
	private static final int STATE_READY = 0;
	/**
	 * Set when a state 1 drag ends short of the unlock zone. While it is set, draw steps the
	 * scroll back toward mInitScrollY each frame.
	 */
	private static final int STATE_BACK_SLIDING = 2;

	/**
	 * Height of the unlock zone at the bottom, in px before theme scaling. The icon center must
	 * end at or below the layout height minus this value.
	 */
	private static final int UNLOCK_PADDING_BOTTOM = 100;

	private float mUnlockPaddingBottom = UNLOCK_PADDING_BOTTOM;

	/**
	 * Vertical scroll for the stored slider top, i.e. the negated theme slider top. scrollAll adds
	 * every drag offset to it.
	 */
	private int mInitScrollY = 0;
	private int mState = STATE_READY;
	/**
	 * Horizontal scroll captured in setTheme and restored by setupLocation. scrollAll sets the
	 * horizontal scroll to 0 instead.
	 */
	private int mInitScrollX = 0;

	public HeroSliderLayout(Context context) {
		super(context);
		init();
	}

	public HeroSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HeroSliderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Clears the will-not-draw flag so the overridden draw runs for this ViewGroup; draw drives
	 * the back-slide animation.
	 */
	@Override
	protected void init() {
		super.init();
		setWillNotDraw(false);
	}

	/**
	 * Starts the icon load without waiting, then applies the stored top at once, since placement
	 * here does not depend on the image. A theme slider top of 150 gives mInitScrollY -150,
	 * drawing the icon 150 px lower.
	 */
	@Override
	public void setTheme(ThemeVO theme) {
		StopWatchUtils sw = StopWatchUtils.init("Decode Hero");
		super.setTheme(theme);
		mUnlockPaddingBottom = UNLOCK_PADDING_BOTTOM * LockUtils.getThemeScale(getContext(), theme.getThemeVersion());

		sw.start("Icon");
		LoadImgTask task = new LoadImgTask();
		task.execute(new Void[] { null });

		sw.start("Top");
		// affect scrollAll()
		mInitScrollX = getScrollX();
		mInitScrollY = (int) -theme.getSliderTop();
		setupLocation();
		sw.stopAndPrint(TAG);
	}

	private void setupLocation() {
		LogUtils.d(TAG, "Hero Location: " + mInitScrollX + "," + mInitScrollY);
		// Note: Use this method when restore location,
		// so we can't directly call scrollAll() due to it will scroll scrollX.
		scrollTo(mInitScrollX, mInitScrollY);
	}

	public void reloadSlider() {
		new LoadImgTask().execute(new Void[] { null });
	}

	/**
	 * Delivers the bitmap through publishProgress, so onProgressUpdate sets it on the UI thread
	 * while the task itself returns null.
	 */
	private class LoadImgTask extends AsyncTask<Void, Bitmap, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			String filePath = mTheme.getSliderHeroPath();
			Bitmap img = null;
			// An empty or null path falls back to the bundled hero_slider drawable.
			if (TextUtils.isEmpty(filePath)) {
				img = decodeImg(null, R.drawable.hero_slider, 480);
			} else {
				GraphUtils.ImageBound bound = GraphUtils.imageBounds(filePath);
				String version = mTheme.getThemeVersion();
				boolean isOldSliderImg = false;

				// For theme versions 1.0 and 2.0, a file whose bounds are exactly 480×300 is
				// replaced by the bundled drawable.
				if ("1.0".equals(version) || "2.0".equals(version)) {
					if (bound.getWidth() == 480 && bound.getHeight() == 300) {
						isOldSliderImg = true;
					}
				}

				if (isOldSliderImg) {
					img = decodeImg(null, R.drawable.hero_slider, 480);
				} else {
					img = decodeImg(filePath, R.drawable.hero_slider, 480);
				}
			}
			// Sent Progress
			publishProgress(img);
			return null;
		}

		@Override
		protected void onProgressUpdate(Bitmap... imgs) {
			ImageView icon = (ImageView) findViewById(R.id.hero_slider);
			icon.setImageBitmap(imgs[0]);
		}
	}

	/**
	 * States 1, 2 and 3 all go through mDetector; other states use the base handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mTouchState == 2 ? mDetector.onTouchEvent(event) :

		mTouchState == 3 ? mDetector.onTouchEvent(event) :

		mTouchState == 1 ? mDetector.onTouchEvent(event) :

		super.onTouchEvent(event);
	}

	/**
	 * Posts MSG_HERO_SLIDER_CLICK and returns true only for a tap on the icon in states 2 or 3.
	 */
	@Override
	public boolean onClick(MotionEvent event) {
		boolean result = false;
		if (mTouchState == 2 || mTouchState == 3) {
			if (isHit(R.id.hero_slider, event)) {
				mHandler.sendMessage(Message.obtain(mHandler, EditActivity.MSG_HERO_SLIDER_CLICK));
				result = true;
			}
		}
		return result;
	}

	@Override
	public boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int moveCount) {
		boolean result = false;
		if (mTouchState == 2) {
			result = onEditingTouchEvent(e1, e2, distanceX, distanceY, moveCount);
		} else if (mTouchState == 3) {
			result = onEditingTouchEvent(e1, e2, distanceX, distanceY, moveCount);
		} else if (mTouchState == 1) {
			result = onRunningMove(e1, e2, distanceX, distanceY, moveCount);
		}

		return result;
	}

	/**
	 * Moves the icon vertically by the negated distanceY in states 2 and 3; distanceX is ignored.
	 */
	@Override
	public void onMove(int distanceX, int distanceY) {
		View move = findViewById(R.id.hero_slider);

		if (mTouchState == 2) {
			moveBy(this, move, 0, -distanceY);
		} else if (mTouchState == 3) {
			moveBy(this, move, 0, -distanceY);
		}
	}

	/**
	 * scrollAll(0) returns to mInitScrollY, zeroes the clock offsets and the background scroll,
	 * and sets the horizontal scroll to 0.
	 */
	@Override
	protected void onCancel() {
		scrollAll(0);
	}

	/**
	 * Stores the negated scroll, the inverse of setTheme: a scrollY of -220 is saved as slider top
	 * 220.
	 */
	@Override
	protected void onSave() {
		mInitScrollY = getScrollY();
		mTheme.setSliderTop(-mInitScrollY);
	}

	/**
	 * The first move must be over the icon at e2. MOVE and UP shift it vertically by distanceY,
	 * with the X distance dropped.
	 */
	private boolean onEditingTouchEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int moveCount) {
		boolean result = false;
		if (moveCount == 0) {
			if (isHit(R.id.hero_slider, e2)) {
				int actionCode = e2.getAction();
				if (actionCode == MotionEvent.ACTION_MOVE) {
					moveBy(this, findViewById(R.id.hero_slider), 0, distanceY);
					result = true;
				} else if (actionCode == MotionEvent.ACTION_UP) {
					moveBy(this, findViewById(R.id.hero_slider), 0, distanceY);
					result = true;
				}
			}
		} else {
			int actionCode = e2.getAction();
			if (actionCode == MotionEvent.ACTION_MOVE) {
				moveBy(this, findViewById(R.id.hero_slider), 0, distanceY);
				result = true;
			} else if (actionCode == MotionEvent.ACTION_UP) {
				moveBy(this, findViewById(R.id.hero_slider), 0, distanceY);
				result = true;
			}
		}
		return result;
	}

	private boolean onRunningMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int moveCount) {
		boolean result = false;
		// On the first move, the drag must start on the slider. On later moves the hit test is
		// skipped.
		if (moveCount != 0 || isHit(R.id.hero_slider, e1)) {
			// Only downward drags count, because start minus current Y is clamped to at most 0. A
			// finger moving from y 200 to 350 gives -150 and the icon follows 150 px down, while
			// an upward move gives 0.
			int lengthY = Math.min((int) (e1.getY() - e2.getY()), 0);
			scrollAll(lengthY);

			int actionCode = e2.getAction();
			if (actionCode == MotionEvent.ACTION_UP) {
				// Check unlock event
				int parentHeight = getHeight();
				// currentY is -scrollY plus half the icon height. With height 800 and scaled
				// padding 100 the threshold is 700, so scrollY -650 and a 120 px icon give 650 +
				// 60 = 710, which unlocks.
				int currentY = -getScrollY() + (findViewById(R.id.hero_slider).getHeight() / 2);
				if (currentY >= parentHeight - mUnlockPaddingBottom) {
					// Handle sliding unlock on hero_slider icon
					mHandler.sendMessage(Message.obtain(mHandler, LockActivity.MSG_UNLOCK));
				} else {
					// invalidate schedules the draw pass that starts the back slide.
					mState = STATE_BACK_SLIDING;
					invalidate();
				}
			}
			result = true;
		}
		return result;
	}

	/**
	 * While sliding back, each frame adds 50 px to the scroll and re-applies it as an offset from
	 * mInitScrollY, clamped at 0. With mInitScrollY -100 and scrollY -300, the frames go to -250,
	 * -200, -150 and -100; the next frame finds the scroll no longer below mInitScrollY and
	 * returns to STATE_READY.
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		if (mState == STATE_BACK_SLIDING) {
			int currentScrollY = getScrollY();
			LogUtils.d(TAG, "ScrollY: " + currentScrollY + ", InitScrollY: " + mInitScrollY);
			if (currentScrollY < mInitScrollY) {
				currentScrollY += 50;
				currentScrollY = Math.min(currentScrollY - mInitScrollY, 0);
				scrollAll(currentScrollY);
				invalidate();
			} else {
				mState = STATE_READY;
			}
		}
	}

	/**
	 * Scrolls the layout to mInitScrollY plus lengthY with no horizontal scroll. It passes lengthY
	 * to whichever banner clock the parent holds and scrolls the parent's bg_outer in proportion.
	 */
	private void scrollAll(int lengthY) {
		scrollTo(0, mInitScrollY + lengthY);
		final View parent = (View) getParent();
		// scroll banner clock
		DigitalClockLayout bannerDigitalClockView = (DigitalClockLayout) parent.findViewById(R.id.digital_clock_root);
		if (bannerDigitalClockView != null) {
			bannerDigitalClockView.scrollY(lengthY);
		}

		AnalogClockLayout bannerAnalogClockView = (AnalogClockLayout) parent.findViewById(R.id.analog_clock_root);
		if (bannerAnalogClockView != null) {
			bannerAnalogClockView.scrollY(lengthY);
		}

		float moveDiffY = -lengthY;
		// slider2Bottom is height + mInitScrollY minus half the icon height, and the background
		// moves by the same fraction of the layout height as the drag covers of that span. Height
		// 800, mInitScrollY -200 and a 100 px icon give 550; lengthY -275 is 0.5 of that, so
		// bgScrollY is -400.
		float slider2Bottom = getHeight() + mInitScrollY - (findViewById(R.id.hero_slider).getHeight() / 2);
		float percentage = moveDiffY / slider2Bottom;
		int bgScrollY = (int) (-getHeight() * percentage);
		// Background offsets of -10 px or less in size are dropped to 0. For example, lengthY -5
		// gives bgScrollY -7, which becomes 0; lengthY 0 also lands here.
		if (bgScrollY >= -10) {
			bgScrollY = 0;
		}

		// scroll background
		parent.findViewById(R.id.bg_outer).scrollTo(0, bgScrollY);
		LogUtils.d(TAG, "Y: " + lengthY + ", SliderTop: " + mInitScrollY + ", Height: " + getHeight() + ", BgScrollY: " + bgScrollY);
	}

	/**
	 * Frames the icon with edit_layout_bg in states 2 and 3 and clears its background otherwise.
	 */
	@Override
	public void setTouchState(int touchState) {
		super.setTouchState(touchState);

		View view = findViewById(R.id.hero_slider);
		if (touchState == 2 || touchState == 3) {
			view.setBackgroundResource(R.drawable.edit_layout_bg);
		} else {
			view.setBackgroundDrawable(null);
		}
	}

	@Override
	protected void onRecycle() {

	}
}
