/*
 * Draws a filled rectangle in the set colour over the area inside the padding, then lets the
 * button draw itself. The platform draws the background before onDraw, so the swatch sits above
 * the background and under the text.
 */
package com.selrelin.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that shows a colour swatch inside its padding, under its text.
 */
public class ColorButton extends Button
{
	private final Paint mPaint = new Paint();

	public ColorButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Colour 0 is fully transparent ARGB, so no swatch shows until setColor is called.
		mPaint.setColor(0);
	}

	public void setColor(int color)
	{
		mPaint.setColor(color);
		// Changing the paint alone does not repaint, so a redraw is requested here.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), mPaint);
		super.onDraw(canvas);
	}
}
