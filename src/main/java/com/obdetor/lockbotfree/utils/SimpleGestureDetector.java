package com.obdetor.lockbotfree.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Detects various gestures and events using the supplied {@link MotionEvent}s.
 * The {@link #onTouchEvent(MotionEvent)} method must be called on the
 * <code>SimpleGestureDetector</code> when the user is interacting with the screen.
 * The methods of the supplied listener will be executed when the events occur.
 */
public class SimpleGestureDetector
{
	public interface OnSimpleGestureListener
	{
		/**
		 * notified when the user moves/drag/scroll their finger on the touch screen.
		 * 
		 * @param downE
		 *            the event that happen when user press down their finger down
		 * @param moveE
		 *            the event that happen when user move its finger
		 * @param distanceX
		 *            how much the finger moved in 'x' coordinate.
		 * @param distanceY
		 *            how much the finger moved in 'y' coordinate.
		 * @param moveCount
		 *            how many times this method has been notified since the down event.
		 *            If this method returns false, it will not be notified again until the next down event.
		 * @return If the event is consumed by this method, it should return <code>true</code>, otherwise it should return <code>false</code>.
		 */
		public boolean onMove(MotionEvent downE, MotionEvent moveE,
				float distanceX, float distanceY, int moveCount);

		/**
		 * notified when user finished a click, i.e. the user pressed down their finger and then lift it, with no movement before the lifting
		 * 
		 * @param upEvent the up event of the click
		 * 
		 * @return If the event is consumed by this method, it should return <code>true</code>, otherwise it should return <code>false</code>.
		 */
		public boolean onClick(MotionEvent upEvent);
	}
	
	/**
	 * If the distance of two touch event's x-coordinate and y-coordinate bigger
	 * than this value, it will be regarded as not in tap region any more.
	 */
	private int mTouchSlopSquare;
	/**
	 * Must not be null; init throws otherwise.
	 */
	private final OnSimpleGestureListener mListener;
	
	private float mLastMotionX;
	private float mLastMotionY;
	private MotionEvent mCurrentDownEvent;
	
	// A flag ensures the touch event is in tap region
	private boolean mAlwaysInTapRegion;	
	// Whether onMove is still notified; cleared once the listener returns false
	private boolean notifyMoving = true;
	private int notifyCount = 0;
	
	/**
	 * Creates a SimpleGestureDetector with the supplied listener.
	 * 
	 * @param context
	 *            a valid {@link Context} instance.
	 * @param listener
	 *            a {@link OnSimpleGestureListener}.
	 * 
	 * @throws NullPointerException
	 *             if {@code listener} is null.
	 */
	public SimpleGestureDetector(Context context, OnSimpleGestureListener listener)
	{
		mListener = listener;

		init(context);
	}

	private void init(Context context)
	{
		if (mListener == null)
		{
			throw new NullPointerException("OnGestureListener must not be null");
		}
		
		ViewConfiguration configuration = ViewConfiguration.get(context);
		int touchSlop = configuration.getScaledTouchSlop();
		// The squared slop lets the check skip a square root. For example, slop 8 gives 64, so a
		// move of (5,6) gives 25+36=61 and is still a tap.
		mTouchSlopSquare = touchSlop * touchSlop;
	}
	
	/**
	 * Analyzes the given motion event and if applicable triggers the appropriate callbacks on the
	 * {@link OnSimpleGestureListener} supplied.
	 * 
	 * @param ev
	 *            The current motion event.
	 * @return true if the event is consumed, false if the event continues to be processed.
	 */
	public boolean onTouchEvent(MotionEvent ev)
	{
		final int action = ev.getAction();
		
		final float y = ev.getY();
		final float x = ev.getX();
		
		boolean handled = false;
		// getAction keeps pointer-index bits, so secondary-pointer actions and ACTION_CANCEL match
		// no case and return false.
		switch(action)
		{
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = x;
				mLastMotionY = y;
				// A copy is kept because the framework may recycle ev after dispatch. The copy is
				// passed as downE to every onMove of this gesture.
				mCurrentDownEvent = MotionEvent.obtain(ev);
				mAlwaysInTapRegion = true;
				// Reset per gesture, so a listener that declined moves in one gesture is notified
				// again in the next.
				notifyMoving = true;
				notifyCount = 0;
				handled = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// Last minus current, so dragging right gives a negative distance. For example,
				// last x 100 and now 110 gives -10.
				float scrollX = mLastMotionX - x;
				float scrollY = mLastMotionY - y;
				
				if (mAlwaysInTapRegion)
				{
					// The deltas are cut to int before squaring, so sub-pixel offsets count as
					// zero.
					final int deltaX = (int) (x - mCurrentDownEvent.getX());
					final int deltaY = (int) (y - mCurrentDownEvent.getY());
					int distance = (deltaX * deltaX) + (deltaY * deltaY);
					if(distance > mTouchSlopSquare)
					{
						if(notifyMoving)
						{
							// The last position is still the down point here, so this first call
							// carries the whole offset that crossed the slop.
							handled = mListener.onMove(mCurrentDownEvent, ev, scrollX, scrollY, notifyCount);
							++notifyCount;
							// Once the listener returns false, onMove stays silent until the next
							// down; the last position keeps updating.
							if(!handled) notifyMoving = false;
						}
						mLastMotionX = x;
						mLastMotionY = y;
						mAlwaysInTapRegion = false;
					}
				}
				else if ((Math.abs(scrollX) >= 1) || (Math.abs(scrollY) >= 1))
				{
					if(notifyMoving)
					{
						handled = mListener.onMove(mCurrentDownEvent, ev, scrollX, scrollY, notifyCount);
						++notifyCount;
						if(!handled) notifyMoving = false;
					}
					mLastMotionX = x;
					mLastMotionY = y;
				}
				break;
			case MotionEvent.ACTION_UP:
				// An up still inside the slop is a click. Otherwise a final onMove reports the
				// distance since the last position it updated, with the next moveCount.
				if (mAlwaysInTapRegion)
				{
					handled = mListener.onClick(ev);
				}
				else
				{
					if(notifyMoving)
					{
						float scrollX2 = mLastMotionX - x;
						float scrollY2 = mLastMotionY - y;
						handled = mListener.onMove(mCurrentDownEvent, ev, scrollX2, scrollY2, notifyCount);
						++notifyCount;
						if(!handled) notifyMoving = false;
					}
				}
				break;
		}
		
		return handled;
	}
}
