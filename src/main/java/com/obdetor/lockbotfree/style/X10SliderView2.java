/*
 * Draws a lock-screen slider with an arrow bitmap that the user drags along a quarter-circle arc
 * pivoting on a bottom corner, and unlocks when the arrow is released at 60 degrees or more.
 * onTouchEvent and onMove route touches to onRunningTouchEvent, which runs both the arrow and the
 * flipper hit tests; these set slideState, and onDraw chooses what to paint from that state. The
 * flipper gesture mirrors the whole drawing with a horizontal canvas scale and saves the chosen
 * side in default shared preferences. Three seconds after a gesture ends or the screen turns on, a
 * posted runnable starts a ghost sweep that shows the slider through a rotating ghost shape.
 * setTheme decodes the bitmaps asynchronously, and reset must run once they exist to lay out the
 * rectangles and hot zones.
 */
package com.obdetor.lockbotfree.style;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.activity.LockActivity;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.GraphUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;
import com.selrelin.common.utils.SysUtils;

public class X10SliderView2 extends BaseStyleView {

	private static final String TAG = X10SliderView2.class.getSimpleName();

	/**
	 * Drawing and touch states held in slideState: at rest, dragging the arrow, animating the
	 * arrow back to 0, mirroring with the flipper, and the ghost sweep.
	 */
	private static final int SLIDE_STOP = 0;

	private static final int SLIDE_ING = 1;

	private static final int SLIDE_BACK = 2;

	private static final int SLIDE_FLIPPER = 3;

	private static final int SLIDE_GHOST = 4;

	/**
	 * Serves as the upper bound of the arrow angle in setupArrawDegree, the release angle that
	 * unlocks, the fixed angle of the faded hint arrow, and the angle at which a ghost sweep ends.
	 */
	private static final float HINT_ARRAW_DEGREE = 60.0f;

	/**
	 * Start angle of a ghost sweep; drawGhost treats mGhostDegree equal to this value as the first
	 * frame of a new sweep.
	 */
	private static final float GHOST_INIT_DEGREE = -45.0f;

	/**
	 * Milliseconds the ghost takes to turn 105 degrees, from -45 to the 60 degree end angle.
	 */
	private static final float GHOST_APPEAR_DURATION = 800.0f;

	/**
	 * Static, so every instance shares it; it guards the double-checked scheduling in startGhost.
	 */
	private static Object GHOST_THREAD_LOCK = new Object();

	/**
	 * Keeps source pixels only where the layer already has alpha, so the slider shows only through
	 * the rotated ghost shape.
	 */
	private static final PorterDuffXfermode SRC_IN = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

	/**
	 * Keeps the existing layer pixels only where the source has alpha, so the glow is clipped to
	 * the flipper bitmap's shape.
	 */
	private static final PorterDuffXfermode DST_IN = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

	/**
	 * All bitmap draws share this paint; code that changes its alpha or xfermode sets it back to
	 * 255 or null afterwards so later draws are unaffected.
	 */
	private Paint mPaint = null;

	/**
	 * Created by init only when LogUtils.isDebug() returns true; null otherwise.
	 */
	private Paint mDebugPaint = null;

	private Bitmap curveGlowBitmap = null;

	private Bitmap switchingBitmap = null;

	private Bitmap ghostBitmap = null;

	private Bitmap arrowBitmap = null;

	/**
	 * Pivot for every rotation; reset puts it at the bottom-right corner in drawing coordinates,
	 * and the horizontal mirror carries it to the bottom-left when mDirection is false.
	 */
	private float centerX = 0.0f;

	private float centerY = 0.0f;

	private final RectF sliderDest = new RectF();

	private final RectF arrowDest = new RectF();

	private final RectF ghostDest = new RectF();

	/**
	 * Hot zones use unmirrored touch coordinates, so reset places them on the side chosen by
	 * mDirection, while arrowDest is always laid out on the right and mirrored by the canvas
	 * scale.
	 */
	private final RectF flipperHotZone = new RectF();

	private final RectF arrawHotZone = new RectF();

	private ScreenReceiver mScreenReceiver = null;

	/**
	 * Ghost runnable pending on mHandler; null when nothing is scheduled, which allows startGhost
	 * to post a new one.
	 */
	private Thread ghostThread = null;

	/**
	 * True puts the arc pivot on the right edge and false on the left; it is persisted under
	 * x10_slider_direction.
	 */
	private boolean mDirection = true;

	/**
	 * Current arrow angle in degrees, from 0 at rest up to at most 60.
	 */
	private float mArrawDegree = 0.0f;

	private float mGhostDegree = GHOST_INIT_DEGREE;

	/**
	 * Horizontal canvas scale: exactly 1 or -1 after reset, and any value between them while the
	 * flipper is being dragged.
	 */
	private float mFlipperScaleX = 0.0f;

	private long ghostStartTime = 0;

	private int slideState = SLIDE_STOP;

	/**
	 * Set after the first onDraw calls reset, so later frames skip that layout pass.
	 */
	private boolean isInit = false;

	/**
	 * Set by onRecycle so that LoadImgTask discards bitmaps that finish decoding after recycling.
	 */
	private boolean isRecycled = false;

	public X10SliderView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public X10SliderView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public X10SliderView2(Context context) {
		super(context);
		init();
	}

	@Override
	protected void init() {
		super.init();

		// Screen-on schedules a ghost sweep and screen-off cancels it; onRecycle unregisters this
		// receiver.
		mScreenReceiver = new ScreenReceiver();

		final IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(Intent.ACTION_SCREEN_ON);
		mFilter.addAction(Intent.ACTION_SCREEN_OFF);
		getContext().registerReceiver(mScreenReceiver, mFilter, null, null);

		// Restores the side chosen by the last flipper gesture, defaulting to the right.
		final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
		if (pref != null) {
			mDirection = pref.getBoolean("x10_slider_direction", true);
		}

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		mPaint.setTextAlign(Paint.Align.CENTER);

		if (LogUtils.isDebug()) {
			mDebugPaint = new Paint();
			mDebugPaint.setStyle(Paint.Style.STROKE);
			mDebugPaint.setStrokeWidth(3);
			mDebugPaint.setColor(Color.RED);
		}
	}

	@Override
	public void setTheme(ThemeVO theme) {
		super.setTheme(theme);
		// Until onPostExecute assigns the bitmaps and calls reset, the arrow, highlight, flipper
		// overlay and ghost are skipped because their bitmaps are null.
		new LoadImgTask().execute();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		final StopWatchUtils sw = StopWatchUtils.init("X10Paint");

		// Lays out on the first frame, when the view has its measured size; reset returns early
		// while the arrow or ghost bitmap is still loading, and onPostExecute calls it again.
		if (!isInit) {
			sw.start("Init");

			reset();

			isInit = true;
		}

		canvas.save();

		sw.start("Scale");

		// Mirrors about the vertical center line: -1 draws the right-side layout on the left, and
		// values between -1 and 1 squeeze it during a flipper drag.
		if (mFlipperScaleX != 1.0f) {
			canvas.scale(mFlipperScaleX, 1.0f, getWidth() / 2, 0);
		}

		// The slider is painted before the arrow and effects in the resting, dragging and return
		// states; the ghost state paints its ghost layer first, then the slider and arrow.
		if (slideState == SLIDE_STOP) {
			sw.start("Slider");

			drawSlider(canvas);

			sw.start("Arraw");

			drawArrow(canvas);
		} else if (slideState == SLIDE_ING) {

			sw.start("Slider");

			drawSlider(canvas);

			sw.start("Highlight");

			drawHighlight(canvas, sw);

			sw.start("Arraw(" + (int) mArrawDegree + ")");

			drawArrow(canvas);

			sw.start("Hint");

			drawArrowHint(canvas);
		} else if (slideState == SLIDE_BACK) {

			sw.start("Slider");

			drawSlider(canvas);

			sw.start("Back");

			drawSliderBack(canvas);
		} else if (slideState == SLIDE_FLIPPER) {

			sw.start("Flipper");

			drawFlipper(canvas);
		} else if (slideState == SLIDE_GHOST) {
			sw.start("Ghost");

			drawGhost(canvas, sw);

			sw.start("Slider");

			drawSlider(canvas);

			sw.start("Arraw");

			drawArrow(canvas);
		}

		canvas.restore();
	}

	private void drawFlipper(Canvas canvas) {
		drawSlider(canvas);

		if (switchingBitmap != null) {
			canvas.drawBitmap(switchingBitmap, sliderDest.left, sliderDest.top, null);
		}
	}

	private void drawGhost(Canvas canvas, StopWatchUtils sw) {
		if (ghostBitmap != null) {

			// On the first frame of a sweep, record the start time and move the angle off -45 so
			// that later frames take the timed branch.
			if (mGhostDegree == GHOST_INIT_DEGREE) {
				ghostStartTime = System.currentTimeMillis();
				mGhostDegree += 3;
			} else {
				final long duration = System.currentTimeMillis() - ghostStartTime;

				// The angle grows linearly with time: at 400 ms it is 400/800*105-45 = 7.5
				// degrees, and it passes 60 just after 800 ms.
				final float beWatchedDegree = (duration / GHOST_APPEAR_DURATION) * 105 + GHOST_INIT_DEGREE;
				mGhostDegree = beWatchedDegree;
			}

			// A finished sweep returns to SLIDE_STOP and schedules the next sweep three seconds
			// later.
			if (mGhostDegree > HINT_ARRAW_DEGREE) {
				stopGhost();

				startGhost();
			} else {
				// Composites in an offscreen layer bounded by the slider, so the SRC_IN draw sees
				// only the ghost pixels drawn into this layer.
				final int sc = canvas
						.saveLayer(sliderDest.left, sliderDest.top, sliderDest.right, sliderDest.bottom, null,
								Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
										| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

				try {

					canvas.rotate(mGhostDegree, centerX, centerY);

					sw.start("Ghost1");

					canvas.drawBitmap(ghostBitmap, ghostDest.left, ghostDest.top, mPaint);

					// Undoes the rotation so the slider bitmap is composited unrotated, keeping
					// only its pixels that fall inside the rotated ghost.
					canvas.rotate(0 - mGhostDegree, centerX, centerY);

					mPaint.setXfermode(SRC_IN);

					sw.start("Ghost2");

					canvas.drawBitmap(((BitmapDrawable) getDrawable()).getBitmap(), sliderDest.left, sliderDest.top,
							mPaint);

					sw.start("Ghost3");

					mPaint.setXfermode(null);

				} finally {
					sw.start("Ghost4");
					canvas.restoreToCount(sc);
				}

			}

			// Requests the next frame, which keeps the sweep animating for as long as ghostBitmap
			// is loaded.
			invalidate();
		}
	}

	private void drawSliderBack(Canvas canvas) {
		// Each frame moves the arrow 10 degrees toward 0: from 45 it goes 35, 25, 15, 5, 0, and
		// the frame after it reaches 0 switches to SLIDE_STOP.
		if (mArrawDegree > 0) {

			mArrawDegree = Math.max(mArrawDegree - 10, 0);

		} else {
			slideState = SLIDE_STOP;
		}

		drawArrow(canvas);

		invalidate();
	}

	/**
	 * Shows a faded copy of the arrow, alpha 100 of 255, at the 60 degree unlock angle while the
	 * user drags.
	 */
	private void drawArrowHint(Canvas canvas) {

		if (arrowBitmap != null) {
			canvas.save();

			try {
				canvas.rotate(HINT_ARRAW_DEGREE, centerX, centerY);

				mPaint.setAlpha(100);

				canvas.drawBitmap(arrowBitmap, null, arrowDest, mPaint);

				mPaint.setAlpha(255);
			} finally {
				canvas.restore();
			}
		}
	}

	private void drawArrow(Canvas canvas) {

		if (arrowBitmap != null) {
			// At 0 degrees the arrow is drawn without a canvas save and rotate.
			if (mArrawDegree == 0) {
				canvas.drawBitmap(arrowBitmap, null, arrowDest, mPaint);
			} else {
				canvas.save();

				try {

					canvas.rotate(mArrawDegree, centerX, centerY);
					canvas.drawBitmap(arrowBitmap, null, arrowDest, mPaint);

				} finally {
					canvas.restore();
				}

			}
		}
	}

	private void drawHighlight(Canvas canvas, StopWatchUtils sw) {
		if (curveGlowBitmap != null && switchingBitmap != null) {
			final int sc = canvas
					.saveLayer(sliderDest.left, sliderDest.top, sliderDest.right, sliderDest.bottom, null,
							Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
									| Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

			try {
				// The glow trails the arrow by 60 degrees: at an arrow angle of 0 it is turned
				// -60, and at 60 it is unrotated.
				final float unArrawDegree = mArrawDegree - 90.0f + 30.0f;
				canvas.rotate(unArrawDegree, centerX, centerY);

				sw.start("Highlight1");

				canvas.drawBitmap(curveGlowBitmap, sliderDest.left, sliderDest.top, mPaint);

				canvas.rotate(-unArrawDegree, centerX, centerY);

				mPaint.setXfermode(DST_IN);

				sw.start("Highlight2");

				canvas.drawBitmap(switchingBitmap, sliderDest.left, sliderDest.top, mPaint);

				mPaint.setXfermode(null);

			} finally {
				canvas.restoreToCount(sc);
			}
		}

	}

	private void drawSlider(Canvas canvas) {
		// Draws the view's drawable unscaled at the top-left of sliderDest; the cast requires the
		// drawable to be a BitmapDrawable.
		canvas.drawBitmap(((BitmapDrawable) getDrawable()).getBitmap(), sliderDest.left, sliderDest.top, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean result = false;

		// Only touch state 1 sends events to mDetector; every other state uses the base class
		// handling.
		if (mTouchState == 2) {
			result = super.onTouchEvent(event);
		} else if (mTouchState == 3) {
			result = super.onTouchEvent(event);
		} else {
			if (mTouchState == 1) {
				result = mDetector.onTouchEvent(event);
			} else {
				result = super.onTouchEvent(event);
			}
		}

		return result;
	}

	@Override
	public boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int eventNumber) {
		LogUtils.d(TAG, "onMove: " + mTouchState);

		boolean result = false;

		// Touch state 1 runs this view's own arrow and flipper handling; other states fall back to
		// the base class.
		if (mTouchState == 2) {
			result = super.onMove(e1, e2, distanceX, distanceY, eventNumber);
		} else if (mTouchState == 1) {
			result = onRunningTouchEvent(e1, e2, distanceX, distanceY, eventNumber);
		} else {
			result = super.onMove(e1, e2, distanceX, distanceY, eventNumber);
		}

		return result;
	}

	private boolean onRunningTouchEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY,
			int eventNumber) {
		boolean result = false;

		// Nothing is handled until the view has a drawable.
		if (getDrawable() != null) {
			// eventNumber 0 is the gesture's first event; cancelling the ghost here also returns
			// slideState to SLIDE_STOP before the hit tests run.
			if (eventNumber == 0) {
				stopGhost();
			}

			final boolean doArrawMove = onTouchArrow(e1, e2, distanceX, distanceY, eventNumber);
			// Both handlers run on every event, and on the first event the flipper test runs
			// second, so a touch inside both hot zones ends in SLIDE_FLIPPER.
			final boolean doFlipperMove = onTouchFlipper(e1, e2, distanceX, distanceY, eventNumber);

			final int action = e2.getAction();
			// Releasing the finger schedules the next ghost sweep; GhostThread starts it only if
			// slideState is back at SLIDE_STOP by then.
			if (action == MotionEvent.ACTION_UP) {
				startGhost();
			}

			result = doArrawMove || doFlipperMove;
		}

		return result;
	}

	private boolean onTouchArrow(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int eventNumber) {
		boolean result = false;

		// The first event hit-tests the down position against arrawHotZone; later events follow
		// e2's current position.
		if (eventNumber == 0) {
			final float x = e1.getX();
			final float y = e1.getY();

			final boolean isEventInArrawHotzone = arrawHotZone.contains(x, y);

			if (isEventInArrawHotzone) {

				setupArrawDegree(x, y);

				slideState = SLIDE_ING;

				result = true;
			}
		} else {
			final float x = e2.getX();
			final float y = e2.getY();

			final int action = e2.getAction();
			switch (action) {
			case MotionEvent.ACTION_UP:
				if (slideState == SLIDE_ING) {

					// Releasing at or past the 60° hint angle sends MSG_UNLOCK to mHandler;
					// anything short animates back.
					if (mArrawDegree >= HINT_ARRAW_DEGREE) {
						mHandler.sendMessage(Message.obtain(mHandler, LockActivity.MSG_UNLOCK));
					} else {
						slideState = SLIDE_BACK;
					}

					invalidate();

					result = true;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (slideState == SLIDE_ING) {
					setupArrawDegree(x, y);

					result = true;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				break;
			}
		}

		return result;
	}

	private boolean onTouchFlipper(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int eventNumber) {
		boolean result = false;

		// The first event hit-tests the down position against flipperHotZone; later events use
		// only e2's x.
		if (eventNumber == 0) {
			float x = e1.getX();
			float y = e1.getY();

			boolean isEventInFlipperRegion = flipperHotZone.contains(x, y);

			if (isEventInFlipperRegion) {
				slideState = SLIDE_FLIPPER;
				result = true;
			}
		} else {
			final float x = e2.getX();

			final int action = e2.getAction();
			switch (action) {
			case MotionEvent.ACTION_MOVE:
				if (slideState == SLIDE_FLIPPER) {
					final float radius = getResources().getDimension(R.dimen.x10_slider_radius);
					// With a width of 480 and a radius of 200 the divisor is -40, so x = 260 gives
					// 20 / -40 = -0.5, and the factor reaches the clamp 40 pixels from the center.
					final float parentWidth = getWidth();
					// Horizontal mirror factor in [-1, 1], following the finger across the view center
					mFlipperScaleX = Math.max(Math.min((x - parentWidth / 2) / (radius - parentWidth / 2), 1.0f), -1.0f);

					invalidate();

					result = true;
				}

				break;
			case MotionEvent.ACTION_UP:
				if (slideState == SLIDE_FLIPPER) {

					// A final factor above 0 selects the right side and exactly 0 selects the
					// left; commit writes synchronously, so init reads the choice on the next
					// creation.
					mDirection = mFlipperScaleX > 0.0f;

					final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
					final SharedPreferences.Editor editor = pref.edit();
					editor.putBoolean("x10_slider_direction", mDirection);
					editor.commit();

					// Rebuilds the layout for the new side and returns the scale to exactly 1 or
					// -1, provided the bitmaps are loaded.
					reset();

					slideState = SLIDE_STOP;

					invalidate();

					result = true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			}

		}

		return result;
	}

	/**
	 * Removes a pending ghost runnable and forces SLIDE_STOP, which also ends a sweep in progress
	 * because drawGhost runs only in SLIDE_GHOST.
	 */
	private void stopGhost() {
		if (ghostThread != null) {
			mHandler.removeCallbacks(ghostThread);
			ghostThread = null;
		}

		slideState = SLIDE_STOP;

		LogUtils.d(TAG, "StopGhost");
	}

	/**
	 * Double-checked under the static lock so that at most one runnable is pending; resetting
	 * mGhostDegree to -45 makes the next drawGhost frame restart the sweep timing.
	 */
	private void startGhost() {
		if (ghostThread == null) {
			synchronized (GHOST_THREAD_LOCK) {
				if (ghostThread == null) {
					mGhostDegree = GHOST_INIT_DEGREE;

					ghostThread = new GhostThread();

					// The runnable runs on mHandler after 3000 ms; the return value is only
					// logged.
					final boolean isSuccess = mHandler.postDelayed(ghostThread, 3000);
					LogUtils.d(TAG, "StartGhost: " + isSuccess);
				}
			}
		}
	}

	/**
	 * Maps a touch to an angle on an arc of radius x10_slider_radius around the pivot edge: the
	 * horizontal distance from that edge, divided by the radius and clamped to [0, 1], is the
	 * cosine. With width 480 and radius 200, x = 380 gives 0.5 and 60 degrees, x = 280 gives 1 and
	 * 0 degrees, and points nearer the edge are capped at 60.
	 */
	private void setupArrawDegree(float eventX, float eventY) {
		StopWatchUtils sw = StopWatchUtils.init("SetupArraw");

		sw.start("");

		final float radius = getResources().getDimension(R.dimen.x10_slider_radius);
		final float parentWidth = getWidth();

		final float Xtemp = mDirection ? (parentWidth - eventX) / radius : eventX / radius;

		final float degreeValue = (float) Math.min(Math.toDegrees(Math.acos(Math.min(1.0f, Math.max(0.0f, Xtemp)))),
				HINT_ARRAW_DEGREE);

		final double height = Math.sin(Math.toRadians(degreeValue)) * radius;

		// Expected y on the arc at that angle; at 30 degrees with radius 200 it lies 100 pixels
		// above centerY.
		final double shouldBeY = centerY - height;

		// Only accept the touch when it stays close to the arc at the computed angle
		final double shouldBeYTop = shouldBeY - (rangeExtend * 4);
		final double shouldBeYBottom = shouldBeY + (rangeExtend * 4);

		// Touches outside the band leave mArrawDegree unchanged but still trigger a redraw.
		if (eventY < shouldBeYTop || eventY > shouldBeYBottom) {
			LogUtils.d(TAG, "Input[" + eventX + "," + eventY + "] -> Degree: " + mArrawDegree + " is not in "
					+ shouldBeYTop + " ~ " + shouldBeYBottom + ", CenterY: " + centerY + ", Height: " + height);
		} else {
			mArrawDegree = degreeValue;

			LogUtils.d(TAG, "Input[" + eventX + "," + eventY + "] -> Degree: " + mArrawDegree);
		}

		invalidate();

		sw.stopAndPrint(TAG);
	}

	/**
	 * Lays out all five rectangles from the view size and the x10 dimension resources, so it needs
	 * a measured view and both arrowBitmap and ghostBitmap; without those bitmaps it returns
	 * before changing any state.
	 */
	public void reset() {
		LogUtils.d(TAG, "X10 Reset");

		if (arrowBitmap == null || ghostBitmap == null) {
			return;
		}

		slideState = SLIDE_STOP;

		mArrawDegree = 0.0f;

		final float radius = getResources().getDimension(R.dimen.x10_slider_radius);
		final float arrawVerticalPadding = getResources().getDimension(R.dimen.x10_slider_vertical_padding);

		final float parentWidth = getWidth();
		final float parentHeight = getHeight();

		mFlipperScaleX = mDirection ? 1.0f : -1.0f;

		centerX = getWidth();

		centerY = getHeight();

		// Touch coordinates are not mirrored, so the hot zones are built around the chosen edge: x
		// equal to the width for the right side, or 0 for the left.
		final float hotzoneCenterX = mDirection ? parentWidth : 0;

		final float arrawCenterX = mDirection ? hotzoneCenterX - radius : hotzoneCenterX + radius;

		sliderDest.set(0, 0, parentWidth, parentHeight);
		LogUtils.d(TAG, "Slider Rect: " + sliderDest);

		final float arrowWidth = getResources().getDimension(R.dimen.x10_arrow_width);
		final float arrowHeight = getResources().getDimension(R.dimen.x10_arrow_height);
		// The arrow is centered radius pixels left of the right edge and sits above centerY by the
		// vertical padding; the canvas mirror handles the left side.
		final float arrowLeft = parentWidth - radius - arrowWidth / 2 + 0;
		final float arrowTop = centerY - arrowHeight - arrawVerticalPadding;
		arrowDest.set(arrowLeft, arrowTop, arrowLeft + arrowWidth, arrowTop + arrowHeight);
		LogUtils.d(TAG, "Arrow Rect: " + arrowDest);

		final float ghostVerticalPadding = getResources().getDimension(R.dimen.x10_ghost_vertical_padding);
		final float ghostHorizontalPadding = getResources().getDimension(R.dimen.x10_ghost_horizontal_padding);
		// The ghost rectangle takes the decoded bitmap's own size, which is why reset waits for
		// ghostBitmap.
		final float ghotHeight = ghostBitmap.getHeight();
		final float ghotWidth = ghostBitmap.getWidth();
		final float ghostLeft = ghostHorizontalPadding;
		final float ghostTop = centerY - ghostVerticalPadding - ghotHeight;
		ghostDest.set(ghostLeft, ghostTop, ghostLeft + ghotWidth, ghostTop + ghotHeight);
		LogUtils.d(TAG, "Ghost Rect: " + ghostDest);

		// The flipper zone is 12 rangeExtend wide, centered on the pivot edge, and 4 rangeExtend
		// tall, centered radius pixels above centerY.
		flipperHotZone.set(hotzoneCenterX - (rangeExtend * 6), centerY - radius - (rangeExtend * 2), hotzoneCenterX
				+ (rangeExtend * 6), centerY - radius + (rangeExtend * 2));
		LogUtils.d(TAG, "Flipper Rect: %1$s, CenterXY: %2$s,%3$s, Extend: %4$s", flipperHotZone, hotzoneCenterX,
				centerY, rangeExtend);

		// Matches arrowDest's width, height and vertical position, but is centered on arrawCenterX
		// on the side chosen by mDirection.
		arrawHotZone.set(arrawCenterX - (arrowWidth / 2), centerY - arrowHeight - arrawVerticalPadding, arrawCenterX
				+ (arrowWidth / 2), centerY - arrowHeight - arrawVerticalPadding + arrowHeight);
		LogUtils.d(TAG, "Arrow Hotzone Rect: %1$s, CenterX: %2$s, Radius: %3$s", arrawHotZone, hotzoneCenterX, radius);

		invalidate();
	}

	/**
	 * Re-decodes only the arrow from the theme path, passing R.drawable.x10_arrow and a 60 dp size
	 * to decodeImg; arrowDest stays as it is, so the new bitmap is scaled into the same rectangle.
	 */
	public void reloadArrowPath() {
		final String filePath = mTheme.getSliderX10ArrowPath();

		final BitmapFactory.Options opt = GraphUtils.createDefaultBitmapFactoryOptions();
		
		final int sampleSize = SysUtils.dip2Px(getContext(), 60);
		
		arrowBitmap = decodeImg(filePath, R.drawable.x10_arrow, opt, sampleSize, sampleSize);
		
		invalidate();
	}

	/**
	 * Screen-on schedules a ghost sweep three seconds out; screen-off cancels it and returns to
	 * SLIDE_STOP.
	 */
	private class ScreenReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				startGhost();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				stopGhost();
			}
		}
	}

	/**
	 * Posted to mHandler as a Runnable rather than started as a thread. It begins a sweep only
	 * from SLIDE_STOP, so a sweep never interrupts a drag, flip or return animation, and it clears
	 * ghostThread so startGhost can schedule again.
	 */
	private class GhostThread extends Thread {

		@Override
		public void run() {
			if (slideState == SLIDE_STOP) {
				slideState = SLIDE_GHOST;

				postInvalidate();

				LogUtils.d(TAG, "GhostThread Run Success");
			} else {
				LogUtils.d(TAG, "GhostThread Run Cancel");
			}
			ghostThread = null;
		}

	}

	/**
	 * Unregisters the screen receiver, recycles the four bitmaps, drops any pending ghost
	 * runnable, and sets isRecycled so that a decode still in flight is discarded.
	 */
	@Override
	protected void onRecycle() {

		if (mScreenReceiver != null) {
			getContext().unregisterReceiver(mScreenReceiver);
			mScreenReceiver = null;
		}

		if (curveGlowBitmap != null) {
			curveGlowBitmap.recycle();
			curveGlowBitmap = null;
		}

		if (switchingBitmap != null) {
			switchingBitmap.recycle();
			switchingBitmap = null;
		}

		if (ghostBitmap != null) {
			ghostBitmap.recycle();
			ghostBitmap = null;
		}

		if (arrowBitmap != null) {
			arrowBitmap.recycle();
			arrowBitmap = null;
		}

		if (ghostThread != null) {
			mHandler.removeCallbacks(ghostThread);
		}
		ghostThread = null;
		isRecycled = true;
	}

	/**
	 * Decodes into the task's own fields, so the view's bitmap fields change only on the UI thread
	 * in onPostExecute.
	 */
	private class LoadImgTask extends AsyncTask<Void, Void, Void> {

		private Bitmap glow = null;

		private Bitmap flipper = null;

		private Bitmap ghost = null;

		private Bitmap arrow = null;

		@Override
		protected Void doInBackground(final Void... params) {
			StopWatchUtils sw = StopWatchUtils.init("Decode X10");

			sw.start("Init");

			final BitmapFactory.Options opt = GraphUtils.createDefaultBitmapFactoryOptions();
			{
				sw.start("Highlight");
				// Bitmaps are decoded on the background thread; onPostExecute then assigns them and
				// lays out on the UI thread with the ghost's real size.
				glow = BitmapFactory.decodeResource(getResources(), R.drawable.x10_highlight, opt);
			}
			{
				sw.start("Flipper");
				flipper = BitmapFactory.decodeResource(getResources(), R.drawable.x10_flipper, opt);
			}
			{
				sw.start("Ghost");
				ghost = BitmapFactory.decodeResource(getResources(), R.drawable.x10_ghost, opt);
			}
			{
				sw.start("Arrow");
				final String filePath = mTheme.getSliderX10ArrowPath();
				final int sampleSize = SysUtils.dip2Px(getContext(), 60);
				arrow = decodeImg(filePath, R.drawable.x10_arrow, opt, sampleSize, sampleSize);
			}
			
			sw.stopAndPrint(TAG);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// If the view was recycled during decoding, the new bitmaps are freed instead of
			// installed.
			if (isRecycled) {
				recycleBitmap(glow);
				recycleBitmap(flipper);
				recycleBitmap(ghost);
				recycleBitmap(arrow);
				return;
			}
			curveGlowBitmap = glow;
			switchingBitmap = flipper;
			ghostBitmap = ghost;
			arrowBitmap = arrow;
			// Lays out again now that the arrow and ghost bitmaps exist.
			reset();
		}

		private void recycleBitmap(Bitmap bitmap) {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}

	}

}
