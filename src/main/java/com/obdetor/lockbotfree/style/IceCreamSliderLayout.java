/*
 * Wraps an IceCreamSliderView and forwards the handler, theme, touch state, cancel, recycle and
 * lock-path reload to it. Touch states 2 and 3 route touches to the gesture detector and post a
 * click message when the slider is hit. The slider is cached in mSlider, which only setHandler
 * assigns, so setHandler must run before any other method here that uses it.
 */
package com.obdetor.lockbotfree.style;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.activity.EditActivity;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.StopWatchUtils;

public class IceCreamSliderLayout extends BaseStyleLayout {
	/**
	 * Set by setHandler from the icecream_slider child; null before that call.
	 */
	private IceCreamSliderView mSlider;

	public IceCreamSliderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public IceCreamSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IceCreamSliderLayout(Context context) {
		super(context);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}
	
	@Override
	public void setHandler(Handler handler) {
		super.setHandler(handler);
		
		mSlider = (IceCreamSliderView)findViewById(R.id.icecream_slider);
		mSlider.setHandler(handler);
	}

	@Override
	public void setTheme(ThemeVO theme) {
		StopWatchUtils sw = StopWatchUtils.init("Decode IceCream Layout");
		super.setTheme(theme);
		
		sw.start("Slider");
		mSlider.setTheme(theme);

		sw.stopAndPrint(TAG);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// States 2 and 3 feed the gesture detector; state 1 and every other value take the same
		// base-class branch.
		return 
			mTouchState == 2 		? mDetector.onTouchEvent(event) :
			mTouchState == 3 		? mDetector.onTouchEvent(event) :
			mTouchState == 1 			? super.onTouchEvent(event) :
				super.onTouchEvent(event) 	
		;
	}

	@Override
	public boolean onClick(MotionEvent event) {
		boolean result = false;
		if(
			(mTouchState == 2 || mTouchState == 3)
			&&	isHit(R.id.icecream_slider, event) 
		) {
			// Posted only when the touch state is 2 or 3 and the event lands on the slider; the
			// event is then reported as consumed.
			mHandler.sendMessage(Message.obtain(mHandler, EditActivity.MSG_ICECREAM_SLIDER_CLICK));
			result = true;
		}
		return result;
	}

	@Override
	public void setTouchState(int state) {
		super.setTouchState(state);
		
		mSlider.setTouchState(state);
		
		// States 2 and 3 give the slider an outlined background; any other state clears it by
		// passing null.
		if(state == 2) {
			mSlider.setBackgroundResource(R.drawable.edit_layout_bg);
		} else if(state == 3) {
			mSlider.setBackgroundResource(R.drawable.edit_layout_bg);
		} else {
			mSlider.setBackgroundDrawable(null);
		}
	}

	@Override
	public boolean onMove(MotionEvent e1, MotionEvent e2, float scrollX, float scrollY, int notifyCount) {
		// Drag callbacks do nothing and report the event as not consumed.
		return false;
	}

	@Override
	public void onMove(int x, int y) {
	}

	@Override
	protected void onCancel() {
		// Returns the slider to its ready state without reloading images.
		mSlider.reset();
	}

	@Override
	protected void onSave() {
	}

	@Override
	protected void onRecycle() {
		//Recycle all images
		mSlider.recycle();
	}
	
	public void reloadLockerPath() {
		// Reloads only the slider's default image from the theme's current path.
		mSlider.reloadLockerPath();
	}
}
