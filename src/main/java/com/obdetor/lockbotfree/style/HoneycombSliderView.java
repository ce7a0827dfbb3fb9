/*
 * Draws an animated unlock control: a centered default image and halo that, once pressed, show a
 * growing ring, the default image placed at the drag radius, and waves that travel from the finger
 * toward the center. Bitmaps are decoded off the UI thread by LoadImgTask after setTheme, and
 * every draw branch null-checks them. In touch state 1, the down, move and up handlers move mState
 * through press, zoom out and zoom in, back to ready. They record timestamps that onRunningDraw
 * turns into animation progress while it keeps calling invalidate. Releasing at or beyond the drag
 * radius posts an unlock message; touch states 2 and 3 draw a static picture instead.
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
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.activity.LockActivity;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.GraphUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;
import com.selrelin.common.utils.SysUtils;

public class HoneycombSliderView extends BaseStyleView {

    /**
     * The wave arrays have this many slots; a move that finds every slot busy starts no wave.
     */
    private static final int WAVE_COUNT = 5;         //maximum count = 5
    private static final int WAVE_PERIOD = 400;       //ms
    
    /**
     * Converted to pixels in init. It is both the clamp for the dragged halo and the release
     * distance that triggers unlock.
     */
    private static final float ACTIVE_RADIUS = 120.667F;       //drag radius in dip
    
    /**
     * A down inside the touch area sets PRESS, and release sets ZOOM_OUT. onRunningDraw then moves
     * ZOOM_OUT to ZOOM_IN after 300 ms, and ZOOM_IN to READY after 100 ms.
     */
    private static final int STATE_READY = 0;
    private static final int STATE_PRESS = 1;
    private static final int STATE_ZOOM_OUT = 2;
    private static final int STATE_ZOOM_IN = 3;
    
    private static final int WAVE_UI_DURATION = 1600;		//waves last for 1.6 seconds
    private static final int PRESS_UI_DURATION = 300;        //0.3s
    private static final int ZOOM_OUT_DURATION = 300;        //0.3s
    private static final int ZOOM_IN_DURATION = 100;        //0.1s

    
    private Paint mPaint;
    private BitmapFactory.Options mOption;
    
    private Bitmap mUnlockDefault = null;
    private Bitmap mUnlockHalo = null;
    private Bitmap mUnlockRing = null;
    private Bitmap mUnlockWave = null;
    
    private float mActiveRadius;
    
    private boolean isInit = false;
    private int mState = STATE_READY;
    private long mLastWaveTime;
    private long mPressTime;
    private long mUpTime;
    private float mTouchCenterX = 0;
    private float mTouchCenterY = 0;
    /**
     * Hit rectangle for ACTION_DOWN, equal to the halo's bounds. Only READY frames and edit frames
     * with a loaded halo refresh it, so downs miss until such a frame has drawn.
     */
    private final RectF mTouchArea = new RectF();
    /**
     * Start point of each wave; (0,0) marks a free slot, both when a slot is chosen and when waves
     * are drawn.
     */
    private final float[][] mWaveCenterXY = new float[WAVE_COUNT][2];
    /**
     * Start time of the wave in the matching slot, used for its 1600 ms progress.
     */
    private final long[] mWaveTime = new long[WAVE_COUNT];
    /**
     * Scratch rectangle reused by every scaled draw, so frames allocate no rectangles.
     */
    private final RectF mTmpRectF = new RectF();
    
    public HoneycombSliderView(Context context) {
        super(context);
        init();
    }
    
    public HoneycombSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public HoneycombSliderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

  @Override
  protected void init() {
	  super.init();
	  
	  mPaint = new Paint();
	  mPaint.setAntiAlias(true);
	  mPaint.setFilterBitmap(true);
	  mOption = GraphUtils.createDefaultBitmapFactoryOptions();
	  // ACTIVE_RADIUS is in dip, so the pixel radius scales with screen density.
	  mActiveRadius = SysUtils.dip2Px(getContext(), ACTIVE_RADIUS);
  }

  @Override
  public void setTheme(ThemeVO theme) {
	  super.setTheme(theme);
	  
	  // Decoding runs on a background thread; until it finishes, draws use whatever bitmaps the
	  // fields hold, possibly null.
	  new LoadImgTask().execute();
  }
  
  /**
   * Draw Method
   */
  @Override
  protected void onDraw(Canvas canvas) {
      // Touch states 2 and 3 select the static onEditDraw; every other state runs the animated
      // path.
      if(mTouchState == 2 	|| mTouchState == 3) {
          onEditDraw(canvas);
      } else {
          onRunningDraw(canvas);
      }
  }

  protected void onRunningDraw(Canvas canvas) {
	  final float nowX = getMeasuredWidth()/2;
	  final float nowY = getMeasuredHeight()/2;
	  final long lNow = System.currentTimeMillis();
	  // Press progress runs from 0 to 1 over 300 ms and is capped at 1; 150 ms after the down it
	  // is 0.5, so the ring is drawn at half size.
	  final float fPressPercentage = Math.min((lNow-mPressTime)/(float)PRESS_UI_DURATION, 1);
	  boolean needRefresh = false;

	  //****************** Init View Before Draw ******************//
	  if (!isInit) {
		  // isInit is not cleared anywhere shown, so this reset happens on the first draw only.
		  reset();
		  isInit = true;
	  }
	  //****************** Init View Before Draw ******************//


	  //****************** Draw Wave ******************//
	  if(mState == STATE_PRESS && mUnlockWave != null) {
		  final float[][] waveCenterXY = mWaveCenterXY;
		  final long[] waveTime = mWaveTime;
		  needRefresh = true;
		  for (int i = 0; i < waveCenterXY.length; i++) {
			  final float initX = waveCenterXY[i][0];
			  final float initY = waveCenterXY[i][1];

			  if (initX == 0 && initY == 0) {
				  continue;
			  }

			  // Over 1600 ms a wave slides from its start point to the center while growing from
			  // nothing to full bitmap size. For example, a wave started at (100,300) in a view
			  // centered at (200,200) is at (150,250) and half size when p is 0.5.
			  final float p = Math.min((lNow-waveTime[i])/(float)WAVE_UI_DURATION, 1);
			  if (p < 1) {
				  // wave moves from its start point toward the center while growing
				  final float x = (initX - nowX) * (1 - p) + nowX;
				  final float y = (initY - nowY) * (1 - p) + nowY;

				  mTmpRectF.left = x;
				  mTmpRectF.right = x;
				  mTmpRectF.top = y;
				  mTmpRectF.bottom = y;
				  GraphUtils.expandRect(mTmpRectF, mUnlockWave.getWidth()*p/2, mUnlockWave.getHeight()*p/2);

				  if (p >0.9f) {
					  // Fades out over the last tenth of its life: at p 0.95 the alpha is
					  // 256*0.5-1 = 127, and at p 0.9 it is 255.
					  mPaint.setAlpha((int) (256*(1 - (p - 0.9f)/0.1f) - 1));
				  }

				  canvas.drawBitmap(mUnlockWave, null, mTmpRectF, mPaint);
                  // The paint is shared by all bitmaps, so opacity is restored before the next
                  // draw.
                  mPaint.setAlpha(255);
              } else {
                  // A finished wave frees its slot for onMoveEvent.
                  waveCenterXY[i][0] = 0;
                  waveCenterXY[i][1] = 0;
              }
          }
      }
      //****************** Draw Wave ******************//


      //****************** Draw Ring, Halo and Lock ******************//
      if(mUnlockRing != null) {
    	  if(mState == STATE_PRESS) {
    		  if(fPressPercentage < 1) {
    			  mTmpRectF.left = nowX;
    			  mTmpRectF.right = nowX;
    			  mTmpRectF.top = nowY;
    			  mTmpRectF.bottom = nowY;
    			  // The ring grows around the view center from nothing to full size as press
    			  // progress rises.
    			  GraphUtils.expandRect(mTmpRectF, mUnlockRing.getWidth()*fPressPercentage/2, mUnlockRing.getHeight()*fPressPercentage/2);
    			  canvas.drawBitmap(mUnlockRing, null, mTmpRectF, mPaint);
    		  } else {
    			  final float x = nowX - mUnlockRing.getWidth()/2;
    			  final float y = nowY - mUnlockRing.getHeight()/2;
    			  canvas.drawBitmap(mUnlockRing, x, y, mPaint);
    		  }
          } else if(mState == STATE_ZOOM_OUT) {
        	  needRefresh = true;
        	  // After release the ring shrinks from full size to nothing over 300 ms, then hands
        	  // over to ZOOM_IN with a fresh start time.
        	  final float p = Math.min((lNow-mUpTime)/(float)ZOOM_OUT_DURATION, 1);
			  if(p < 1) {
				  mTmpRectF.left = nowX;
				  mTmpRectF.right = nowX;
				  mTmpRectF.top = nowY;
				  mTmpRectF.bottom = nowY;
				  GraphUtils.expandRect(mTmpRectF, mUnlockRing.getWidth()*(1-p)/2, mUnlockRing.getHeight()*(1-p)/2);
				  canvas.drawBitmap(mUnlockRing, null, mTmpRectF, mPaint);
			  } else {
				  // This change takes effect in the same frame: the halo block below sees ZOOM_IN
				  // with p 0 and draws it at zero size.
				  mState = STATE_ZOOM_IN;
				  mUpTime = lNow;
			  }
          }
      }
      if(mUnlockHalo != null) {
    	  if(mState == STATE_READY) {
    		  final float x = nowX - mUnlockHalo.getWidth()/2;
    		  final float y = nowY - mUnlockHalo.getHeight()/2;
    		  canvas.drawBitmap(mUnlockHalo, x, y, mPaint);
    		  // Only READY frames refresh the hit rectangle, centered on the view, which is why
    		  // onMoveEvent can treat its center as the view center.
    		  mTouchArea.set(x, y, x+mUnlockHalo.getWidth(), y+mUnlockHalo.getHeight());
    	  } else if(mState == STATE_PRESS) {
    		  // While pressed, the halo follows the clamped finger position set by onMoveEvent.
    		  final float x = mTouchCenterX - mUnlockHalo.getWidth()/2;
    		  final float y = mTouchCenterY - mUnlockHalo.getHeight()/2;
    		  canvas.drawBitmap(mUnlockHalo, x, y, mPaint);
          } else if(mState == STATE_ZOOM_IN) {
        	  needRefresh = true;
        	  // The halo and default image each grow from nothing to full size over 100 ms;
        	  // whichever block first sees p reach 1 returns the state to READY.
        	  final float p = Math.min((lNow-mUpTime)/(float)ZOOM_IN_DURATION, 1);
			  if(p < 1) {
				  mTmpRectF.left = nowX;
				  mTmpRectF.right = nowX;
				  mTmpRectF.top = nowY;
				  mTmpRectF.bottom = nowY;
				  GraphUtils.expandRect(mTmpRectF, mUnlockHalo.getWidth()*p/2, mUnlockHalo.getHeight()*p/2);
				  canvas.drawBitmap(mUnlockHalo, null, mTmpRectF, mPaint);
			  } else {
				  mState = STATE_READY;
			  }
    	  }
      }
      if(mUnlockDefault != null) {
    	  if(mState == STATE_READY) {
    		  final float x = nowX - mUnlockDefault.getWidth()/2;
    		  final float y = nowY - mUnlockDefault.getHeight()/2;
    		  canvas.drawBitmap(mUnlockDefault, x, y, mPaint);
    	  } else if(mState == STATE_PRESS) {
    		  // The default image sits the drag radius to the right of center and fades in with
    		  // press progress.
    		  final float x = nowX + mActiveRadius - mUnlockDefault.getWidth()/2;
    		  final float y = nowY - mUnlockDefault.getHeight()/2;
    		  mPaint.setAlpha((int) (256*fPressPercentage - 1));
    		  canvas.drawBitmap(mUnlockDefault, x, y, mPaint);
    		  mPaint.setAlpha(255);
    		  
    		  // This block runs last, so in PRESS it alone decides whether the frame redraws. Once
    		  // the fade is done the loop stops, and later wave frames rely on the invalidate in
    		  // onMoveEvent.
    		  if(fPressPercentage < 1) {
        		  needRefresh = true;
    		  } else {
        		  needRefresh = false;
    		  }
          } else if(mState == STATE_ZOOM_IN) {
        	  needRefresh = true;
        	  final float p = Math.min((lNow-mUpTime)/(float)ZOOM_IN_DURATION, 1);
			  if(p < 1) {
				  mTmpRectF.left = nowX;
				  mTmpRectF.right = nowX;
				  mTmpRectF.top = nowY;
				  mTmpRectF.bottom = nowY;
				  GraphUtils.expandRect(mTmpRectF, mUnlockDefault.getWidth()*p/2, mUnlockDefault.getHeight()*p/2);
				  canvas.drawBitmap(mUnlockDefault, null, mTmpRectF, mPaint);
			  } else {
				  mState = STATE_READY;
			  }
          }
      }
      //****************** Draw Ring, Halo and Lock ******************//

      if(needRefresh) {
          // invalidate schedules another onDraw, and that repeat is what advances every time-based
          // animation.
          invalidate();
      }
  }
  
  /**
   * Draw Method in Edit mode
   * @param canvas
   */
  protected void onEditDraw(Canvas canvas) {
      // Unlike onRunningDraw, this path reads no clock and never invalidates, so it draws one
      // static frame.
      final float nowX = getMeasuredWidth()/2;
      final float nowY = getMeasuredHeight()/2;

      //****************** Init View Before Draw ******************//
      if (!isInit) {
          reset();
          isInit = true;
      }
      //****************** Init View Before Draw ******************//


      //****************** Draw Ring, Halo and Lock ******************//
      if(mUnlockRing != null) {
            mTmpRectF.left = nowX;
            mTmpRectF.right = nowX;
            mTmpRectF.top = nowY;
            mTmpRectF.bottom = nowY;
            // The ring is drawn at full size around the center, with no press animation.
            GraphUtils.expandRect(mTmpRectF, mUnlockRing.getWidth()*1.0f/2, mUnlockRing.getHeight()*1.0f/2);
            canvas.drawBitmap(mUnlockRing, null, mTmpRectF, mPaint);
      }
      if(mUnlockHalo != null) {
    	  final float x = nowX - mUnlockHalo.getWidth()/2;
    	  final float y = nowY - mUnlockHalo.getHeight()/2;
    	  canvas.drawBitmap(mUnlockHalo, x, y, mPaint);
    	  // Keeps the hit rectangle in step with the halo, as the READY branch of onRunningDraw
    	  // does.
    	  mTouchArea.set(x, y, x+mUnlockHalo.getWidth(), y+mUnlockHalo.getHeight());
      }
      if(mUnlockDefault != null) {
    	  final float x = nowX - mUnlockDefault.getWidth()/2;
    	  final float y = nowY - mUnlockDefault.getHeight()/2;
    	  canvas.drawBitmap(mUnlockDefault, x, y, mPaint);
      }
      //****************** Draw Ring, Halo and Lock ******************//
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Only touch state 1 handles raw events here; other states, and actions such as cancel, go to
    // the base view.
    return 
      mTouchState == 2 ? super.onTouchEvent(event) :
      mTouchState == 3 ? super.onTouchEvent(event) :
      mTouchState != 1    ? super.onTouchEvent(event) :
        event.getAction() == MotionEvent.ACTION_DOWN ? onDownEvent(event) : 
        event.getAction() == MotionEvent.ACTION_MOVE ? onMoveEvent(event) : 
        event.getAction() == MotionEvent.ACTION_UP   ? onUpEvent(event) : 
          super.onTouchEvent(event) 
    ;
    
  }

  /** 
   * Down Event
   * 
   * @param event
   * @return
   */
  private boolean onDownEvent(MotionEvent event) {
      final float x = event.getX();
      final float y = event.getY();
      boolean result = false;
      LogUtils.d(TAG, "onDownEvent, TouchArea: %1$s, XY: %2$s,%3$s", mTouchArea, x , y);
      // A down outside the halo returns false, so the view does not receive the rest of that
      // gesture.
      if(mTouchArea.contains(x, y)) {
          mPressTime = System.currentTimeMillis();
          // Setting the last wave time to the press time delays the first wave by one WAVE_PERIOD.
          mLastWaveTime = mPressTime;
          mTouchCenterX = x;
          mTouchCenterY = y;
          mState = STATE_PRESS;
          invalidate();
          result = true;
      }
      
      return result;
  }

  /** 
   * Move Event
   * 
   * @param event
   * @return
   */
  private boolean onMoveEvent(MotionEvent event) {
      final float x = event.getX();
      final float y = event.getY();
      boolean result = false;
      
      if(mState == STATE_PRESS) {
          float nowX = mTouchArea.centerX();
          float nowY = mTouchArea.centerY();
          // Distance from the touch area's center, which matches the view center because the halo
          // is drawn centered.
          final float r = (float)Math.hypot(x - nowX, y - nowY);
          
          if(r > mActiveRadius) {
              // With a 181 px radius and a finger 362 px to the right, ratio is 0.5 and the halo
              // center is clamped to 181 px right of center.
              float ratio =  mActiveRadius / r ;
              mTouchCenterX = nowX + (x-nowX)*ratio;
              mTouchCenterY = nowY + (y-nowY)*ratio;
          } else {
              mTouchCenterX = x;
              mTouchCenterY = y;
          }
          
          //generate wave
          if( r < mActiveRadius ) {
              long now = System.currentTimeMillis();
              if(now - mLastWaveTime >= WAVE_PERIOD) {
                  mLastWaveTime = now;
                  final float[][] waveCenterXY = mWaveCenterXY;
                  for(int i=0 ; i<waveCenterXY.length; i++) {
                      nowX = waveCenterXY[i][0];
                      nowY = waveCenterXY[i][1];
                      
                      if( nowX == 0 && nowY == 0) {
                          waveCenterXY[i][0] = x;
                          waveCenterXY[i][1] = y;
                          mWaveTime[i] = now;
                          break;
                      }
                  }
              }
          }
          invalidate();
          result = true;
      }
      
      return result;
  }

  /** 
   * Up Event
   * 
   * @param event
   * @return
   */
  private boolean onUpEvent(MotionEvent event) {
      final float x = event.getX();
      final float y = event.getY();
      float nowX = mTouchArea.centerX();
      float nowY = mTouchArea.centerY();
      final float r = (float)Math.hypot(x - nowX, y - nowY);
      
      // The raw release point is used, with 10 px of slack: at a 181 px radius, releasing 171 px
      // or more from center sends MSG_UNLOCK.
      if (r >= mActiveRadius - 10) {
          mHandler.sendMessage(Message.obtain(mHandler, LockActivity.MSG_UNLOCK));
      }

      // reset clears the waves and press time. The state is then set to ZOOM_OUT so the release
      // animation plays instead of READY.
      reset();
      mState = STATE_ZOOM_OUT;
      mUpTime = System.currentTimeMillis();
      invalidate();
      
      // Returning false leaves the up event reported as not consumed.
      return false;
  }

  /**
   * Reset state
   */
  public void reset() {
      // Zeroing every slot frees all waves at once, and zeroed press time makes press progress
      // read as complete.
      mState = STATE_READY;
      mPressTime = 0;
      mLastWaveTime = 0;
      final float[][] xy = mWaveCenterXY;
      final long[] time = mWaveTime;
      for(int i=0 ; i<xy.length; i++) {
          xy[i][0] = 0;
          xy[i][1] = 0;
          time[i] = 0;
      }
  }

  /**
   * Recycle all images
   */
  @Override
  protected void onRecycle() {
      // Each bitmap is nulled after recycle, so the draw code's null checks skip it.
      if (mUnlockDefault != null) {
          mUnlockDefault.recycle();
          mUnlockDefault = null;
      }
      if (mUnlockHalo != null) {
          mUnlockHalo.recycle();
          mUnlockHalo = null;
      }  
      if (mUnlockRing != null) {
    	  mUnlockRing.recycle();
    	  mUnlockRing = null;
      }
      if (mUnlockWave != null) {
          mUnlockWave.recycle();
          mUnlockWave = null;
      }
     
  }

  /*****************************************************************************
   * External Method
   ****************************************************************************/
  public void reloadLockerPath() {
	  // Decodes on the calling thread and replaces only the default image, leaving halo, ring and
	  // wave as they are.
	  loadLocker();
	  invalidate();
  }
  
  /*****************************************************************************
   * Private Method
   ****************************************************************************/
  private class LoadImgTask extends AsyncTask<Void, Void, Void> {
      @Override
      protected Void doInBackground(Void... params) {
	      StopWatchUtils sw = StopWatchUtils.init("Decode Honeycomb");

	      sw.start("Lock");
	      loadLocker();
	      
          sw.start("Halo");
          mUnlockHalo = BitmapFactory.decodeResource(
              getResources(), R.drawable.honeycomb_halo, mOption
           );
          LogUtils.d(TAG, "Halo: %1$s,%2$s", mUnlockHalo.getWidth(), mUnlockHalo.getHeight());

          sw.start("Ring");
          mUnlockRing = BitmapFactory.decodeResource(
              getResources(), R.drawable.honeycomb_ring, mOption
           );
          LogUtils.d(TAG, "Ring: %1$s,%2$s", mUnlockRing.getWidth(), mUnlockRing.getHeight());

          sw.start("Wave");
          mUnlockWave = BitmapFactory.decodeResource(
              getResources(), R.drawable.honeycomb_wave, mOption
           );
          LogUtils.d(TAG, "Wave: %1$s,%2$s", mUnlockWave.getWidth(), mUnlockWave.getHeight());

		  sw.stopAndPrint(TAG);
          return null;
      }
      
      @Override
      protected void onPostExecute(Void result) {
          // Runs on the UI thread after every decode; resetting to READY and redrawing lets the
          // READY frame set the touch area from the new halo.
          reset();
          invalidate();
      }
  }

  private void loadLocker() {
	  String filePath = mTheme.getSliderHoneycombLockPath();
	  // The default image is requested with a 40 dip square bound, converted to pixels.
	  final int dimen = SysUtils.dip2Px(getContext(), 40.0F);
	  // Reads mTheme, so it depends on a theme having been set before it runs.
	  mUnlockDefault = decodeImg(filePath, R.drawable.honeycomb_default, mOption, dimen, dimen);
      LogUtils.d(TAG, "Locker: %1$s,%2$s", mUnlockDefault.getWidth(), mUnlockDefault.getHeight());
  }
  
}
