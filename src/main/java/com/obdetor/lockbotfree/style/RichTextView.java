/*
 * Draws one line of horizontally centered text as up to three stacked layers: an outline or glow,
 * an optional second layer in another typeface with darkened colors, and the main text. Each text
 * layer is filled with a solid color, a vertical linear gradient or a radial gradient. onMeasure
 * computes mBound from the text's path at the origin, padded for the outline and INNER_PADDING,
 * and sizes the view from it. onDraw then places the baseline so the path's top lands at the top
 * padding. The setters only store values, which take effect at the next measure and draw, and
 * mPath and mTmpBound are scratch objects reused by each draw step.
 */
package com.obdetor.lockbotfree.style;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.selrelin.common.utils.GraphUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;

public class RichTextView extends View {

	public static final int TEXT_COLOR_SOLID = 0;
	public static final int TEXT_COLOR_LINEAR = 1;
	public static final int TEXT_COLOR_RADIAL = 2;

	public static final int TEXT_OUTLINE_COLOR_SOLID = 0;
	public static final int TEXT_OUTLINE_COLOR_SHADOW = 1;

	private static final String TAG = RichTextView.class.getSimpleName();

	public static final int INNER_PADDING = 5;

	private static final float SUB_TEXT_COLOR_RATIO = 0.7f;

	private String mText = "";
	private Paint mPaint = null;
	private Paint mSubPaint = null;
	private Paint mOutlinePaint = null;
	private Path mPath = null;
	/**
	 * Bounds of the text path at the origin plus margins. computeBound fills it during onMeasure,
	 * and onDraw reads it to position the text.
	 */
	private RectF mBound = null;
	private RectF mTmpBound = null;

	private int mTextColorStyle = TEXT_COLOR_SOLID;
	private int mOutlineColorStyle = TEXT_OUTLINE_COLOR_SOLID;

	private int mTextColor1 = 0xFFFFFFFF;
	private int mTextColor2 = 0xFFFFFFFF;
	private int mSubTextColor1 = 0xFFFFFFFF;
	private int mSubTextColor2 = 0xFFFFFFFF;
	private int mOutlineColor = 0xFFFFFFFF;
	private int mOutlineSize = 0;

	/**
	 * True only while a non-null sub typeface is set; gates the middle drawing layer.
	 */
	private boolean mHasSubPaint = false;

	public RichTextView(Context context) {
		super(context);
		init();
	}

	public RichTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RichTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Style.FILL);
		mSubPaint = new Paint(mPaint);
		mOutlinePaint = new Paint();
		mOutlinePaint.setTextAlign(Align.CENTER);
		mOutlinePaint.setAntiAlias(true);
		mOutlinePaint.setStyle(Style.FILL_AND_STROKE);
		mPath = new Path();
		mBound = new RectF();
		mTmpBound = new RectF();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		StopWatchUtils sw = StopWatchUtils.init("Draw");
		sw.start("Super");
		super.onDraw(canvas);

		// With center alignment, x is the middle of the bound. mBound.top is negative because
		// glyphs rise above a baseline at 0, so a top of -30 with padding 2 puts the baseline at
		// 32.
		float x = mBound.width() / 2 + getPaddingLeft();
		float y = -mBound.top + getPaddingTop();
		float centerY = mBound.height() / 2 + getPaddingTop();

		sw.start("DrawOutline");
		// The order sets the stacking: outline first so it sits underneath, then the sub layer,
		// then the main text on top.
		drawOutline(canvas, x, y);
		sw.start("DrawSubText");
		drawSubText(canvas, x, y, centerY);
		sw.start("DrawText");
		drawText(canvas, x, y, centerY);

		sw.stopAndPrint(TAG);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The bound is recomputed on every measure, so changes to text, size, typeface or outline
		// affect the size only after a new layout pass.
		computeBound();
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
	}

	private int measureWidth(int measureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			// For wrap content, takes the ceiling of the bound plus padding; 120.3 wide with 4 on
			// each side gives 129. AT_MOST caps this at the spec size, while UNSPECIFIED does not.
			result = (int) Math.ceil(mBound.width()) + getPaddingLeft() + getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;

		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);

		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = (int) Math.ceil(mBound.height()) + getPaddingTop() + getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	public void setText(String text) {
		mText = text;
	}

	public void setTypeface(Typeface typeface, Typeface subTypeface) {
		mPaint.setTypeface(typeface);
		mOutlinePaint.setTypeface(typeface);

		// A null sub typeface turns the middle layer off; the main and outline paints always take
		// the main typeface.
		if (subTypeface == null) {
			mHasSubPaint = false;
		} else {
			mHasSubPaint = true;
			mSubPaint.setTypeface(subTypeface);
		}
	}

	public void setTextSize(float fontSize) {
		mPaint.setTextSize(fontSize);
		mOutlinePaint.setTextSize(fontSize);
		// All three paints share one size so the layers line up.
		mSubPaint.setTextSize(fontSize);
	}

	public void setTextColorStyle(int style) {
		mTextColorStyle = style;
	}

	public void setTextColor1(int color) {
		this.mTextColor1 = color;

		// Derives the sub-layer color by scaling each RGB channel by SUB_TEXT_COLOR_RATIO with
		// truncation, keeping alpha. Opaque white becomes 0xFFB2B2B2, since 255 * 0.7 = 178.5
		// truncates to 178.
		int subAlpha = Color.alpha(color);
		int subRed = (int) (Color.red(color) * SUB_TEXT_COLOR_RATIO);
		int subGreen = (int) (Color.green(color) * SUB_TEXT_COLOR_RATIO);
		int subBlue = (int) (Color.blue(color) * SUB_TEXT_COLOR_RATIO);
		mSubTextColor1 = Color.argb(subAlpha, subRed, subGreen, subBlue);
	}

	public void setTextColor2(int color) {
		this.mTextColor2 = color;

		// Same darkening as setTextColor1, for the gradient's second stop.
		int subAlpha = Color.alpha(color);
		int subRed = (int) (Color.red(color) * SUB_TEXT_COLOR_RATIO);
		int subGreen = (int) (Color.green(color) * SUB_TEXT_COLOR_RATIO);
		int subBlue = (int) (Color.blue(color) * SUB_TEXT_COLOR_RATIO);
		mSubTextColor2 = Color.argb(subAlpha, subRed, subGreen, subBlue);
	}

	public void setOutlineStyle(int style) {
		mOutlineColorStyle = style;
	}

	public void setOutlineColor(int color) {
		this.mOutlineColor = color;
	}

	public void setOutlineSize(int size) {
		this.mOutlineSize = size;
	}

	private void drawText(Canvas canvas, float x, float y, float centerY) {
		// The path is built only to find where the glyphs actually fall, so the linear gradient
		// spans this text's own top and bottom.
		mPaint.getTextPath(mText, 0, mText.length(), x, y, mPath);
		mPath.computeBounds(mTmpBound, false);
		if (mTextColorStyle == TEXT_COLOR_LINEAR) {
			LinearGradient shader = new LinearGradient(0, mTmpBound.top, 0, mTmpBound.bottom, new int[] {
					mTextColor1, mTextColor2 }, null, Shader.TileMode.MIRROR);
			mPaint.setShader(shader);
			LogUtils.d(TAG, "Draw Linear Text(\"" + mText + "\"), Style: " + mTextColorStyle + ", Size: "
					+ mPaint.getTextSize() + ", Color: #" + Integer.toHexString(mTextColor1) + ", #"
					+ Integer.toHexString(mTextColor2));
		} else if (mTextColorStyle == TEXT_COLOR_RADIAL && mTmpBound.width() > 0) {
			// Centered on the text's middle with a radius of half the glyph width. A zero-width
			// path, such as empty text, falls through to the solid branch instead.
			RadialGradient shader = new RadialGradient(x, centerY, mTmpBound.width() / 2, new int[] { mTextColor1,
					mTextColor2 }, null, Shader.TileMode.CLAMP);
			mPaint.setShader(shader);
			LogUtils.d(TAG, "Draw Radial Text(\"" + mText + "\"), Style: " + mTextColorStyle + ", Size: "
					+ mPaint.getTextSize() + ", Color: #" + Integer.toHexString(mTextColor1) + ", #"
					+ Integer.toHexString(mTextColor2));
		} else {
			mPaint.setColor(mTextColor1);
			// The shader must be cleared because the paint is reused; otherwise a gradient from an
			// earlier style would override the solid color.
			mPaint.setShader(null);
			LogUtils.d(TAG, "Draw Text(\"" + mText + "\"), Style: " + mTextColorStyle + ", Size: "
					+ mPaint.getTextSize() + ", Color: #" + Integer.toHexString(mTextColor1));
		}
		canvas.drawText(mText, x, y, mPaint);
	}

	private void drawSubText(Canvas canvas, float x, float y, float centerY) {
		if (mHasSubPaint) {
			// Mirrors drawText with the sub paint and darkened colors, drawn at the same origin so
			// it sits under the main text.
			mSubPaint.getTextPath(mText, 0, mText.length(), x, y, mPath);
			mPath.computeBounds(mTmpBound, false);
			if (mTextColorStyle == TEXT_COLOR_LINEAR) {
				LinearGradient shader = new LinearGradient(0, mTmpBound.top, 0, mTmpBound.bottom, new int[] {
						mSubTextColor1, mSubTextColor2 }, null, Shader.TileMode.MIRROR);
				mSubPaint.setShader(shader);
				LogUtils.d(TAG, "Draw Linear Text(\"" + mText + "\"), Style: " + mTextColorStyle + ", Size: "
						+ mSubPaint.getTextSize() + ", Color: #" + Integer.toHexString(mSubTextColor1) + ", #"
						+ Integer.toHexString(mSubTextColor2));
			} else if (mTextColorStyle == TEXT_COLOR_RADIAL && mTmpBound.width() > 0) {
				RadialGradient shader = new RadialGradient(x, centerY, mTmpBound.width() / 2, new int[] {
						mSubTextColor1, mSubTextColor2 }, null, Shader.TileMode.CLAMP);
				mSubPaint.setShader(shader);
				LogUtils.d(TAG, "Draw Radial Text(\"" + mText + "\"), Style: " + mTextColorStyle + ", Size: "
						+ mSubPaint.getTextSize() + ", Color: #" + Integer.toHexString(mSubTextColor1) + ", #"
						+ Integer.toHexString(mSubTextColor2));
			} else {
				mSubPaint.setColor(mSubTextColor1);
				mSubPaint.setShader(null);
				LogUtils.d(TAG, "Draw Text(\"" + mText + "\"), Style: " + mTextColorStyle + ", Size: "
						+ mSubPaint.getTextSize() + ", Color: #" + Integer.toHexString(mSubTextColor1));
			}
			canvas.drawText(mText, x, y, mSubPaint);
		}
	}

	private void drawOutline(Canvas canvas, float x, float y) {
		if (mOutlineSize != 0) {
			if (mOutlineColorStyle == TEXT_OUTLINE_COLOR_SHADOW) {
				// Glow mode: a shadow layer of radius mOutlineSize in mOutlineColor, with stroke
				// width 0.
				mOutlinePaint.setShadowLayer(mOutlineSize, 0, 0, mOutlineColor);
				mOutlinePaint.setStrokeWidth(0);
				LogUtils.d(TAG, "Draw Shadow Outline, Style: " + mOutlineColorStyle + ", Size: " + mOutlineSize
						+ ", Color: #" + Integer.toHexString(mOutlineColor));
			} else {
				// Stroke mode clears any earlier shadow and strokes the path mOutlineSize wide.
				// Because the paint is reused, each branch resets what the other one set.
				mOutlinePaint.clearShadowLayer();
				mOutlinePaint.setColor(mOutlineColor);
				mOutlinePaint.setStrokeWidth(mOutlineSize);
				LogUtils.d(TAG, "Draw Outline, Style: " + mOutlineColorStyle + ", Size: " + mOutlineSize + ", Color: #"
						+ Integer.toHexString(mOutlineColor));
			}
			// The outline is drawn from the glyph path at the same origin as the text layers.
			mOutlinePaint.getTextPath(mText, 0, mText.length(), x, y, mPath);
			canvas.drawPath(mPath, mOutlinePaint);
		}
	}

	private void computeBound() {
		// With an outline, the bound is measured from the outline paint's path and widened by
		// mOutlineSize so the stroke or glow is not cut off. Both branches add INNER_PADDING.
		if (mOutlineSize != 0) {
			mOutlinePaint.getTextPath(mText, 0, mText.length(), 0, 0, mPath);
			mPath.computeBounds(mBound, false);
			GraphUtils.expandRect(mBound, mOutlineSize);
			GraphUtils.expandRect(mBound, INNER_PADDING);
			LogUtils.d(TAG, "Outline Bound: " + mBound);
		} else {
			mPaint.getTextPath(mText, 0, mText.length(), 0, 0, mPath);
			mPath.computeBounds(mBound, false);
			GraphUtils.expandRect(mBound, INNER_PADDING);
			LogUtils.d(TAG, "Text Bound: " + mBound);
		}
	}
}
