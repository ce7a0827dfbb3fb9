/*
 * Renders a colour field from two stacked gradients, turns touches into HSV colours and draws a
 * ring where the current colour sits. onSizeChanged builds both gradients from the view size, so
 * drawing relies on it having run once. onTouchEvent writes mColor and tells the listener, while
 * setColor only writes it and redraws. Touch and mark use one vertical mapping both ways: the top
 * half raises saturation at full value, and the bottom half lowers value at full saturation.
 */
package com.selrelin.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour field: hue from left to right; from top to bottom white, the full hue, then black. A
 * touch picks the colour under the finger, keeping the current alpha, and tells the listener.
 */
public class ColorPickerView extends View
{
	/**
	 * Told of colours picked by touch.
	 */
	public interface OnColorChangedListener
	{
		void onColorChanged(ColorPickerView view, int color);
	}

	/**
	 * Red sits at both ends so the hue wraps across the width. With seven evenly spread stops,
	 * each named hue lies a sixth of the width from the next.
	 */
	private static final int[] HUES = { Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED };

	private final Paint mHuePaint = new Paint();

	private final Paint mShadePaint = new Paint();

	private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private OnColorChangedListener mListener = null;

	private int mColor = Color.BLACK;

	public ColorPickerView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mMarkPaint.setStyle(Paint.Style.STROKE);
		mMarkPaint.setStrokeWidth(3);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener)
	{
		mListener = listener;
	}

	/**
	 * Marks the colour without telling the listener.
	 */
	public void setColor(int color)
	{
		mColor = color;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		mHuePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
		// The transparent middle stop lets the hue paint show through at half height, with white
		// fading in above and black below.
		mShadePaint.setShader(new LinearGradient(0, 0, 0, h, new int[] { Color.WHITE, Color.TRANSPARENT, Color.BLACK }, null, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int w = getWidth();
		int h = getHeight();
		canvas.drawRect(0, 0, w, h, mHuePaint);
		canvas.drawRect(0, 0, w, h, mShadePaint);

		float[] hsv = new float[3];
		Color.colorToHSV(mColor, hsv);
		// Inverse of the touch mapping. A colour whose value is below 1 sits in the bottom half at
		// 1 - v/2, so v = 0.5 gives 0.75. A full-value colour sits in the top half at s/2, so s =
		// 0.6 gives 0.3.
		float y = hsv[2] < 1 ? 1 - hsv[2] / 2 : hsv[1] / 2;
		// A white ring on dark colours and a black one on light colours keeps the mark visible
		// against the field.
		mMarkPaint.setColor(hsv[2] < 0.5f ? Color.WHITE : Color.BLACK);
		canvas.drawCircle(hsv[0] / 360 * w, y * h, 8, mMarkPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Clamping to 0..1 makes a drag outside the view pick the nearest edge colour instead of
		// an out-of-range hue.
		float x = Math.max(0, Math.min(1, event.getX() / getWidth()));
		float y = Math.max(0, Math.min(1, event.getY() / getHeight()));
		// At x = 1 the hue is 360, and % 360 folds it back to 0, which is red. At y = 0.25 the
		// saturation is 0.5 and the value 1. At y = 0.75 the saturation is 1 and the value 0.5.
		float[] hsv = { x * 360 % 360, y < 0.5f ? y * 2 : 1, y < 0.5f ? 1 : 2 - y * 2 };
		// Only hue, saturation and value come from the touch. Alpha is carried over from the
		// previous colour.
		mColor = Color.HSVToColor(Color.alpha(mColor), hsv);
		invalidate();
		if (mListener != null)
		{
			mListener.onColorChanged(this, mColor);
		}
		// Every event is consumed, so the view keeps getting the move events of a drag after the
		// first down.
		return true;
	}
}
