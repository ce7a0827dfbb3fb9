/*
 * Hosts the arc slider view and its background image, each inside its own scrolling container, and
 * lets an editor move either one up or down. setTheme passes the theme to the slider, starts
 * decoding the background on a background thread, works out the two starting offsets and scrolls
 * both containers to them. Touch state 2 targets the slider and state 3 the background: gestures
 * go through the detector to onClick and onMove, which scroll the matching container. onSave reads
 * the scroll values back into the theme, and onCancel returns both containers to the last saved
 * offsets.
 */
package com.obdetor.lockbotfree.style;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.activity.EditActivity;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;

public class EclairSliderLayout extends BaseStyleLayout {

	// 滑动区与背景图的初始纵向位置
	private long initTop = 0;
	/**
	 * Both hold positive downward offsets: setupLocation scrolls by their negation and onSave
	 * negates getScrollY back, so a top of 40 becomes scrollY -40 and is saved again as 40.
	 */
	private long initBgTop = 0;

	public EclairSliderLayout(Context context) {
		super(context);
		init();
	}

	public EclairSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EclairSliderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	@Override
	public void setTheme(ThemeVO theme) {
		StopWatchUtils sw = StopWatchUtils.init("Decode Eclair");
		super.setTheme(theme);

		sw.start("SetTheme");
		EclairSliderView2 slider = (EclairSliderView2) findViewById(R.id.eclair_slider);
		slider.setTheme(theme);

		sw.start("Bg");
		// The decode runs on an AsyncTask, so setTheme returns before the image appears, and the
		// position steps below do not wait for it.
		new LoadImgTask().execute((Void)null);

		sw.start("Pos");
		// 根据主题版本不同进行调整
		String version = theme.getThemeVersion();
		if ("1.0".equals(version) || "2.0".equals(version)) {
			// 旧版本主题的滑动区位置取背景图的位置
			initTop = mTheme.getSliderBgTop();
			LogUtils.d(TAG, "Eclair Slider Top Adjest: " + mTheme.getSliderTop()
					+ " -> " + initTop);
			// Writing the adjusted value back keeps the theme's slider top equal to the offset
			// that is actually laid out.
			mTheme.setSliderTop(initTop);
		} else {
			initTop = mTheme.getSliderTop();
			LogUtils.d(TAG, "Eclair Slider Top: " + initTop);
		}

		initBgTop = mTheme.getSliderBgTop();

		// Runs only after both offsets are set above; called earlier, it would scroll to the
		// previous theme's values.
		setupLocation();
		sw.stopAndPrint(TAG);

	}

	@Override
	public void setHandler(Handler handler) {
		super.setHandler(handler);
		EclairSliderView2 slider = (EclairSliderView2) findViewById(R.id.eclair_slider);
		// Hands the slider this layout's mHandler after the base class has taken the handler, so
		// both views post to the same handler.
		slider.setHandler(mHandler);
	}

	/**
	 * Does the same work as LoadImgTask on the calling thread, with the same path, fallback
	 * drawable and 480 argument, so the image changes at once.
	 */
	public void reloadSliderBg() {
		String filePath = mTheme.getSliderEclairBgPath();
		LogUtils.d(TAG, "Set Eclair SliderBgPath: " + filePath);
		ImageView bg = (ImageView) findViewById(R.id.eclair_slider_bg);
		bg.setImageBitmap(decodeImg(filePath, R.drawable.eclair_slider_bg, 480));
	}
	
	/**
	 * This method and the three reload methods after it only forward to the slider view, which
	 * decodes its one image again and redraws.
	 */
	public void reloadUnlock(){
		EclairSliderView2 slider = (EclairSliderView2) findViewById(R.id.eclair_slider);
		slider.reloadUnlock();
	}

	public void reloadSoundOn(){
		EclairSliderView2 slider = (EclairSliderView2) findViewById(R.id.eclair_slider);
		slider.reloadSoundOn();
	}

	public void reloadSoundOff(){
		EclairSliderView2 slider = (EclairSliderView2) findViewById(R.id.eclair_slider);
		slider.reloadSoundOff();
	}

	public void reloadDimple(){
		EclairSliderView2 slider = (EclairSliderView2) findViewById(R.id.eclair_slider);
		slider.reloadDimple();
	}

	/**
	 * State 2 outlines the slider and state 3 the background with edit_layout_bg, showing which
	 * item drags will move; any other state clears both outlines.
	 */
	@Override
	public void setTouchState(int state) {
		super.setTouchState(state);

		EclairSliderView2 slider = (EclairSliderView2) findViewById(R.id.eclair_slider);
		slider.setTouchState(state);

		View view = findViewById(R.id.eclair_slider);
		View viewBg = findViewById(R.id.eclair_slider_bg);

		if (state == 2) {
			view.setBackgroundResource(R.drawable.edit_layout_bg);
			viewBg.setBackgroundDrawable(null);
		} else if (state == 3) {
			view.setBackgroundDrawable(null);
			viewBg.setBackgroundResource(R.drawable.edit_layout_bg);
		} else {
			view.setBackgroundDrawable(null);
			viewBg.setBackgroundDrawable(null);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// In states 2 and 3 every touch goes to the gesture detector, which calls back onClick and
		// onMove; other states use the base handling.
		if (mTouchState == 2) {
			return mDetector.onTouchEvent(event);
		} else if (mTouchState == 3) {
			return mDetector.onTouchEvent(event);
		} else if (mTouchState == 1) {
			return super.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	// 单击事件
	@Override
	public boolean onClick(MotionEvent e) {
		if (mTouchState == 2) {
			if (isHit(R.id.eclair_slider, e)) {
				// The click message is sent only when the tap lands on the item that is currently
				// editable.
				mHandler.sendMessage(Message.obtain(mHandler, EditActivity.MSG_ECLAIR_SLIDER_CLICK));
				return true;
			}
		} else if (mTouchState == 3) {
			if (isHit(R.id.eclair_slider_bg, e)) {
				mHandler.sendMessage(Message.obtain(mHandler, EditActivity.MSG_ECLAIR_SLIDER_CLICK));
				return true;
			}
		}
		return false;

	}

	// 拖动事件
	@Override
	public boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY, int notifyCount) {
		boolean consume = false;
		// State 1 and any other state leave consume false, so in this layout drags only act while
		// editing.
		if (mTouchState == 2) {
			// 移动滑动区位置
			consume = onEditTouchEvent(e1, e2, distanceX, distanceY, notifyCount);
		} else if (mTouchState == 3) {
			// 移动背景位置
			consume = onEditBgTouchEvent(e1, e2, distanceX, distanceY, notifyCount);
		} else if (mTouchState == 1) {
		}
		return consume;
	}

	@Override
	public void onMove(int x, int y) {
		// Vertical nudge only; x is ignored, and y is passed negated, whereas the drag path passes
		// distanceY as it comes.
		if (mTouchState == 2) {
			View outer = findViewById(R.id.eclair_slider_outer);
			View move = findViewById(R.id.eclair_slider);
			moveBy(outer, move, 0, -y);
		} else if (mTouchState == 3) {
			View outer = findViewById(R.id.eclair_slider_bg_outer);
			View move = findViewById(R.id.eclair_slider_bg);
			moveBy(outer, move, 0, -y);
		}
	}
	
	@Override
	protected void onCancel() {
		// The slider's handle slides back first; then both containers return to initTop and
		// initBgTop, the values from the last setTheme or onSave.
		EclairSliderView2 slider = (EclairSliderView2)findViewById(R.id.eclair_slider);
		slider.reset();
		setupLocation();
	}

	private void setupLocation() {
		View sliderOuter = findViewById(R.id.eclair_slider_outer);
		View sliderBgOuter = findViewById(R.id.eclair_slider_bg_outer);
		sliderOuter.scrollTo(0, (int) -initTop);
		sliderBgOuter.scrollTo(0, (int) -initBgTop);
		LogUtils.d(TAG, "Eclair Setup Location: Bg: " + initBgTop + ", "
				+ initTop);
	}

	@Override
	protected void onSave() {
		View outer = findViewById(R.id.eclair_slider_outer);
		// Negating scrollY turns it back into a top offset (scrollY -120 saves 120); the fields
		// are updated too, so a later onCancel returns here.
		initTop = -outer.getScrollY();
		mTheme.setSliderTop(initTop);

		View bgOuter = findViewById(R.id.eclair_slider_bg_outer);
		initBgTop = -bgOuter.getScrollY();
		mTheme.setSliderBgTop(initBgTop);
	}

	private boolean onEditTouchEvent(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY, int notifyCount) {

		View outer = findViewById(R.id.eclair_slider_outer);
		boolean consume = false;
		// 刚开始按下的时候，只有在滑动区内才响应
		if (notifyCount != 0 || isHit(R.id.eclair_slider, e2)) {
			// 处理移动及松开屏幕事件
			final int action = e2.getAction();

			// MOVE and UP are handled the same way, so the step that arrives with the release is
			// applied as well; any other action leaves consume false.
			if (action == MotionEvent.ACTION_MOVE) {
				// 处理移动
				moveBy(outer, findViewById(R.id.eclair_slider), 0, distanceY);
				consume = true;
			} else if (action == MotionEvent.ACTION_UP) {
				// 处理滑动后的事件
				moveBy(outer, findViewById(R.id.eclair_slider), 0, distanceY);
				consume = true;
			}
		}
		return consume;
	}

	/**
	 * Mirrors onEditTouchEvent, but hit-tests and scrolls the background image and its container.
	 */
	private boolean onEditBgTouchEvent(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY, int notifyCount) {
		boolean consume = false;
		View outer = findViewById(R.id.eclair_slider_bg_outer);
		// 刚开始按下的时候，只有在背景图内才响应
		if (notifyCount != 0 || isHit(R.id.eclair_slider_bg, e2)) {
			// 处理移动及松开屏幕事件
			final int action = e2.getAction();

			if (action == MotionEvent.ACTION_MOVE) {
				// 处理移动
				moveBy(outer, findViewById(R.id.eclair_slider_bg), 0, distanceY);
				consume = true;
			} else if (action == MotionEvent.ACTION_UP) {
				// 处理滑动后的事件
				moveBy(outer, findViewById(R.id.eclair_slider_bg), 0, distanceY);
				consume = true;
			}
		}
		return consume;

	}

	@Override
	protected void onRecycle() {
		EclairSliderView2 slider = (EclairSliderView2) findViewById(R.id.eclair_slider);
		slider.recycle();
	}
	
	/**
	 * doInBackground hands the bitmap over through publishProgress, so onProgressUpdate sets it on
	 * the UI thread; the Void result is not used.
	 */
	private class LoadImgTask extends AsyncTask<Void, Bitmap, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			String filePath = mTheme.getSliderEclairBgPath();
			LogUtils.d(TAG, "Set Eclair SliderBgPath: " + filePath);
			Bitmap img = decodeImg(filePath, R.drawable.eclair_slider_bg, 480);
			publishProgress(img);
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Bitmap... imgs) {
			ImageView bg = (ImageView) findViewById(R.id.eclair_slider_bg);
			bg.setImageBitmap(imgs[0]);
		}
	}

}
