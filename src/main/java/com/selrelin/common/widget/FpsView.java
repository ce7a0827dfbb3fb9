package com.selrelin.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Benchmark: while running it redraws the activity's window every frame and shows the frames drawn
 * per second.
 */
public class FpsView extends TextView
{
	private volatile boolean mRunning = false;

	private Activity mActivity = null;

	private int mFrames = 0;

	private long mStart = 0;

	public FpsView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public boolean isRunning()
	{
		return mRunning;
	}

	/**
	 * Call on the UI thread.
	 */
	public void startBenchmark(Activity activity)
	{
		mActivity = activity;
		mFrames = 0;
		mStart = SystemClock.uptimeMillis();
		mRunning = true;
		setVisibility(VISIBLE);
		invalidate();
	}

	/**
	 * May be called from any thread.
	 */
	public void stopBenchmark()
	{
		mRunning = false;
		post(new Runnable()
		{
			public void run()
			{
				if (!mRunning)
				{
					setVisibility(GONE);
				}
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if (mRunning)
		{
			mFrames++;
			long now = SystemClock.uptimeMillis();
			if (now - mStart >= 1000)
			{
				setText(mFrames * 1000 / (now - mStart) + " FPS");
				mFrames = 0;
				mStart = now;
			}
			mActivity.getWindow().getDecorView().postInvalidateOnAnimation();
			postInvalidateOnAnimation();
		}
	}
}
