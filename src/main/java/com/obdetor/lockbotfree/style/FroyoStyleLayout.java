/*
 * Keeps two slider child layouts, one under froyo_unlock_root and one under froyo_sound_root, at a
 * shared vertical offset taken from the theme. Handler, theme, touch state, reset and recycle
 * calls are passed on to both children, so the children follow this layout's state. In touch
 * states 2 and 3, touches go to mDetector, and drags move both sliders together by the same
 * vertical distance. onSave writes the resulting offset back into the theme, and onCancel scrolls
 * back to the last stored one. In every other state, touches go to the base class's onTouchEvent.
 */
package com.obdetor.lockbotfree.style;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.activity.EditActivity;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;

public class FroyoStyleLayout extends BaseStyleLayout {

	/**
	 * Vertical offset of both slider roots, read from the theme's slider background top. The roots
	 * are scrolled to its negation, so a value of 120 draws them 120 px lower than their layout
	 * position.
	 */
	private long initBgTop = 0;

	public FroyoStyleLayout(Context context) {
		super(context);
		init();
	}

	public FroyoStyleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FroyoStyleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		super.init();
	}

	/**
	 * Passes the handler on to both children, which are looked up by id, so the layout must
	 * already contain them when this runs.
	 */
	@Override
	public void setHandler(Handler handler) {
		super.setHandler(handler);

		FroyoSliderUnlockLayout unlockRoot = (FroyoSliderUnlockLayout) findViewById(R.id.froyo_unlock_root);
		unlockRoot.setHandler(mHandler);

		FroyoSliderSoundLayout soundRoot = (FroyoSliderSoundLayout) findViewById(R.id.froyo_sound_root);
		soundRoot.setHandler(mHandler);
	}

	/**
	 * Themes both children with mTheme after the base call, then copies the slider background top
	 * into initBgTop and scrolls both roots to it. The stopwatch labels split the timing into
	 * these stages and print under TAG.
	 */
	@Override
	public void setTheme(ThemeVO theme) {
		StopWatchUtils sw = StopWatchUtils.init("Decode");
		super.setTheme(theme);

		sw.start("Unlock");
		FroyoSliderUnlockLayout unlockRoot = (FroyoSliderUnlockLayout) findViewById(R.id.froyo_unlock_root);
		unlockRoot.setTheme(mTheme);

		sw.start("Sound");
		FroyoSliderSoundLayout soundRoot = (FroyoSliderSoundLayout) findViewById(R.id.froyo_sound_root);
		soundRoot.setTheme(mTheme);

		sw.start("Post");
		initBgTop = mTheme.getSliderBgTop();
		setupLocation();
		sw.stopAndPrint(TAG);
	}

	/**
	 * Forwards the state to both children. It then frames both outer views with edit_layout_bg in
	 * states 2 and 3, and removes their background in any other state.
	 */
	@Override
	public void setTouchState(int touchState) {
		super.setTouchState(touchState);

		FroyoSliderUnlockLayout unlockRoot = (FroyoSliderUnlockLayout) findViewById(R.id.froyo_unlock_root);
		unlockRoot.setTouchState(mTouchState);

		FroyoSliderSoundLayout soundRoot = (FroyoSliderSoundLayout) findViewById(R.id.froyo_sound_root);
		soundRoot.setTouchState(mTouchState);

		View unlock = findViewById(R.id.froyo_unlock_outer);
		View sound = findViewById(R.id.froyo_sound_outer);
		if (touchState == 2) {
			unlock.setBackgroundResource(R.drawable.edit_layout_bg);
			sound.setBackgroundResource(R.drawable.edit_layout_bg);
		} else if (touchState == 3) {
			unlock.setBackgroundResource(R.drawable.edit_layout_bg);
			sound.setBackgroundResource(R.drawable.edit_layout_bg);
		} else {
			unlock.setBackgroundDrawable(null);
			sound.setBackgroundDrawable(null);
		}
	}

	/**
	 * Only states 2 and 3 hand the event to mDetector. State 1 and any other value fall through to
	 * the base class handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtils.d(TAG, "Froyo Style onTouchEvent: " + mTouchState);
		return mTouchState == 2 ? mDetector.onTouchEvent(event) :

		mTouchState == 3 ? mDetector.onTouchEvent(event) :

		mTouchState == 1 ? super.onTouchEvent(event) :

		super.onTouchEvent(event);
	}

	/**
	 * States 2 and 3 share the drag handling. State 1 and any other state leave the sliders in
	 * place and report the move as unhandled.
	 */
	@Override
	public boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int moveCount) {
		boolean result = false;
		if (mTouchState == 2) {
			result = onEditBgTouchEvent(e1, e2, distanceX, distanceY, moveCount);
		} else if (mTouchState == 3) {
			result = onEditBgTouchEvent(e1, e2, distanceX, distanceY, moveCount);
		} else if (mTouchState == 1) {

		}
		return result;
	}

	/**
	 * Moves both sliders vertically by the negated distanceY in states 2 and 3 and ignores
	 * distanceX. The gesture path passes distanceY without a sign change.
	 */
	@Override
	public void onMove(int distanceX, int distanceY) {
		View unlockOuter = findViewById(R.id.froyo_unlock_root);
		View unlockMove = findViewById(R.id.froyo_unlock_outer);

		View soundOuter = findViewById(R.id.froyo_sound_root);
		View soundMove = findViewById(R.id.froyo_sound_outer);

		if (mTouchState == 2) {
			moveBy(unlockOuter, unlockMove, 0, -distanceY);
			moveBy(soundOuter, soundMove, 0, -distanceY);
		} else if (mTouchState == 3) {
			moveBy(unlockOuter, unlockMove, 0, -distanceY);
			moveBy(soundOuter, soundMove, 0, -distanceY);
		}
	}

	/**
	 * Drops an unsaved drag by scrolling both roots back to the last initBgTop, then resets each
	 * child.
	 */
	@Override
	protected void onCancel() {
		setupLocation();

		FroyoSliderUnlockLayout unlockRoot = (FroyoSliderUnlockLayout) findViewById(R.id.froyo_unlock_root);
		unlockRoot.reset();

		FroyoSliderSoundLayout soundRoot = (FroyoSliderSoundLayout) findViewById(R.id.froyo_sound_root);
		soundRoot.reset();
	}

	/**
	 * Keeps each root's horizontal scroll and sets only the vertical one. The long offset is cast
	 * to int, and a scrollY of -120 shows the content 120 px lower.
	 */
	private void setupLocation() {
		FroyoSliderUnlockLayout unlockRoot = (FroyoSliderUnlockLayout) findViewById(R.id.froyo_unlock_root);
		unlockRoot.scrollTo(unlockRoot.getScrollX(), (int) -initBgTop);

		FroyoSliderSoundLayout soundRoot = (FroyoSliderSoundLayout) findViewById(R.id.froyo_sound_root);
		soundRoot.scrollTo(soundRoot.getScrollX(), (int) -initBgTop);
	}

	/**
	 * Only the unlock root's scroll is read, since both roots receive the same moves. A scrollY of
	 * -80 is saved as a slider background top of 80, which setupLocation turns back into -80.
	 */
	@Override
	protected void onSave() {
		View unlockOuter = findViewById(R.id.froyo_unlock_root);
		initBgTop = -unlockOuter.getScrollY();
		mTheme.setSliderBgTop(initBgTop);
	}

	/**
	 * In states 2 and 3, a tap on either outer slider view posts MSG_FROYO_SLIDER_CLICK to the
	 * handler. The method returns false in every case.
	 */
	@Override
	public boolean onClick(MotionEvent event) {
		if (mTouchState == 2 || mTouchState == 3) {
			if (isHit(R.id.froyo_unlock_outer, event) || isHit(R.id.froyo_sound_outer, event)) {
				mHandler.sendMessage(Message.obtain(mHandler, EditActivity.MSG_FROYO_SLIDER_CLICK));
			}
		}
		return false;
	}

	/**
	 * Returns true only when a MOVE or UP was applied to both sliders. The X distance is dropped,
	 * so they move only vertically.
	 */
	private boolean onEditBgTouchEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY, int moveCount) {
		boolean result = false;

		View unlockOuter = findViewById(R.id.froyo_unlock_root);
		View unlockMove = findViewById(R.id.froyo_unlock_outer);

		View soundOuter = findViewById(R.id.froyo_sound_root);
		View soundMove = findViewById(R.id.froyo_sound_outer);

		// On the first move, the drag must be over either slider. On later moves no hit test
		// runs. Only MOVE and UP move the sliders; other actions return false.
		if (moveCount == 0) {
			// The first-move hit test uses e2, the current position, not the down event.
			if (isHit(R.id.froyo_unlock_outer, e2) || isHit(R.id.froyo_sound_outer, e2)) {
				int actionCode = e2.getAction();
				if (actionCode == MotionEvent.ACTION_MOVE) {
					moveBy(unlockOuter, unlockMove, 0, distanceY);
					moveBy(soundOuter, soundMove, 0, distanceY);
					result = true;
				} else if (actionCode == MotionEvent.ACTION_UP) {
					moveBy(unlockOuter, unlockMove, 0, distanceY);
					moveBy(soundOuter, soundMove, 0, distanceY);
					result = true;
				}
			}
		} else {
			int actionCode = e2.getAction();
			if (actionCode == MotionEvent.ACTION_MOVE) {
				moveBy(unlockOuter, unlockMove, 0, distanceY);
				moveBy(soundOuter, soundMove, 0, distanceY);
				result = true;
			} else if (actionCode == MotionEvent.ACTION_UP) {
				moveBy(unlockOuter, unlockMove, 0, distanceY);
				moveBy(soundOuter, soundMove, 0, distanceY);
				result = true;
			}
		}
		return result;
	}

	/**
	 * Passes recycling on to both child layouts.
	 */
	@Override
	protected void onRecycle() {
		FroyoSliderUnlockLayout unlockRoot = (FroyoSliderUnlockLayout) findViewById(R.id.froyo_unlock_root);
		unlockRoot.recycle();

		FroyoSliderSoundLayout soundRoot = (FroyoSliderSoundLayout) findViewById(R.id.froyo_sound_root);
		soundRoot.recycle();
	}
}
