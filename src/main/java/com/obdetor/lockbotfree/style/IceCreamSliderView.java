/*
 * Draws a lock-screen slider: at rest a locker and ring sit centred near the bottom; pressing the
 * ring shows a circle with a camera target on its left, an unlock target on its right and a handle
 * that follows the finger. In running mode (mTouchState 1), onDownEvent, onMoveEvent and onUpEvent
 * set mState and the handle position. onRunningDraw reads these to pick bitmaps and records the
 * target centres that the move and up handlers compare against. Releasing on a target sends
 * MSG_UNLOCK or MSG_CAMERA to mHandler; releasing elsewhere starts a ripple animation that keeps
 * requesting frames. Bitmaps are decoded on a background thread by LoadImgTask after setTheme and
 * freed in onRecycle.
 */
package com.obdetor.lockbotfree.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.activity.LockActivity;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.GraphUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;
import com.selrelin.common.utils.SysUtils;

public class IceCreamSliderView extends BaseStyleView {

	/** 0：原始，1：手指按下但并未拖动，2：拖动到解锁区域并开始解锁，3：拖动到摄像区域并开始拍照  */
	private final static int STATE_READY = 0;
	private final static int STATE_PRESS = 1;
	private final static int STATE_UNLOCK = 2;
	private final static int STATE_CAMERA = 3;
	
	/** 中心到解锁区及摄像区的水平（X轴）距离 */
	private final static float ACTIVE_RADIUS = 118.f;
	/** 图片需要超出屏幕底部方便清晰显示和操作的距离 */
	private final static float BOTTOM_OVER = 96.f;
	/** 手指能够起作用的半径 */
	private final static float SENSOR_RADIUS = 72.f;
	/** 第一个波纹距中心的距离 */
	private final static float CIRCLE_RADIUS = 36.f;
	
	/** 同时最多同时出现的波纹数  */
	private final static int CONCURRENT_WAVE_COUNT = 3;
	/** 波纹数量 */
	private final static int WAVE_COUNT = 6;
	/** 每个波纹的生成时长 */
	private final static int RIPPLE_DURATION = 100;
	
	private BitmapFactory.Options mOption;

	/**
	 * Pixel values produced by SysUtils.dip2Px from the constants above in init; every geometry
	 * calculation uses these, not the raw constants.
	 */
	private float mBottomOver;
	private float mActiveRadius;
	private float mSensorRadius;
	private float mCircleRadius;
	
	private Paint mPaint;
	private Paint mCirclePaint;
	private Paint mWavePaint;
	
	private Bitmap mLocker = null;
	private Bitmap mRing = null;
	private Bitmap mUnlock = null;
	private Bitmap mUnlockActive = null;
	private Bitmap mPress = null;
	private Bitmap mCamera = null;
	private Bitmap mCameraActive = null;
	private Bitmap mRipple = null;
	
	private boolean isInit = false;
	private int mState = STATE_READY;
	
	/**
	 * Position of the dragged handle; onMoveEvent may snap it exactly onto a target centre, which
	 * lets onUpEvent detect a release on a target with plain equality.
	 */
	private float mTouchCenterX = 0;
	private float mTouchCenterY = 0;
	
	/**
	 * Set only in onRunningDraw while a press frame draws the unlock bitmap; onMoveEvent and
	 * onUpEvent read whatever value that last frame stored.
	 */
	private float mUnlockerCenterX = 0;
	private float mUnlockerCenterY = 0;
	
	private float mCameraCenterX = 0;
	private float mCameraCenterY = 0;
	
	/**
	 * Bounds of the ring as last drawn by either draw method; onDownEvent hit-tests against it and
	 * onMoveEvent uses its centre as the drag origin.
	 */
	private final RectF mTouchArea = new RectF();
	/**
	 * Scratch rectangle reused for every bitmap placement so drawing allocates no new rectangles.
	 */
	private final RectF mTmpRectF = new RectF();
	
	private boolean mWaveStart = false;
	private long mWaveStartTime = 0L;
	/**
	 * Horizontal offsets of each wave from the centre, filled in init; wave i uses index i of all
	 * three arrays, so each must hold WAVE_COUNT entries, and later waves are larger and more
	 * transparent.
	 */
	private final float mWaveCenterX[] = new float[WAVE_COUNT];
	private final float mWaveScale[] = {0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f};
	private final int mWaveAlpha[] = {255, 230, 205, 180, 155, 130};
	
	public IceCreamSliderView(Context context) {
		super(context);
		init();
	}

	public IceCreamSliderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public IceCreamSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	@Override
	protected void init() {
		super.init();
		
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setFilterBitmap(true);
		
		mCirclePaint = new Paint();
		mCirclePaint.setARGB(0x80, 0xFF, 0xFF, 0xFF);
		mCirclePaint.setStyle(Paint.Style.STROKE);
		mCirclePaint.setStrokeWidth(3);
		mCirclePaint.setAntiAlias(true);
		
		mWavePaint = new Paint();
		mWavePaint.setARGB(0xff, 0xff, 0xff, 0xff);
		mWavePaint.setAntiAlias(true);
		mWavePaint.setFilterBitmap(true);
		
		mOption = GraphUtils.createDefaultBitmapFactoryOptions();
		
		mActiveRadius = SysUtils.dip2Px(getContext(), ACTIVE_RADIUS);
		mBottomOver = SysUtils.dip2Px(getContext(), BOTTOM_OVER);
		mSensorRadius = SysUtils.dip2Px(getContext(), SENSOR_RADIUS);
		mCircleRadius = SysUtils.dip2Px(getContext(), CIRCLE_RADIUS);
		
		float start = mCircleRadius;
		float end = mActiveRadius;
		// Spaces the waves evenly from the first-wave radius toward the active radius, the last
		// one falling one step short: with 36 and 118, div is about 13.67 and the offsets are 36,
		// 49.67, 63.33, 77, 90.67 and 104.33.
		float div = (end - start) / WAVE_COUNT;
		
		for(int i = 0; i < mWaveCenterX.length; i++){
			mWaveCenterX[i] = start + (i * div);
		}
	}
	
	@Override
	public void setTheme(ThemeVO theme) {
		super.setTheme(theme);
		// Bitmaps stay null until the task finishes, so the draw code checks each one before use.
		new LoadImgTask().execute();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		/** 2、3：编辑模式 */
		if(mTouchState == 2 
				|| mTouchState == 3){
			onEditDraw(canvas);
		}else{
			onRunningDraw(canvas);
		}
	}

	protected void onRunningDraw(Canvas canvas) {
		float cX = getMeasuredWidth() / 2;
		// The centre sits mBottomOver/2 below the view's middle, pushing the bitmaps toward the
		// bottom edge: height 800 with mBottomOver 96 gives cY 448.
		float cY = (getMeasuredHeight() + mBottomOver) / 2;
		
		/** 是否还需要重绘 */
		boolean isNeedRefresh = false;
		
		StopWatchUtils stopWatch = StopWatchUtils.init("Draw");
		
		// The first frame forces mState back to ready.
		if(!isInit){
			stopWatch.start("Init");
			reset();
			isInit = true;
		}
		
		/** 锁芯 */
		if(mState == STATE_READY && mRing != null){
			stopWatch.start("Locker");
			
			mTmpRectF.left = cX - mLocker.getWidth()/2;
			mTmpRectF.right = cX + mLocker.getWidth()/2;
			mTmpRectF.top = cY - mLocker.getHeight()/2;
			mTmpRectF.bottom = cY + mLocker.getHeight()/2;
			
			canvas.drawBitmap(mLocker, null, mTmpRectF, mPaint);
			
			/** 锁圈 */
			mTmpRectF.left = cX - mRing.getWidth()/2;
			mTmpRectF.right = cX + mRing.getWidth()/2;
			mTmpRectF.top = cY - mRing.getHeight()/2;
			mTmpRectF.bottom = cY + mRing.getHeight()/2;
			
			// Keeps the touch target equal to the ring just drawn, so onDownEvent only accepts
			// presses on it.
			mTouchArea.set(mTmpRectF);
			
			canvas.drawBitmap(mRing, null, mTmpRectF, mPaint);
		}
		
		/** 水波纹 */
		if(mState == STATE_READY && mWaveStart && mRipple != null){
			stopWatch.start("Wave");
			
			long now = SystemClock.elapsedRealtime();
			// Counts 100 ms steps since release: after 250 ms startWave is 2 and the loop below
			// draws waves 2, 1 and 0; after 650 ms it is 6 and draws 5 and 4.
			int startWave = (int)((now - mWaveStartTime) / RIPPLE_DURATION);
			
			if(startWave > (WAVE_COUNT + CONCURRENT_WAVE_COUNT)){
				LogUtils.d(TAG, "Wave Over: %1$s, Now: %2$s, Start: %3$s", startWave, now, mWaveStartTime);
				mWaveStart = false;
			}else{
				// Draws the newest CONCURRENT_WAVE_COUNT waves, from index startWave down to
				// startWave - 2.
				for(int i = startWave; i > startWave - CONCURRENT_WAVE_COUNT; i--){
					
					// Skips indices before the first wave (early steps give negative i) and past
					// the last one; once startWave reaches 8 no index is valid, so nothing is
					// drawn and this frame requests no further redraw.
					if(i >= mWaveCenterX.length || i < 0){
						continue;
					}
					
					mWavePaint.setAlpha(mWaveAlpha[i]);
					
					float scale = mWaveScale[i];
					float width = mRipple.getWidth() * scale / 2;
					float height = mRipple.getHeight() * scale / 2;
					
					// Each wave is shifted right of the centre by its offset, so the ripples
					// travel toward the unlock target.
					mTmpRectF.left = mWaveCenterX[i] + cX - width;
					mTmpRectF.right = mWaveCenterX[i] + cX + width;
					mTmpRectF.top = cY - height;
					mTmpRectF.bottom = cY + height;
					
					canvas.drawBitmap(mRipple, null, mTmpRectF, mWavePaint);
					// A drawn wave means the animation is still running, so another frame is
					// requested at the end.
					isNeedRefresh = true;
				}
			}
		}

		/** Drawing buttons on press, unlock, camera */
		if(mState == STATE_PRESS 
				|| mState == STATE_UNLOCK
				|| mState == STATE_CAMERA){
			stopWatch.start("Press");
			
			/** 底线外圈 */
			canvas.drawCircle(cX, cY, mActiveRadius, mCirclePaint);
			
			/** 相机 */
			Bitmap camera = null;
			if(mState == STATE_CAMERA){
				if(mCameraActive != null){
					camera = mCameraActive;
				}
				// The active camera bitmap is shown for this one frame only; resetting to ready
				// here makes the next frame show the resting locker again.
				mState = STATE_READY;
			}else if(mCamera != null){
				camera = mCamera;
			}
			if(camera != null){
				// Stored for onMoveEvent's snap test and onUpEvent's equality test.
				mCameraCenterX = cX - mActiveRadius;
				mCameraCenterY = cY;
				
				mTmpRectF.left = mCameraCenterX - camera.getWidth()/2;
				mTmpRectF.right = mCameraCenterX + camera.getWidth()/2;
				mTmpRectF.top = mCameraCenterY - camera.getHeight()/2;
				mTmpRectF.bottom = mCameraCenterY + camera.getHeight()/2;
				
				canvas.drawBitmap(camera, null, mTmpRectF, mPaint);
			}
			
			/** 解锁 */
			Bitmap unlock = null;
			if(mState == STATE_UNLOCK){
				if(mUnlockActive != null){
					unlock = mUnlockActive;
				}
			}else if(mUnlock != null){
				unlock = mUnlock;
			}
			if(unlock != null){
				// Stored for the same snap and release tests as the camera centre.
				mUnlockerCenterX = cX + mActiveRadius;	
				mUnlockerCenterY = cY;
				
				mTmpRectF.left = mUnlockerCenterX - unlock.getWidth()/2;
				mTmpRectF.right = mUnlockerCenterX + unlock.getWidth()/2;
				mTmpRectF.top = mUnlockerCenterY - unlock.getHeight()/2;
				mTmpRectF.bottom = mUnlockerCenterY + unlock.getHeight()/2;
				
				canvas.drawBitmap(unlock, null, mTmpRectF, mPaint);
			}
			
			/** 移动的按钮 */
			if(mPress != null){
				mTmpRectF.left = mTouchCenterX - mPress.getWidth()/2;
				mTmpRectF.right = mTouchCenterX + mPress.getWidth()/2;
				mTmpRectF.top = mTouchCenterY - mPress.getHeight()/2;
				mTmpRectF.bottom = mTouchCenterY + mPress.getHeight()/2;
				
				canvas.drawBitmap(mPress, null, mTmpRectF, mPaint);
			}
		}
		
		// Only the ripple animation asks for continuous redraws; press frames are redrawn by the
		// touch handlers.
		if(isNeedRefresh){
			invalidate();
		}
		
		stopWatch.stopAndPrint(TAG);
	}
	
	protected void onEditDraw(Canvas canvas) {
		float cX = getMeasuredWidth() / 2;
		// Edit preview centres on the view's true middle, without the bottom offset used while
		// running.
		float cY = getMeasuredHeight() / 2;
		
		if(!isInit){
			reset();
			isInit = true;
		}
		
		/** Unlock */
		if(mUnlock != null){
			mTmpRectF.left = cX;
			mTmpRectF.right = cX;
			mTmpRectF.top = cY;
			mTmpRectF.bottom = cY;
			
			// Half the bitmap's width and height are passed to GraphUtils.expandRect with a
			// zero-size rectangle at the centre, so the unlock preview is placed around the
			// centre.
			float scale = 1.0f*1/2;
			GraphUtils.expandRect(mTmpRectF, 
					mUnlock.getWidth() * scale, 
					mUnlock.getHeight() * scale);
			
			canvas.drawBitmap(mUnlock, null, mTmpRectF, mPaint);
		}
		
		/** Ring */
		if(mRing != null){
			float left = cX - mRing.getWidth() / 2;
			float top = cY - mRing.getHeight() / 2;
			
			// Drawn at native size after the unlock bitmap and before the locker, so the locker
			// ends up on top.
			canvas.drawBitmap(mRing, left, top, mPaint);
			
			// Edit mode also refreshes the touch area from the ring's bounds.
			mTouchArea.set(left, top, left + mRing.getWidth(), top + mRing.getHeight());
		}
		
		/** Locker */
		if(mLocker != null){
			float left = cX - mLocker.getWidth()/2;
			float top = cY - mLocker.getHeight()/2;
			
			canvas.drawBitmap(mLocker, left, top, mPaint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		// Edit modes 2 and 3 leave all touch handling to the base class.
		if(mTouchState == 2){
			return super.onTouchEvent(event);
		}
		
		if(mTouchState == 3){
			return super.onTouchEvent(event);
		}
		
		// Only running mode handles the gesture here; since getAction is compared directly, other
		// actions such as extra pointers fall through to the base class.
		if(mTouchState == 1){
			if(event.getAction() == MotionEvent.ACTION_DOWN){
				return onDownEvent(event);
			}else if(event.getAction() == MotionEvent.ACTION_MOVE){
				return onMoveEvent(event);
			}else if(event.getAction() == MotionEvent.ACTION_UP){
				return onUpEvent(event);
			}else{
				 return super.onTouchEvent(event);
			}
		}
		
		return super.onTouchEvent(event);
	}

	private boolean onDownEvent(MotionEvent event){
		boolean result = true;
		
		float x = event.getX();
		float y = event.getY();
		
		LogUtils.d(TAG, "onDownEvent, TouchArea: %1$s, XY: %2$s,%3$s", mTouchArea, x, y);
		// Returning false for a press outside the ring means Android does not deliver the rest of
		// that gesture to this view.
		if(mTouchArea.contains(x, y)){
			mTouchCenterX = x;
			mTouchCenterY = y;
			
			mState = STATE_PRESS;
			invalidate();
		}else{
			result = false;
		}
		
		return result;
	}
	
	private boolean onMoveEvent(MotionEvent event){
		boolean result = true;
		
		float x = event.getX();
		float y = event.getY();
		
		if(mState == STATE_PRESS){
			float cX = mTouchArea.centerX();
			float cY = mTouchArea.centerY();
			float dist = (float) Math.hypot(x - cX, y - cY);
			
			/** 限制在底环内的区域 */
			if(dist > mActiveRadius){
				float percent = mActiveRadius / dist;
				x = cX + (x - cX) * percent;
				y = cY + (y - cY) * percent;
			}

			/** 如果有吸附效果就会跳转 */
			dist = (float) Math.hypot(mUnlockerCenterX - x, mUnlockerCenterY - y);
			// Inside the sensor radius the handle jumps exactly onto the target centre; the exact
			// copy is what onUpEvent later matches with ==.
			if(dist <= mSensorRadius){
				x = mUnlockerCenterX;
				y = mUnlockerCenterY;
			}
			
			dist = (float) Math.hypot(mCameraCenterX - x, mCameraCenterY- y);
			if(dist <= mSensorRadius){
				x = mCameraCenterX;
				y = mCameraCenterY;
			}
			
			mTouchCenterX = x;
			mTouchCenterY = y;
			
			invalidate();
		}else{
			// Moves without a prior press on the ring are not consumed.
			result = false;
		}
		
		return result;
	}
	
	private boolean onUpEvent(MotionEvent event){
		/** Unlock */
		if(mTouchCenterX == mUnlockerCenterX && mTouchCenterY == mUnlockerCenterY){
			mState = STATE_UNLOCK;
			invalidate();
			
			// The unlock message is sent after the state change and redraw are
			// requested.
			mHandler.sendMessage(Message.obtain(mHandler, LockActivity.MSG_UNLOCK));
		}
		/** Camera */
		else if(mTouchCenterX == mCameraCenterX && mTouchCenterY == mCameraCenterY){
			mState = STATE_CAMERA;
			invalidate();
			
			mHandler.sendMessage(Message.obtain(mHandler, LockActivity.MSG_CAMERA));
		}
		/** Ready */
		else{
			// A release away from both targets starts the ripple timeline at this moment and
			// returns to the resting state.
			mWaveStartTime = SystemClock.elapsedRealtime();
			mWaveStart = true;
			mState = STATE_READY;
			invalidate();
		}
		
		// Returns false whatever the release outcome.
		return false;
	}
	
	/**
	 * Only the slider state is reset; the loaded bitmaps and ripple timing are left as they are.
	 */
	public void reset() {
		mState = STATE_READY;
	}
	
	@Override
	protected void onRecycle() {
		// Each bitmap is recycled and then nulled, so the draw methods' null checks skip it
		// instead of drawing a recycled bitmap.
		if(mLocker != null){
			mLocker.recycle();
			mLocker = null;
		}
		
		if(mRing != null){
			mRing.recycle();
			mRing = null;
		}
		
		if(mUnlock != null){
			mUnlock.recycle();
			mUnlock = null;
		}
		
		if(mUnlockActive != null){
			mUnlockActive.recycle();
			mUnlockActive = null;
		}
		
		if(mPress != null){
			mPress.recycle();
			mPress = null;
		}
		
		if(mCamera != null){
			mCamera.recycle();
			mCamera = null;
		}
		
		if(mCameraActive != null){
			mCameraActive.recycle();
			mCameraActive = null;
		}
		
		if(mRipple != null){
			mRipple.recycle();
			mRipple = null;
		}
	}
	
	/**
	 * Decodes the locker again on the calling thread and redraws, picking up a changed lock image
	 * path from the theme.
	 */
	public void reloadLockerPath(){
		loadLocker();
		invalidate();
	}
	
	private void loadLocker(){
		String filePath = mTheme.getSliderIceCreamLockPath();
		// A 40 dp size is passed as both size arguments to decodeImg, along with the default
		// drawable to use for the theme's lock path.
		int defSize = SysUtils.dip2Px(getContext(), 40);
		mLocker = decodeImg(filePath, R.drawable.icecream_handle_locker, mOption, defSize, defSize);
		LogUtils.d(TAG, "Locker: %1$s,%2$s", mLocker.getWidth(), mLocker.getHeight());
	}
	
	/**
	 * Decodes every slider bitmap in doInBackground, timing each step with a stopwatch and logging
	 * its size.
	 */
	private class LoadImgTask extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			StopWatchUtils stopWatch = StopWatchUtils.init("Decode Ice Cream");
			
			stopWatch.start("Lock");
			loadLocker();

			stopWatch.start("Ring");
			mRing = BitmapFactory.decodeResource(getResources(), R.drawable.icecream_handle_normal, mOption);
			LogUtils.d(TAG, "Ring: %1$s,%2$s", mRing.getWidth(), mRing.getHeight());
			
			stopWatch.start("Unlock");
			mUnlock = BitmapFactory.decodeResource(getResources(), R.drawable.icecream_unlock_normal, mOption);
			LogUtils.d(TAG, "Unlock: %1$s,%2$s", mUnlock.getWidth(), mUnlock.getHeight());
			
			stopWatch.start("UnlockActive");
			mUnlockActive = BitmapFactory.decodeResource(getResources(), R.drawable.icecream_unlock_activated, mOption);
			LogUtils.d(TAG, "Unlock Active: %1$s,%2$s", mUnlockActive.getWidth(), mUnlockActive.getHeight());
			
			stopWatch.start("Press");
			mPress = BitmapFactory.decodeResource(getResources(), R.drawable.icecream_handle_pressed, mOption);
			LogUtils.d(TAG, "Press: %1$s,%2$s", mPress.getWidth(), mPress.getHeight());
			
			stopWatch.start("Camera");
			mCamera = BitmapFactory.decodeResource(getResources(), R.drawable.icecream_camera_normal, mOption);
			LogUtils.d(TAG, "Camera: %1$s,%2$s", mCamera.getWidth(), mCamera.getHeight());
			
			stopWatch.start("CameraActive");
			mCameraActive = BitmapFactory.decodeResource(getResources(), R.drawable.icecream_camera_activated, mOption);
			LogUtils.d(TAG, "Camera Active: %1$s,%2$s", mCameraActive.getWidth(), mCameraActive.getHeight());
			
			stopWatch.start("Ripple");
			mRipple = BitmapFactory.decodeResource(getResources(), R.drawable.icecream_ripple, mOption);
			LogUtils.d(TAG, "Ripple: %1$s,%2$s", mRipple.getWidth(), mRipple.getHeight());
			
			stopWatch.stopAndPrint(TAG);
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread once decoding ends, returning to the resting state and drawing
			// with the new bitmaps.
			reset();
			invalidate();
		}

	}
}
