/*
 * Lays out and animates a sliding row of images on a circular arc and turns horizontal drags in
 * touch state 1 into handler messages. setTheme decodes the bitmaps. The first onDraw places the
 * row, and each drag moves the whole row through setPositions, which uses getArcY to give every x
 * its height on the arc. The touch callbacks and onDraw share the position, focus and slide-back
 * fields: a release only sets flags and invalidates, and onDraw finishes the slide-back one frame
 * at a time.
 */
package com.obdetor.lockbotfree.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.activity.LockActivity;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.GraphUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;
import com.selrelin.common.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a row of dimples along an arc, with an unlock circle and a sound circle on it. Dragging
 * unlock right to 5/6 of the width sends MSG_UNLOCK. Dragging sound left to 1/6 sends MSG_SOUND.
 * Anything short of that slides back.
 */
public class EclairSliderView2 extends BaseStyleView {

	public static final int ITEM_NONE = 0;
	public static final int ITEM_UNLOCK = 1;
	public static final int ITEM_SOUND = 2;
	public static final int ITEM_DIMPLE = 3;
	
	static final String TAG = EclairSliderView2.class.getSimpleName();
	/**
	 * Records which circle the current drag grabbed; onDraw also uses it to choose which x to
	 * slide back.
	 */
	private int mFocusItem = ITEM_NONE;

	private Bitmap unlockImg = null, soundOnImg = null,  soundOffImg = null, soundImg = null;
	private Bitmap dimpleImg = null;

	private float mRadius = 0;
	
	/**
	 * Holds the dimple centers; setPositions refills it through toArray, which reuses this array
	 * when the list fits and allocates a larger one otherwise.
	 */
	private float[][] mDimpleXYs = new float[3][2];
	/**
	 * A circle whose x and y are both 0 is treated as absent: onDraw does not draw it and the
	 * press tests reject it.
	 */
	private float mUnlockX = 0, mUnlockY = 0, mSoundX = 0, mSoundY = 0;
	private boolean inMoving = false;
	/**
	 * x of the grabbed circle at touch down; a drag adds its delta to this value and slide-back
	 * returns to it.
	 */
	private float orgLeft = 0;
	private boolean isSlideBacking = false;
	private boolean isInit = false;
	private BitmapFactory.Options mOption = null;
	private RectF mCacheRect = new RectF();
	private Paint mPaint = null;

	public EclairSliderView2(Context context) {
		super(context);
		init();
	}

	public EclairSliderView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EclairSliderView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		super.init();
		
		enableSoundNotify();
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);

		mOption = GraphUtils.createDefaultBitmapFactoryOptions();
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final boolean consume;
		if (mTouchState == 1) {
			// 这里的监听要慎重，以免拦截的太多，或者不好控制，容易漏掉其他的效果
			consume = mDetector.onTouchEvent(event);
		} else {
			consume = false;
		}
		return consume;
	}

	// 单击事件
	@Override
	public boolean onClick(MotionEvent e) {
		return super.onClick(e);
	}

	// 拖动事件
	@Override
	public boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY, int notifyCount) {
		final boolean consume;
		if (mTouchState == 1) {
			// 命令自身处理
			consume = onRunningTouchEvent(e1, e2, distanceX, distanceY, notifyCount);
		} else {
			consume = super.onMove(e1, e2, distanceX, distanceY, notifyCount);
		}
		return consume;
	}

	private boolean onRunningTouchEvent(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY, int notifyCount) {

		boolean consume = true;
		// Both coordinates come from the down event, so the drag delta is measured from the start
		// of the gesture rather than from the previous move.
		float downX = e1.getX();
		float downY = e1.getY();

		// 刚开始按下的时候，可以断言单击状态的触摸事件
		if (notifyCount == 0) {
			// 如果是在解锁圈按、滑动的，直接响应滑动事件
			inMoving = isUnlockPress(downX, downY);
			if (inMoving) {
				mFocusItem = ITEM_UNLOCK;
				orgLeft = mUnlockX;
			} else {
				inMoving = isSoundPress(downX, downY);
				if (inMoving) {
					mFocusItem = ITEM_SOUND;
					orgLeft = mSoundX;
				} else {
					mFocusItem = ITEM_NONE;
					orgLeft = 0;
					consume = false;
				}
			}
			// The first callback only records which item was hit; it returns false when neither
			// circle was pressed.
			return consume;
		}

		// 处理移动及松开屏幕事件
		final int action = e2.getAction();

		final int viewWidth;
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// 处理移动
			if (!inMoving) {
				// 不在移动状态中，直接返回
				break;
			}
			float moveX = e2.getX();

			float orgX = e1.getX();

			// Example: unlock grabbed at 60, down at x 70, finger now at 200: delta 130, so the
			// row is laid out with unlock at 190.
			float deltaX = moveX - orgX;

			setPositions(mFocusItem, orgLeft + deltaX);

			invalidate();

			break;
		case MotionEvent.ACTION_UP:
			// 处理滑动后的事件
			if (!inMoving) {
				// 不在移动状态中，直接返回
				break;
			}
			Handler handler = mHandler;
			viewWidth = getWidth();
			if (mFocusItem == ITEM_UNLOCK) {
				// Integer math: a width of 480 gives a threshold of 400. Unlock short of that
				// slides back to orgLeft; past it, unlock stays where it was released.
				if (mUnlockX >= viewWidth * 5 / 6) {
					handler.sendMessage(Message.obtain(handler, LockActivity.MSG_UNLOCK));
				} else {
					isSlideBacking = true;
					invalidate();
				}
			} else if (mFocusItem == ITEM_SOUND) {
				// A width of 480 gives 80. The sound circle slides back whether or not the message
				// was sent.
				if (mSoundX <= viewWidth / 6) {
					handler.sendMessage(Message.obtain(handler, LockActivity.MSG_SOUND));
				}
				isSlideBacking = true;
				invalidate();
			}

			break;
		}

		return consume;

	}

	public void reset() {
		isSlideBacking = true;
		invalidate();
	}

	@Override
	public void setTheme(ThemeVO theme) {
		super.setTheme(theme);
		
		// The radius must be read before any position is computed, because getArcY depends on it.
		mRadius = getContext().getResources().getDimension(R.dimen.eclair_circle_radius);
		
		reloadUnlock();
		reloadSoundOn();
		reloadSoundOff();
		
		reloadDimple();
		
		// reloadSoundOff leaves soundImg on the off image, so the on image is restored here
		// before setupSoundIcon picks the image for the ringer.
		soundImg = soundOnImg;
		setupSoundIcon();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		StopWatchUtils sw = StopWatchUtils.init("Draw");
		if (!isInit) {
			// The first draw places unlock at width/8 (60 for 480 px), which also lays out the
			// dimples and the sound circle; this waits for onDraw because the width is 0 until
			// layout.
			float initX = getWidth() / 8f;
			sw.start("Pos");
			setPositions(ITEM_UNLOCK, initX);
			isInit = true;
		}
		
		final float circleWidth = getContext().getResources().getDimension(R.dimen.eclair_dimple_width);
		final float circleHeight = getContext().getResources().getDimension(R.dimen.eclair_dimple_height);

		// 画滑动的点点
		final float[][] dimpleXYs = mDimpleXYs;
		if (dimpleImg != null && dimpleXYs != null && dimpleXYs.length != 0) {
			sw.start("Dimple");
			for (float[] xy : dimpleXYs) {
				// Skips null slots, which toArray leaves after the last copied entry when the list
				// is shorter than the array.
				if (xy == null || xy.length != 2) {
					continue;
				}
				// Each rect is centered on its point at the dimen size, so the bitmap is scaled to
				// that size whatever its decoded size.
				final float tempLeft = xy[0] - circleWidth / 2;
				final float tempTop = xy[1] - circleHeight / 2;

				mCacheRect.set(tempLeft, tempTop, tempLeft + circleWidth, tempTop + circleHeight);
				canvas.drawBitmap(dimpleImg, null, mCacheRect, mPaint);
			}
		}

		if (mUnlockX != 0 && mUnlockY != 0 && unlockImg != null) {
			sw.start("Unlock");
			final float tempLeft = mUnlockX - circleWidth / 2;
			final float tempTop = mUnlockY - circleHeight / 2;
			mCacheRect.set(tempLeft, tempTop, tempLeft + circleWidth, tempTop + circleHeight);
			canvas.drawBitmap(unlockImg, null, mCacheRect, mPaint);
		}

		if (mSoundX != 0 && mSoundY != 0 && soundImg != null) {
			sw.start("Sound");
			final float tempLeft = mSoundX - circleWidth / 2;
			final float tempTop = mSoundY - circleHeight / 2;
			mCacheRect.set(tempLeft, tempTop, tempLeft + circleWidth, tempTop + circleHeight);
			canvas.drawBitmap(soundImg, null, mCacheRect, mPaint);
		}

		// Slide-back moves 30 px per frame toward orgLeft, clamped so it lands there exactly: from
		// 190 to 60 it steps 160, 130, 100, 70, 60, and the next frame clears the flag. With no
		// focus both values are 0, so the flag clears at once.
		if (isSlideBacking) {
			sw.start("SlideBack");
			float x = 0;
			if (mFocusItem == ITEM_UNLOCK) {
				x = mUnlockX;
			} else if (mFocusItem == ITEM_SOUND) {
				x = mSoundX;
			}

			if (x > orgLeft) {
				x = Math.max(orgLeft, x - 30);
				setPositions(mFocusItem, x);
				invalidate();
			} else if (x < orgLeft) {
				float temp = x + 30;
				x = Math.min(orgLeft, temp);
				setPositions(mFocusItem, x);
				invalidate();
			} else {
				isSlideBacking = false;
			}
		}
		sw.stopAndPrint(TAG);
	}

	// ############### 私有方法 ###############

	private boolean isSoundPress(float x, float y) {
		// 声音圈内触摸有效
		if (mSoundX == 0 && mSoundY == 0) {
			return false;
		}
		// The hit box is the bitmap's own size centered on the circle and widened by rangeExtend,
		// not the dimen size used for drawing.
		float soundLeft = mSoundX - soundImg.getWidth() / 2;
		float soundRight = soundLeft + soundImg.getWidth();
		float soundTop = mSoundY - soundImg.getHeight() / 2;
		float soundBottom = soundTop + soundImg.getHeight();
		return LockUtils.isPointInRegion(x, y, soundLeft, soundRight, soundTop,
				soundBottom, rangeExtend);
	}

	private boolean isUnlockPress(float x, float y) {
		// 解锁圈内触摸有效
		if (mUnlockX == 0 && mUnlockY == 0) {
			return false;
		}
		float unlockLeft = mUnlockX - unlockImg.getWidth() / 2;
		float unlockRight = unlockLeft + unlockImg.getWidth();
		float unlockTop = mUnlockY - unlockImg.getHeight() / 2;
		float unlockBottom = unlockTop + unlockImg.getHeight();
		return LockUtils.isPointInRegion(x, y, unlockLeft, unlockRight,
				unlockTop, unlockBottom, rangeExtend);
	}
	
	/**
	 * Rebuilds the row around x: up to five dimples on each side, spaced 3/8 of the width apart,
	 * stopping at the first one entirely past the edge. The dragged circle sits at x and the other
	 * circle on the second dimple on the far side.
	 */
	private void setPositions(final int focusItem, final float x) {
		// 更新滑动
		if ((focusItem == ITEM_SOUND || focusItem == ITEM_UNLOCK)
				&& dimpleImg != null) {
			List<float[]> temp = new ArrayList<float[]>();

			final float startY = getArcY(x);
			final int w = getWidth();
			// Computed in int before being widened to float: a width of 480 gives 180.
			final float offsetX = w * 3 / 8;
			int i;
			final float halfDimpleWidth = dimpleImg.getWidth() / 2;
			for (i = 0; i < 5; i++) {
				final float tempX = x - offsetX * (i + 1);

				if (tempX + halfDimpleWidth <= 0) {
					break;
				}

				final float tempY = getArcY(tempX);
				temp.add(new float[] { tempX, tempY });
			}

			if (focusItem == ITEM_SOUND) {
				mSoundX = x;
				mSoundY = startY;

				// i counts the dimples placed on the left. With x 400, width 480 and spacing 180,
				// dimples at 220 and 40 fit and -140 stops the loop, so i is 2 and unlock goes to
				// 40.
				if (i >= 2) {
					mUnlockX = x - 2 * offsetX;
					mUnlockY = getArcY(mUnlockX);
				} else {
					mUnlockX = 0;
					mUnlockY = 0;
				}
			}

			for (i = 0; i < 5; i++) {
				final float tempX = x + offsetX * (i + 1);

				if (tempX - halfDimpleWidth >= w) {
					break;
				}

				final float tempY = getArcY(tempX);

				temp.add(new float[] { tempX, tempY });
			}

			if (focusItem == ITEM_UNLOCK) {
				mUnlockX = x;
				mUnlockY = startY;
				// Example: unlock at 60 places dimples at 240 and 420, and 600 stops the loop, so
				// sound sits at 420.
				if (i >= 2) {
					mSoundX = x + 2 * offsetX;
					mSoundY = getArcY(mSoundX);
				} else {
					mSoundX = 0;
					mSoundY = 0;
				}
			}

			// The dimple under the dragged circle is added last, after both side runs.
			temp.add(new float[] { x, startY });

			mDimpleXYs = temp.toArray(mDimpleXYs);
		}
	}
	
	/**
	 * Returns the y of a circle of radius mRadius centered on the view's middle column: y = r -
	 * sqrt(r² - dx²) + paddingTop. The middle is at paddingTop and points drop toward the edges;
	 * for r 400 and dx 240, sqrt(102400) is 320, so y is 80 plus the padding.
	 */
	private float getArcY(final float x) {
		// 上面保留的距离
		final float radius = mRadius;
		final float paddingTop = getResources().getDimension(R.dimen.eclair_circle_padding_top);
		float orgDiffX = Math.abs(x - getWidth() / 2);
		float orgY = (float) (radius - Math.sqrt(radius * radius - orgDiffX
				* orgDiffX));
		orgY = orgY + paddingTop;
		return orgY;

	}

	@Override
	protected void onSoundOn() {
		soundImg = soundOnImg;
	}

	@Override
	protected void onSoundOff() {
		soundImg = soundOffImg;
	}
	
	/**
	 * Each reload decodes a 64 dp square with the shared options, falls back to the bundled
	 * drawable, and invalidates. reloadSoundOn and reloadSoundOff also point soundImg at the image
	 * they loaded.
	 */
	public void reloadUnlock(){
		int w = SysUtils.dip2Px(getContext(), 64);
		unlockImg = decodeImg(mTheme.getSliderEclairUnlockPath(), R.drawable.eclair_unlock, mOption, w, w);
		LogUtils.d(TAG, "Reload Unlock: " + mTheme.getSliderEclairUnlockPath());
		invalidate();
	}

	public void reloadSoundOn(){
		int w = SysUtils.dip2Px(getContext(), 64);
		soundOnImg = decodeImg(mTheme.getSliderEclairSoundOnPath(), R.drawable.eclair_sound_on, mOption, w, w);
		soundImg = soundOnImg;
		LogUtils.d(TAG, "Reload Sound On: " + mTheme.getSliderEclairSoundOnPath());
		invalidate();
	}

	public void reloadSoundOff(){
		int w = SysUtils.dip2Px(getContext(), 64);
		soundOffImg = decodeImg(mTheme.getSliderEclairSoundOffPath(), R.drawable.eclair_sound_off, mOption, w, w);
		soundImg = soundOffImg;
		LogUtils.d(TAG, "Reload Sound Off: " + mTheme.getSliderEclairSoundOffPath());
		invalidate();
	}

	public void reloadDimple(){
		int w = SysUtils.dip2Px(getContext(), 64);
		dimpleImg = decodeImg(mTheme.getSliderEclairDimplePath(), R.drawable.eclair_dimple, mOption, w, w);
		LogUtils.d(TAG, "Reload Dimple: " + mTheme.getSliderEclairDimplePath());
		invalidate();
	}
	
	@Override
	protected void onRecycle() {
		// Each bitmap is recycled and its field set to null, so onDraw's null checks skip it until
		// setTheme or a reload decodes it again.
		if (unlockImg != null) {
			unlockImg.recycle();
			unlockImg = null;
		}

		if (soundOnImg != null) {
			soundOnImg.recycle();
			soundOnImg = null;
		}

		if (soundOffImg != null) {
			soundOffImg.recycle();
			soundOffImg = null;
		}

		if (soundImg != null) {
			soundImg.recycle();
			soundImg = null;
		}

		if (dimpleImg != null) {
			dimpleImg.recycle();
			dimpleImg = null;
		}
	}
}
