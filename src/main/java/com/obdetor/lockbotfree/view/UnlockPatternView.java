/*
 * Draws a 3x3 unlock-pattern grid and records the order in which a finger drags across its points.
 * A touch-down clears the previous pattern and switches to green images. Each move marks the first
 * in-range point not yet hit and vibrates; lines and direction arrows are drawn between
 * consecutive points, with a trailing line to the finger while it is between points. Lifting the
 * finger hands the hit order to the listener, which may call alertMode to turn the drawing red or
 * reset to clear it. The point centres and the trailing finger position are static arrays, so
 * every instance shares them.
 */
package com.obdetor.lockbotfree.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdetor.lockbotfree.R;
import com.selrelin.common.utils.GraphUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.SysUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 顯示解開密碼圖樣
 * 
 * */

public class UnlockPatternView extends View {
	private static final String TAG = UnlockPatternView.class.getSimpleName();
	
	private static final int COLOR_GREEN   = Color.parseColor("#8fc419");
	private static final int COLOR_RED     = Color.parseColor("#a31911");

	// 點圖片的 width, height
	private int pointWidth = 0;
	private int pointHeight = 0;
	
	// 點與點之間的間距
	private int pointGap =0;

	// 點的中心點觸碰範圍
	private int pointTouchRadius = 0;
	
	// 點圖片中心點座標
	private static final float[][] mPoints = new float[9][2];
	// 手指未碰到點時的位置, -1 表示沒有
	private static final float[] freePoint = new float[2];
	
	// 有觸碰過的Point
	private boolean[] mHits = new boolean[9];
	// 觸碰過的順序
	private List<Integer> hitOrder = new ArrayList<Integer>(9);
	
	private PaintFlagsDrawFilter drawFilter = null;
	
	/**
	 * Colour is switched between green and red by the touch handler, alertMode and reset; the
	 * stroke width is in raw pixels.
	 */
	private Paint linePaint = null;
	
	private Vibrator vibrator = null;
	
	// 點圖片與方向的圖片
	private Bitmap pointDefault   = null;
	private Bitmap pointGreen     = null;
	private Bitmap pointRed       = null;
	private Bitmap pointImg       = null; // 目前顯示在Canvas上的圖片
	
	private Bitmap directionGreen = null;
	private Bitmap directionRed   = null;
	private Bitmap directionImg   = null; // 目前顯示在Canvas上的圖片

	private OnPatternSetListener mListener = null;
	
	private boolean mVibrate = true;
	
	public UnlockPatternView(Context context) {
		super(context);
		
		init();
	}
	
	public UnlockPatternView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		init();
	}
	
	public UnlockPatternView(Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
		
		init();
	}
	
	private void init() {
		
		pointGap = SysUtils.dip2Px(getContext(), 10f);
		
		this.pointWidth = SysUtils.dip2Px(getContext(), 84f);
		this.pointHeight = SysUtils.dip2Px(getContext(), 84f);
		
		// A finger counts as on a point within a third of the image width of its centre, which is
		// tighter than the half-width of the drawn image.
		this.pointTouchRadius = pointWidth / 3;
		
		for (int i=0; i < mPoints.length; i++) {
			
			// Row-major grid: column i % 3, row i / 3, each cell one image wide plus a gap between
			// cells. For i = 5 that is column 2, row 1, giving x = 2.5w + 2gap and y = 1.5h + gap.
			mPoints[i][0] = (i % 3 + 0.5f) * this.pointWidth + (i % 3) * pointGap;
			mPoints[i][1] = (i / 3 + 0.5f) * this.pointHeight + (i / 3) * pointGap;
			
			LogUtils.d(TAG, i + ": [" + mPoints[i][0] + "," + mPoints[i][1] + "]");
		}
		
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setStrokeWidth(30);
		
		// Turns on bitmap filtering for every draw, which smooths the rotated arrow images.
		drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		canvas.setDrawFilter(drawFilter);
		
		// Lines are drawn first so the point images sit on top of them.
		drawLine(canvas);
		drawPoint(canvas);
	}

	private void drawPoint(Canvas canvas) {
		
		// 畫點圖片
		for (int i=0; i < mPoints.length; i++) {
			
			float[] point = mPoints[i];
			
			// 如果有被觸碰過，就顯示亮燈
			Bitmap bitmap = mHits[i] ?
					            pointImg :
					            pointDefault;
			
			// drawBitmap takes the top-left corner, so the image is shifted back from the centre
			// by half its size.
			float x = point[0] - (this.pointWidth / 2);
			float y = point[1] - (this.pointHeight / 2);
			
			canvas.drawBitmap(bitmap, x, y, null);
		}
		
		// 畫指向圖片, 給他參照點 一個方向
		float[] prePoint = null;
		for (int order : hitOrder) {
			
			float[] point = mPoints[order];
			
			if (prePoint != null) {
				
				double x = point[0] - prePoint[0];
				// Screen y grows downward, so the y difference is negated to get an angle measured
				// with up as positive.
				double y = 0.0f - (point[1] - prePoint[1]);
				
				// 計算角度
				double angle = Math.atan(y / x);
				// 轉換成度
				double rotate = Math.toDegrees(angle);
				
				// The arrow images point up and canvas rotation is clockwise, so the angle becomes
				// a bearing from up. Rightward (x > 0, y = 0) gives atan 0 and 90°; straight down
				// (x = 0, y < 0) gives atan(-∞) = -90° and 180°; leftward (x < 0, y = 0) gives
				// 270°.
				if (x >= 0.0) {
					rotate = 90.0 - rotate;
				}else if (x < 0.0) {
					rotate = 270.0 - rotate;
				}
				
				LogUtils.d(TAG, "R: " + rotate + ", A:" + angle + " at [" + prePoint[0] + "," + prePoint[1] + "] [" + x + "," + y + "]");
				
				canvas.save();
				{
					// Rotating about the previous point's centre keeps the arrow drawn over that
					// point while turning it toward the next one.
					canvas.rotate((float)rotate, prePoint[0], prePoint[1]);
					canvas.drawBitmap(directionImg, prePoint[0] - (this.pointWidth / 2), prePoint[1] - (this.pointHeight / 2), null);
				}
				canvas.restore();
			}
			
			prePoint = point;
		}
	}

	private void drawLine(Canvas canvas) {

		/*
		 * 畫觸碰線條
		 * */
		float[] prePoint = null;
		
		for (int order : hitOrder) {
			
			float[] point = mPoints[order];
			
			if (prePoint != null) {	
				canvas.drawLine(prePoint[0],  prePoint[1], point[0], point[1], linePaint);
			}
			
			prePoint = point;
		}
		
		/*
		 * 畫自由點
		 * */
		if (prePoint != null) {
			// -1 in both coordinates marks that there is no trailing finger position to draw to.
			if (freePoint[0] != -1 && freePoint[1] != -1) {
				canvas.drawLine(prePoint[0], prePoint[1], freePoint[0], freePoint[1], linePaint);
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		
		super.onAttachedToWindow();

		// Bitmaps are decoded on each attach and recycled on detach, so they exist only while the
		// view is attached.
		pointDefault   = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.point_default);
		pointGreen     = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.point_green);
		pointRed       = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.point_red);
		directionGreen = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.direction_green_up);
		directionRed   = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.direction_red_up);
		
		initParam();
	}

	private void initParam() {
		freePoint[0] = -1;
		freePoint[1] = -1;
		
		for (int i=0; i<mHits.length; i++) {
			mHits[i] = false;
		}

		hitOrder.clear();
	}

	@Override
	protected void onDetachedFromWindow() {
		
		super.onDetachedFromWindow();

		if (pointDefault != null) {
			pointDefault.recycle();
			pointDefault = null;
		}
		
		if (pointGreen != null) {
			pointGreen.recycle();
			pointGreen = null;
		}

		if (pointRed != null) {
			pointRed.recycle();
			pointRed = null;
		}
		
		if (directionGreen!= null) {
			directionGreen.recycle();
			directionGreen = null;
		}
		
		if (directionRed != null) {
			directionRed.recycle();
			directionRed = null;
		}
		
		hitOrder.clear();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		final float x = event.getX();
		final float y = event.getY();

		final int action = event.getAction();

		final float[][] points = mPoints;
		
		// ACTION_DOWN
		if (MotionEvent.ACTION_DOWN == action) {
			
			// A new gesture starts from an empty pattern with the green images, replacing any red
			// alert state.
			initParam();
			
			linePaint.setColor(COLOR_GREEN);
			
			pointImg     = pointGreen;
			directionImg = directionGreen;
		
		// ACTION_MOVE
		} else if (MotionEvent.ACTION_MOVE == action) {
			
			boolean isFindPoint = false;

			for (int i=0; i < points.length; i++) {

				float[] point = points[i];

				// Points are scanned in index order and the scan stops at the first point in
				// range, so at most one point is added per move event.
				boolean inRange = GraphUtils.inMoveRange(point[0], point[1], this.pointTouchRadius, x, y);
				
				if (!inRange) {
					continue;
				}
				
				// Already been hit !
				if (mHits[i]) {
					// Re-entering an already hit point adds nothing; the finger position then
					// becomes the trailing free point.
					break;
				}
				
				// hit !
				hitOrder.add(new Integer(i));
				mHits[i] = true;
				
				if (mVibrate) {
					// 震動說，你中獎啦
					if (this.vibrator == null) {
						this.vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
					}
					// The vibrator service is fetched on the first hit only, and each new hit
					// pulses it for 100 ms.
					this.vibrator.vibrate(100);
				}
				
				isFindPoint = true;
				
				break;
			}
			
			// The trailing line follows the finger only when this event hit no new point;
			// otherwise the drawing ends at the new point.
			if (!isFindPoint) {
				freePoint[0] = x;
				freePoint[1] = y;
			} else {
				freePoint[0] = -1;
				freePoint[1] = -1;
			}
			
			invalidate();
			
			return true;
		
		// ACTION_UP
		} else if (MotionEvent.ACTION_UP == action) {
			
			freePoint[0] = -1;
			freePoint[1] = -1;
			
			invalidate();

			// The hit list is copied into a fresh array, which is empty if the finger never
			// reached a point. Up does not clear the pattern, so it stays drawn until the next
			// touch-down or reset.
			if (this.mListener != null) {

				List<Integer> orderList = hitOrder;
				
				int[] order = new int[orderList.size()];
				
				for (int i=0; i < orderList.size(); i++) {
					order[i] = orderList.get(i);
				}
				
				this.mListener.onPatternSet(this, order);
			}
		}

		return true;
	}

	/*
	 * 顯示警告, 顯示紅色圖片
	 * */
	public void alertMode() {

		// Only images and line colour change; the hit pattern stays, so the entered shape is
		// redrawn in red.
		pointImg = pointRed;
		directionImg = directionRed;
		linePaint.setColor(COLOR_RED);
		
		invalidate();
	}
	
	/*
	 * 重設圖片與參數
	 * */
	public void reset() {
		
		this.pointImg = this.pointGreen;
		this.directionImg = this.directionGreen;
		linePaint.setColor(COLOR_GREEN);
		
		initParam();
		
		invalidate();
	}

	public void setOnPatternSetListener(OnPatternSetListener listener) {
		this.mListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		final int widthMode    = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode   = MeasureSpec.getMode(heightMeasureSpec);
		final int widthSize    = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize   = MeasureSpec.getSize(heightMeasureSpec);

		int width, height = 0;

		switch (widthMode) {
		case MeasureSpec.EXACTLY:
			width = widthSize;
			break;

		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED:
		default:
			// Without an exact size the view asks for three images plus two gaps, e.g. 3 × 84 + 2
			// × 10 = 272 dp, ignoring any AT_MOST limit.
			width = this.pointWidth * 3 + 2 * this.pointGap;
			break;
		}

		switch (heightMode) {

		case MeasureSpec.EXACTLY:
			height = heightSize;
			break;

		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED:
		default:
			// Height reuses the width formula, which gives the same size because the point images
			// are square.
			height = this.pointWidth * 3 + 2 * this.pointGap;
			break;
		}

		setMeasuredDimension(width, height);
	}
	
	
	public interface OnPatternSetListener {
		public void onPatternSet(UnlockPatternView v, int[] pattern);
	}
	
	/**
	 * Turns on or off the 100 ms pulse given on each newly hit point.
	 */
	public void setVibrate(boolean value) {
		this.mVibrate = value;
	}

}
