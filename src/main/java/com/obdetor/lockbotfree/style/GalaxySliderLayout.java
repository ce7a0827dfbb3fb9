/*
 * Shows one draggable slider image, galaxy_slider, placed by scrolling the whole layout to a
 * center X and top stored in the theme. setTheme scales the unlock distance and decodes the image
 * on a background thread. Only when the image arrives is the stored position read and applied,
 * because placement depends on the image width. In touch state 1, a drag from the slider pulls it
 * and the parent's clock views along with the finger, posts LockActivity.MSG_UNLOCK once the
 * finger is beyond the unlock distance on either axis, and snaps back on lift. In states 2 and 3,
 * drags move the slider freely; onSave stores the new center and top, and onCancel returns to the
 * stored ones.
 */
package com.obdetor.lockbotfree.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Message;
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

public class GalaxySliderLayout extends BaseStyleLayout {

	/**
	 * Base drag distance in px before unlocking. setTheme multiplies it by the theme scale, e.g.
	 * 200 × 1.5 = 300.
	 */
	private static final int UNLOCK_DISTANCE = 200;

	private float mUnlockDistance = UNLOCK_DISTANCE;

	/**
	 * Horizontal center of the slider in layout px. scrollAll places the image's left edge at this
	 * value minus half the image width.
	 */
	private long initCenterX = 0;

	/**
	 * Top of the slider. The layout is scrolled to its negation, so the slider sits this many px
	 * below the layout top.
	 */
	private long initTop = 0;

	public GalaxySliderLayout(Context context) {
		super(context);
		init();
	}

	public GalaxySliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GalaxySliderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	/**
	 * States 1, 2 and 3 all route through mDetector, so both the state 1 drags and the state 2 and
	 * 3 drags reach onMove. Other states use the base handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mTouchState == 2 ? mDetector.onTouchEvent(event) :

		mTouchState == 3 ? mDetector.onTouchEvent(event) :

		mTouchState == 1 ? mDetector.onTouchEvent(event) :

		super.onTouchEvent(event);
	}

	/**
	 * Posts MSG_GALAXY_SLIDER_CLICK and reports the tap handled only in states 2 and 3, and only
	 * when the tap lands on the slider.
	 */
	@Override
	public boolean onClick(MotionEvent event) {
		boolean result = false;
		if (mTouchState == 2 || mTouchState == 3) {
			if (isHit(R.id.galaxy_slider, event)) {
				mHandler.sendMessage(Message.obtain(mHandler, EditActivity.MSG_GALAXY_SLIDER_CLICK));
				result = true;
			}
		}
		return result;
	}

	/**
	 * States 2 and 3 reposition the slider, state 1 runs the unlock drag, and any other state
	 * returns false.
	 */
	@Override
	public boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int moveCount) {
		boolean result = false;
		if (mTouchState == 2) {
			result = onEditTouchEvent(e1, e2, distanceX, distanceY, moveCount);
		} else if (mTouchState == 3) {
			result = onEditTouchEvent(e1, e2, distanceX, distanceY, moveCount);
		} else if (mTouchState == 1) {
			result = onLockScreenTouchEvent(e1, e2, distanceX, distanceY, moveCount);
		}
		return result;
	}

	/**
	 * Moves the slider by the negated distances on both axes in states 2 and 3, the opposite sign
	 * to the gesture path.
	 */
	@Override
	public void onMove(int distanceX, int distanceY) {
		View move = findViewById(R.id.galaxy_slider);

		if (mTouchState == 2) {
			moveBy(this, move, -distanceX, -distanceY);
		} else if (mTouchState == 3) {
			moveBy(this, move, -distanceX, -distanceY);
		}
	}

	@Override
	protected void onCancel() {
		setupLocation();
	}

	/**
	 * Reverses scrollAll's placement from the current scroll. With scrollX -190 and a 100 px wide
	 * slider view, the saved center X is 190 + 50 = 240. The width is taken from the view here,
	 * while scrollAll uses the drawable's intrinsic width.
	 */
	@Override
	protected void onSave() {
		initTop = -getScrollY();
		initCenterX = -getScrollX() + (findViewById(R.id.galaxy_slider).getWidth() / 2);
		mTheme.setSliderTop(initTop);
		mTheme.setSliderCenterX(initCenterX);
	}

	/**
	 * The first move must be over the slider at its current position e2; later moves skip the
	 * test. MOVE and UP shift the slider by the gesture distances on both axes and return true,
	 * and other actions return false.
	 */
	private boolean onEditTouchEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int moveCount) {
		boolean result = false;
		if (moveCount == 0) {
			if (isHit(R.id.galaxy_slider, e2)) {
				int actionCode = e2.getAction();
				if (actionCode == MotionEvent.ACTION_MOVE) {
					moveBy(this, findViewById(R.id.galaxy_slider), distanceX, distanceY);
					result = true;
				} else if (actionCode == MotionEvent.ACTION_UP) {
					moveBy(this, findViewById(R.id.galaxy_slider), distanceX, distanceY);
					result = true;
				}
			}
		} else {
			int actionCode = e2.getAction();
			if (actionCode == MotionEvent.ACTION_MOVE) {
				moveBy(this, findViewById(R.id.galaxy_slider), distanceX, distanceY);
				result = true;
			} else if (actionCode == MotionEvent.ACTION_UP) {
				moveBy(this, findViewById(R.id.galaxy_slider), distanceX, distanceY);
				result = true;
			}
		}
		return result;
	}

	/**
	 * The first move must have started on the slider, so the hit test uses the down event e1. Once
	 * that passes, and on every later move, the event is reported handled whatever its action.
	 */
	private boolean onLockScreenTouchEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int moveCount) {
		boolean result = false;
		if (moveCount == 0) {
			if (isHit(R.id.galaxy_slider, e1)) {

				int actionCode = e2.getAction();
				if (actionCode == MotionEvent.ACTION_MOVE) {
					// Distances are measured from the down event, not the last move, and truncated
					// to int before the strict comparison. A start at x 100 and a finger at x 320
					// gives 220, above 200, so MSG_UNLOCK is posted, and posted again on each
					// later MOVE while the finger stays that far.
					int lengthX = (int) Math.abs(e1.getX() - e2.getX());
					int lengthY = (int) Math.abs(e1.getY() - e2.getY());
					if (lengthX > mUnlockDistance || lengthY > mUnlockDistance) {
						mHandler.sendMessage(Message.obtain(mHandler, LockActivity.MSG_UNLOCK));
					} else {
						// The offset is start minus current, so a finger 50 px to the right gives
						// x = -50. scrollAll adds that to the scroll, drawing the slider 50 px
						// further right, under the finger.
						scrollAll((int) (e1.getX() - e2.getX()), (int) (e1.getY() - e2.getY()));
					}
				} else if (actionCode == MotionEvent.ACTION_UP) {
					// Lifting before the unlock distance is passed returns the slider and clocks
					// to the stored position.
					setupLocation();
				}
				result = true;
			}
		} else {
			int actionCode = e2.getAction();
			if (actionCode == MotionEvent.ACTION_MOVE) {
				int lengthX = (int) Math.abs(e1.getX() - e2.getX());
				int lengthY = (int) Math.abs(e1.getY() - e2.getY());
				if (lengthX > mUnlockDistance || lengthY > mUnlockDistance) {
					mHandler.sendMessage(Message.obtain(mHandler, LockActivity.MSG_UNLOCK));
				} else {
					scrollAll((int) (e1.getX() - e2.getX()), (int) (e1.getY() - e2.getY()));
				}
			} else if (actionCode == MotionEvent.ACTION_UP) {
				setupLocation();
			}
			result = true;
		}
		return result;
	}

	/**
	 * Offsets the slider from its stored position by (x, y) px. With initCenterX 240 and an image
	 * 100 px wide, initX is 190 and the layout scrolls to (-190 + x, -initTop + y). Without a
	 * drawable nothing moves, so the position cannot be applied before the image is set. The
	 * parent's digital and analog clock views, where present, get the raw (x, y) as their scroll,
	 * with no base offset.
	 */
	private void scrollAll(int x, int y) {
		ImageView slider = (ImageView) findViewById(R.id.galaxy_slider);
		Drawable img = slider.getDrawable();
		if (img != null) {
			int imgWidth = img.getIntrinsicWidth();
			int initX = (int) (initCenterX - (imgWidth / 2));
			LogUtils.d(TAG, "Galaxy Setup Location, CenterX: " + initCenterX + ", ImgWidth: " + imgWidth + ", InitX: " + initX + ", InitTop: "
					+ initTop);

			scrollTo(-initX + x, (int) (-initTop + y));

			final View view = (View) getParent();
			if (view != null) {
				View bannerClockView = view.findViewById(R.id.digital_clock_root);
				if (bannerClockView != null) {
					bannerClockView.scrollTo(x, y);
				}

				bannerClockView = view.findViewById(R.id.analog_clock_root);
				if (bannerClockView != null) {
					bannerClockView.scrollTo(x, y);
				}
			}
		}
	}

	/**
	 * Scales the unlock distance and only starts the image load. The stopwatch therefore times the
	 * launch, not the decode, and the slider is placed later in onPostExecute.
	 */
	@Override
	public void setTheme(ThemeVO theme) {
		StopWatchUtils sw = StopWatchUtils.init("Decode Galaxy");
		super.setTheme(theme);
		mUnlockDistance = UNLOCK_DISTANCE * LockUtils.getThemeScale(getContext(), theme.getThemeVersion());

		sw.start("Slider");
		LoadImgTask task = new LoadImgTask();
		task.execute(new Void[] { null });
		sw.stopAndPrint(TAG);
	}

	/**
	 * Decodes the slider image off the UI thread, then sets and places it on the UI thread.
	 */
	private class LoadImgTask extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected Bitmap doInBackground(Void... params) {
			String filePath = mTheme.getSliderGalaxyPath();
			Bitmap img = decodeImg(filePath, R.drawable.galaxy_slider, 480);
			double density = mTheme.getSliderGalaxyDensity();

			// A stored density of 0 skips rescaling. Otherwise the image is scaled by device
			// density over stored density, e.g. 2.0 / 1.5 ≈ 1.33, and left alone when the two
			// match.
			if (density != 0) {
				float curDensity = getContext().getResources().getDisplayMetrics().density;
				float scale = (float) (curDensity / density);
				if (scale != 1) {
					LogUtils.d(TAG, "Galaxy Slider rescale: " + scale + ", Cur Density: " + curDensity + ", Img Density: " + density);
					img = GraphUtils.scaleBitmap(img, scale);
				}
			}
			return img;
		}

		/**
		 * The stored center and top are read here, after the bitmap is set, because scrollAll
		 * needs the drawable's width.
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			ImageView slider = (ImageView) findViewById(R.id.galaxy_slider);
			slider.setImageBitmap(result);

			initCenterX = mTheme.getSliderCenterX();
			initTop = mTheme.getSliderTop();
			setupLocation();
		}
	}

	private void setupLocation() {
		scrollAll(0, 0);
	}

	/**
	 * Decodes on the calling thread and skips LoadImgTask's density rescale. It then re-places the
	 * slider at the current initCenterX and initTop.
	 */
	public void reloadSlider() {
		String filePath = mTheme.getSliderGalaxyPath();
		Bitmap img = decodeImg(filePath, R.drawable.galaxy_slider, 480);
		ImageView slider = (ImageView) findViewById(R.id.galaxy_slider);
		slider.setImageBitmap(img);

		setupLocation();
	}

	/**
	 * Frames the slider with edit_layout_bg in states 2 and 3 and clears its background otherwise.
	 */
	@Override
	public void setTouchState(int touchState) {
		super.setTouchState(touchState);

		View view = findViewById(R.id.galaxy_slider);
		if (touchState == 2) {
			view.setBackgroundResource(R.drawable.edit_layout_bg);
		} else if (touchState == 3) {
			view.setBackgroundResource(R.drawable.edit_layout_bg);
		} else {
			view.setBackgroundDrawable(null);
		}
	}

	@Override
	protected void onRecycle() {

	}

}
