/*
 * Wraps a HoneycombSliderView found by id and forwards the handler, theme, touch state, cancel,
 * recycle and lock-path reload to it. In touch states 2 and 3, touches go to the gesture detector,
 * and a tap on the slider posts a click message to the handler. In other states the base layout
 * handles touches. Each method looks the slider up again with findViewById rather than keeping a
 * field.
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

public class HoneycombSliderLayout extends BaseStyleLayout {

	public HoneycombSliderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public HoneycombSliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HoneycombSliderLayout(Context context) {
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
		
		// The slider gets the same handler because its own release path posts the unlock message.
		HoneycombSliderView slider = (HoneycombSliderView)findViewById(R.id.honeycomb_slider);
		slider.setHandler(handler);
	}

	@Override
	public void setTheme(ThemeVO theme) {
		StopWatchUtils sw = StopWatchUtils.init("Decode Honeycomb Layout");
		super.setTheme(theme);
		
		sw.start("Slider");
		HoneycombSliderView slider = (HoneycombSliderView)findViewById(R.id.honeycomb_slider);
		// super.setTheme runs first, and the slider then starts its own background decode, so this
		// method returns before the slider's images are ready.
		slider.setTheme(theme);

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
			&&	isHit(R.id.honeycomb_slider, event) 
		) {
			// Only the what code is sent, with no coordinates or extra data.
			mHandler.sendMessage(Message.obtain(mHandler, EditActivity.MSG_HONEYCOMB_SLIDER_CLICK));
			result = true;
		}
		return result;
	}

	@Override
	public void setTouchState(int state) {
		super.setTouchState(state);
		
		HoneycombSliderView slider = (HoneycombSliderView)findViewById(R.id.honeycomb_slider);
		slider.setTouchState(state);
		
		// States 2 and 3 give the slider an outlined background; any other state clears it by
		// passing null.
		if(state == 2) {
			slider.setBackgroundResource(R.drawable.edit_layout_bg);
		} else if(state == 3) {
			slider.setBackgroundResource(R.drawable.edit_layout_bg);
		} else {
			slider.setBackgroundDrawable(null);
		}
	}

	@Override
	public boolean onMove(MotionEvent e1, MotionEvent e2, float scrollX, float scrollY, int notifyCount) {
		// Drag callbacks do nothing here and report the event as not consumed.
		return false;
	}

	@Override
	public void onMove(int x, int y) {
	}

	@Override
	protected void onCancel() {
		HoneycombSliderView slider = (HoneycombSliderView)findViewById(R.id.honeycomb_slider);
		// Returns the slider to its ready state and frees every wave slot; images are not
		// reloaded.
		slider.reset();
	}

	@Override
	protected void onSave() {
	}

	@Override
	protected void onRecycle() {
		//Recycle all images
		HoneycombSliderView slider = (HoneycombSliderView)findViewById(R.id.honeycomb_slider);
		// After this the slider's bitmaps are null, so it draws nothing until setTheme loads them
		// again.
		slider.recycle();
	}
	
	public void reloadLockerPath() {
		HoneycombSliderView slider = (HoneycombSliderView)findViewById(R.id.honeycomb_slider);
		// Re-decodes only the default image from the theme's current path, on the calling thread,
		// and redraws.
		slider.reloadLockerPath();
	}
}
