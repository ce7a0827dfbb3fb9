/*
 * A layout that hands the handler, theme, touch state, cancel, recycle and arrow-path reload on to
 * its X10SliderView2 child, looked up by R.id.x10_slider. In touch states 2 and 3, touches go to
 * the inherited detector, taps on the slider post a click message and the slider gets the edit
 * background. Every other state falls back to the base behaviour. Each method that uses the child
 * looks it up again, so the child must exist before any of them is called.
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

public class X10SliderLayout extends BaseStyleLayout {
	public X10SliderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public X10SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public X10SliderLayout(Context context) {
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
		X10SliderView2 slider = (X10SliderView2) findViewById(R.id.x10_slider);
		slider.setHandler(handler);
	}

	@Override
	public void setTheme(ThemeVO theme) {
		// The base setTheme runs before the "Slider" split starts, so the printed time covers only
		// the slider's own theming.
		StopWatchUtils sw = StopWatchUtils.init("Decode X10 Layout");
		super.setTheme(theme);

		sw.start("Slider");
		X10SliderView2 slider = (X10SliderView2) findViewById(R.id.x10_slider);
		slider.setTheme(theme);

		sw.stopAndPrint(TAG);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// States 2 and 3 are the edit states handled by the gesture detector
		if (mTouchState == 2) {
			return mDetector.onTouchEvent(event);
		} else if (mTouchState == 3) {
			return mDetector.onTouchEvent(event);
		} else if (mTouchState == 1) {
			return super.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onClick(MotionEvent e) {
		// Stays false outside states 2 and 3 or when the tap misses the slider, so such taps are
		// not consumed.
		boolean result = false;

		if (mTouchState == 2 || mTouchState == 3) {
			if (isHit(R.id.x10_slider, e)) {
				// The click message asks the handler to edit the slider
				mHandler.sendMessage(Message.obtain(mHandler, EditActivity.MSG_X10_SLIDER_CLICK));
				result = true;
			}
		}

		return result;
	}

	@Override
	public boolean onMove(MotionEvent e1, MotionEvent e2, float dx, float dy, int moveCount) {
		// Always returns false, so no drag is consumed.
		boolean result = false;

		return result;
	}

	@Override
	public void onMove(int offsetX, int offsetY) {

	}

	/**
	 * Call after cancel edit
	 */
	@Override
	protected void onCancel() {
		X10SliderView2 slider = (X10SliderView2) findViewById(R.id.x10_slider);
		// The slider undoes its own changes when editing is cancelled.
		slider.reset();
	}

	@Override
	protected void onSave() {

	}

	@Override
	protected void onRecycle() {
		X10SliderView2 slider = (X10SliderView2) findViewById(R.id.x10_slider);
		slider.recycle();
	}

	@Override
	public void setTouchState(int state) {
		super.setTouchState(state);
		X10SliderView2 slider = (X10SliderView2) findViewById(R.id.x10_slider);
		// The slider gets the same state as this layout, and its edit background is set for states
		// 2 and 3 and cleared for any other state.
		slider.setTouchState(state);
		if (state == 2) {
			slider.setBackgroundResource(R.drawable.edit_layout_bg);
		} else if (state == 3) {
			slider.setBackgroundResource(R.drawable.edit_layout_bg);
		} else {
			slider.setBackgroundDrawable(null);
		}
	}

	public void reloadArrowPath() {
		X10SliderView2 slider = (X10SliderView2) findViewById(R.id.x10_slider);
		slider.reloadArrowPath();
	}

}
