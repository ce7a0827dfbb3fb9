/*
 * Builds a lock-screen digital clock from a ThemeVO: a date line or a two-line date block, a time
 * string with an optional AM/PM marker, and an optional background image. setTheme picks
 * visibility from the clock code, shifts the stored positions by the top padding, starts an
 * asynchronous background load and fills in the text; onTimeChanged fills in the text again. The
 * date/time block is placed by scrolling its root view so the inner block sits at a center point.
 * In edit touch states (2 for date/time, 3 for background), drags scroll the matching root, onSave
 * turns the scroll back into theme values, and onCancel returns the date/time block to the saved
 * center. A single SimpleDateFormat serves every formatting step, and each step applies its own
 * pattern before formatting.
 */
package com.obdetor.lockbotfree.style;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.activity.EditActivity;
import com.obdetor.lockbotfree.consts.LockConsts;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.GraphUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.StopWatchUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DigitalClockLayout extends BaseStyleLayout {

	/**
	 * Pattern letter a gives the AM/PM marker text in the default locale.
	 */
	private static final String mAmPmFormat = "aa";
	
	/**
	 * Shared by the date, AM/PM and time steps, so its current pattern is whatever the last step
	 * applied.
	 */
	private SimpleDateFormat format = null;
	
	/**
	 * Set after the first onDraw. By then a layout pass has run, so setupLocation sees real child
	 * sizes instead of zero.
	 */
	private boolean isInit = false;
	
	/**
	 * Saved center of the date/time block in pixels, already shifted by the top padding. onCancel
	 * restores to it.
	 */
	private long initCenterX = 0, initCenterY = 0;
	/**
	 * Center used when the text is rebuilt and as the base that scrollY offsets from.
	 */
	private long curCenterX = 0, curCenterY = 0;
	/**
	 * Saved vertical offset of the background image. The background root is scrolled to minus this
	 * value.
	 */
	private long initBgTop = 0;
	
	public DigitalClockLayout(Context context) {
		super(context);
		init();
	}

	public DigitalClockLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DigitalClockLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void init() {
		super.init();
		enableTimeNotify();
		
		// ViewGroups skip onDraw by default. Without this, the first-draw setup in onDraw would
		// never run.
		this.setWillNotDraw(false);
		
		// Created without a pattern. Every use applies its own pattern first.
		format = new SimpleDateFormat();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(!isInit) {
			setupDateTime();
			isInit = true;
		}
		super.onDraw(canvas);
	}
	
	@Override
	public void setTheme(ThemeVO theme) {
		super.setTheme(theme);
		
		String clock_cfg = theme.getClock();
		// Clock codes 00, 01 and 04 hide the view. 02 and 03 show the digital clock, and
		// reloadClockBg loads an image only for 02. Any other code leaves visibility unchanged.
		if("00".equals(clock_cfg)) {
			setVisibility(GONE);
		} else if("01".equals(clock_cfg)) {
			setVisibility(GONE);
		} else if("02".equals(clock_cfg) || "03".equals(clock_cfg)) {
			StopWatchUtils sw = StopWatchUtils.init("Digital Clock Decode");
			
			sw.start("Pos");
			// The padding is subtracted from the clock center and from the background top and
			// written back into the theme. For example, center Y 300 with padding 40 becomes 260.
			// Because the theme is changed, passing the same ThemeVO again subtracts the padding
			// again.
			int top_padding = adjustClockTop();
			this.initCenterX = theme.getClockCenterX();
			this.initCenterY = theme.getClockCenterY() - top_padding;
			theme.setClockCenterY(this.initCenterY);
			this.curCenterX = this.initCenterX;
			this.curCenterY = this.initCenterY;

			initBgTop = theme.getClockBgTop() - top_padding;
			theme.setClockBgTop(this.initBgTop);
			
			sw.start("Bg");
			reloadClockBg();

			sw.start("TimeView");
			
			// Done before the view becomes visible. If no layout has happened yet, the first
			// onDraw runs it again with measured sizes.
			setupDateTime();
			
			setVisibility(VISIBLE);

			sw.stopAndPrint(TAG);
		} else if("04".equals(clock_cfg)) {
			setVisibility(GONE);
		}
	}
	
	/**
	 * Offsets both parts by scrollY pixels without changing any stored position. With curCenterY
	 * 260 and scrollY 50, the block is centered at 210. With initBgTop 100, the background root
	 * scrolls to -50, so the image sits 50 pixels down instead of 100.
	 */
	public void scrollY(int scrollY) {
		setupLocation(curCenterX, curCenterY - scrollY);
		findViewById(R.id.digital_clock_bg_root).scrollTo(0, (int)-initBgTop + scrollY);
	}

	// Touch state 2 edits the date/time position, 3 edits the background position
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// States 2 and 3 pass events to mDetector. Every other state falls back to the base view
		// handling.
		if(mTouchState == 2) {
			return mDetector.onTouchEvent(event);
		} else if(mTouchState == 3) {
			return mDetector.onTouchEvent(event);
		} else if(mTouchState == 1) {
			return super.onTouchEvent(event);					
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	public boolean onClick(MotionEvent e) {
		// A tap counts only when it lands on the element being edited. It then posts
		// MSG_DIGITAL_CLOCK_CLICK to mHandler and consumes the event. Both edit states send the
		// same message. Taps elsewhere return false.
		if(mTouchState == 2) {
			if(isHit(R.id.digital_clock_datetime_outer, e)) {
				mHandler.sendMessage(Message.obtain(mHandler, EditActivity.MSG_DIGITAL_CLOCK_CLICK));
				return true;
			}
		} else if(mTouchState == 3) {
			if(isHit(R.id.digital_clock_bg, e)) {
				//Click Bg When Editor Mode
				mHandler.sendMessage(Message.obtain(mHandler, EditActivity.MSG_DIGITAL_CLOCK_CLICK));				
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean onMove(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY, int scrollCount) {
		LogUtils.d(TAG, "Digital Clock onMove: " + e1 + ", State: " + mTouchState);
		
		// Outside the two edit states the gesture is not consumed.
		if(mTouchState == 2) {
			return onEditTouchEvent(e1, e2, distanceX, distanceY, scrollCount);
		} else if(mTouchState == 3) {
			return onEditBgTouchEvent(e1, e2, distanceX, distanceY, scrollCount);
		}
		return false;
	}	
	
	@Override
	public void onMove(int distanceX, int distanceY) {
		// Moves by the negated distances. The background is moved only vertically, so its x offset
		// stays 0.
		if(mTouchState == 2) {
			View root = findViewById(R.id.digital_clock_datetime_root);
			View move = findViewById(R.id.digital_clock_datetime_outer);
			moveBy(root, move, -distanceX, -distanceY);
		} else if(mTouchState == 3) {
			View root = findViewById(R.id.digital_clock_bg_root);
			View move = findViewById(R.id.digital_clock_bg);			
			moveBy(root, move, 0.0f, -distanceY);
		}
	}
	
	@Override
	protected void onCancel() {
		// Only the date/time block is repositioned, using the last saved center.
		setupLocation(initCenterX, initCenterY);
	}

	@Override
	protected void onSave() {
		View root = findViewById(R.id.digital_clock_datetime_root);
		View move = findViewById(R.id.digital_clock_datetime_outer);
		// Inverse of setupLocation, which scrolls the root to the center minus half the block
		// size, negated. For example, scrollX -140 with a block 200 wide gives center X 240.
		initCenterX = -root.getScrollX() + move.getWidth()/2;
		initCenterY = -root.getScrollY() + move.getHeight()/2;
		mTheme.setClockCenterX(initCenterX);
		mTheme.setClockCenterY(initCenterY);
		
		curCenterX = initCenterX;
		curCenterY = initCenterY;
		
		View bg_root = findViewById(R.id.digital_clock_bg_root);
		// Inverse of the scrollTo(0, -initBgTop) used when the background is shown.
		initBgTop = -bg_root.getScrollY();
		mTheme.setClockBgTop(initBgTop);

		LogUtils.d(TAG, "Digital Clock Save: " + mTheme.getClockCenterX() + "," + mTheme.getClockCenterY() + ", Bg Top: " + mTheme.getClockBgTop());
	}

	@Override
	public void setTouchState(int state) {
		super.setTouchState(state);
		
		View view = findViewById(R.id.digital_clock_datetime_outer);
		View viewBg = findViewById(R.id.digital_clock_bg);
		// The element being edited gets the edit_layout_bg frame and the other is cleared. Any
		// state other than 2 or 3 clears both.
		if(state == 2) {
			view.setBackgroundResource(R.drawable.edit_layout_bg);
			viewBg.setBackgroundDrawable(null);
		} else if(state == 3) {
			view.setBackgroundDrawable(null);
			viewBg.setBackgroundResource(R.drawable.edit_layout_bg);
		} else {
			view.setBackgroundDrawable(null);
			viewBg.setBackgroundDrawable(null);		
		}
	}
	
	private boolean onEditBgTouchEvent(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY, int scrollCount) {
		boolean moved = false;
		
		View root = findViewById(R.id.digital_clock_bg_root);
		
		// A drag starts only if its first scroll event (scrollCount 0) hits the background. Later
		// events keep moving even if the pointer leaves it. ACTION_MOVE and ACTION_UP move it
		// vertically. Any other action returns false.
		if(scrollCount == 0 && !isHit(R.id.digital_clock_bg, e2)) {
			return moved;
		} else {
			View move = findViewById(R.id.digital_clock_bg);			
			int action = e2.getAction();
			if(action == MotionEvent.ACTION_MOVE) {				
				moveBy(root, move, 0.0f, distanceY);
				moved = true;
			} else if(action == MotionEvent.ACTION_UP) {
				moveBy(root, move, 0.0f, distanceY);
				moved = true;
			}
		}
		
		return moved;
	}
	
	private boolean onEditTouchEvent(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY, int scrollCount) {
		boolean moved = false;
		
		View root = findViewById(R.id.digital_clock_datetime_root);
		
		// Same rule as the background drag, but on the date/time block and along both axes.
		if(scrollCount == 0 && !isHit(R.id.digital_clock_datetime_outer, e2)) {
			return moved;
		} else {
			View move = findViewById(R.id.digital_clock_datetime_outer);
			int action = e2.getAction();
			if(action == MotionEvent.ACTION_MOVE) {				
				moveBy(root, move, distanceX, distanceY);
				moved = true;
			} else if(action == MotionEvent.ACTION_UP) {
				moveBy(root, move, distanceX, distanceY);
				moved = true;
			}
		}		
		
		return moved;
	}	
	
	public void reloadClockBg() {
		// Only clock code 02 gets an image, decoded off the UI thread by LoadImgTask. Every other
		// code hides the background view.
		if("02".equals(mTheme.getClock())) {
			new LoadImgTask().execute((Void) null);			
		} else {
			findViewById(R.id.digital_clock_bg).setVisibility(GONE);
		}		
	}
	
	@Override
	public void onTimeChanged() {
		setupDateTime();
	}
	
	/**
	 * Location comes last so centering uses the block after its texts change. getWidth still
	 * reflects the last completed layout pass.
	 */
	private void setupDateTime() {
		StopWatchUtils sw = StopWatchUtils.init("SetupDateTime");
		sw.start("Date");
		setupDatePart();
		sw.start("AmPm");
		setupAmPmPart();
		sw.start("Time");
		setupTimePart();		
		sw.start("Loc");
		setupLocation(curCenterX, curCenterY);
		sw.stopAndPrint(TAG);
	}
	
	/**
	 * Turns a center point into a top-left offset by subtracting half the block size, then scrolls
	 * the root by the negated offset. Center (240, 260) with a 200x80 block gives (140, 220) and
	 * scrollTo(-140, -220).
	 */
	private void setupLocation(long x, long y) {
		View root = findViewById(R.id.digital_clock_datetime_root);
		View move = findViewById(R.id.digital_clock_datetime_outer);
		// Only schedules a layout pass. The sizes read below are not updated by this call.
		move.requestLayout();
		
		int adjX = (int) (x - move.getWidth()/2);
		int adjY = (int) (y - move.getHeight()/2);
		LogUtils.d(TAG, "DateTime Root, Center: [" + x + "," + y + "], Size: " + 
				"[" + move.getWidth() + "," + move.getHeight() + 
				"] [" + move.getMeasuredWidth() + "," + move.getMeasuredHeight() + "]" +
				", Position: " + adjX + "," + adjY);
		
		root.scrollTo(-adjX, -adjY);
	}
	
	private void setupAmPmPart() {
		StopWatchUtils sw = StopWatchUtils.init("SetupAmPmPart");

		RichTextView ampmView = (RichTextView) findViewById(R.id.digital_clock_time_ampm);
		// When column 1 of the pattern row is T1, this view is shown and setupTimePart formats
		// with column 2. Otherwise the view is hidden and the time uses column 0.
		String[] clockFormatTable = getClockTimeFormatPattern();
		
		if("T1".equals(clockFormatTable[1])) {
			ampmView.setVisibility(VISIBLE);

			sw.start("Size");
			// Half the time font size, so 60 gives 30.
			ampmView.setTextSize(mTheme.getClockTimeFontSize() / 2);
			
			sw.start("Font");
			String fontName = mTheme.getClockTimeFont();
			
			Typeface mTypeface = Typeface.DEFAULT;
			Typeface subTypeface = null;
			
			// The name default keeps Typeface.DEFAULT. Other names load from assets/fonts/<name>,
			// and androidclock.ttf also loads a highlight face that is passed as the second
			// typeface.
			if(!"default".equals(fontName))
				try {
					mTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
					if("androidclock.ttf".equals(fontName)) {
						subTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/androidclock_highlight.ttf");
					}
				} catch(Exception e) {}
			ampmView.setTypeface(mTypeface, subTypeface);
			
			sw.start("Time");
			format.applyPattern(mAmPmFormat);
			ampmView.setText(format.format(new Date()));
			
			// Style 01 is a linear gradient and 02 is radial, both using two colors. Any other
			// value is solid with only the first color. Both colors are parsed in every case.
			String textColorStyle = mTheme.getClockTimeColorStyle();
			
			int textColor = GraphUtils.parseColor(mTheme.getClockTimeColor());
			int textColor2 = GraphUtils.parseColor(mTheme.getClockTimeColor2());
			if("01".equals(textColorStyle)) {
				sw.start("LinearColor");
				ampmView.setTextColorStyle(RichTextView.TEXT_COLOR_LINEAR);
				ampmView.setTextColor1(textColor);
				ampmView.setTextColor2(textColor2);				
			} else if("02".equals(textColorStyle)) {
				ampmView.setTextColorStyle(RichTextView.TEXT_COLOR_RADIAL);
				sw.start("RadialColor");
				ampmView.setTextColor1(textColor);
				ampmView.setTextColor2(textColor2);				
			} else {
				sw.start("SingleColor");
				ampmView.setTextColorStyle(RichTextView.TEXT_COLOR_SOLID);
				ampmView.setTextColor1(textColor);				
			}
			
			String outlineStyle = mTheme.getClockTimeOutlineStyle();
			
			int outlineSize = (int) mTheme.getClockTimeOutlineSize();
			// An outline size of 0 skips all outline setters, so any outline set on the view
			// earlier stays as it was.
			if(outlineSize != 0) {
				sw.start("Outline");
				
				// Style 01 draws the outline as a shadow. Any other value draws it solid.
				if("01".equals(outlineStyle)) {
					ampmView.setOutlineStyle(RichTextView.TEXT_OUTLINE_COLOR_SHADOW);
				} else {
					ampmView.setOutlineStyle(RichTextView.TEXT_OUTLINE_COLOR_SOLID);
				}
				int outlineColor = GraphUtils.parseColor(mTheme.getClockTimeOutlineColor());
				ampmView.setOutlineColor(outlineColor);
				ampmView.setOutlineSize(outlineSize);				
			}			
			
			sw.start("Layout");
			ampmView.requestLayout();
			
			sw.start("invalidate");
			ampmView.invalidate();			
		} else {
			ampmView.setVisibility(GONE);
		}
		
		sw.stopAndPrint(TAG);
		
	}
	
	private void setupTimePart() {
		StopWatchUtils sw = StopWatchUtils.init("SetupTimePart");
		
		sw.start("Size");
		RichTextView timeView = (RichTextView) findViewById(R.id.digital_clock_time);
		String[] clockFormatTable = getClockTimeFormatPattern();
		
		// Full time font size. Font, color and outline follow the same theme fields and rules as
		// the AM/PM part.
		timeView.setTextSize(mTheme.getClockTimeFontSize());
		
		sw.start("Font");
		String fontName = mTheme.getClockTimeFont();
		
		Typeface mTypeface = Typeface.DEFAULT;
		Typeface subTypeface = null;
		
		if(!"default".equals(fontName))
			try {
				mTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
				if("androidclock.ttf".equals(fontName)) {
					subTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/androidclock_highlight.ttf");
				}
			} catch(Exception e) {}
		timeView.setTypeface(mTypeface, subTypeface);
		
		sw.start("Time");
		// T1 rows format with column 2. Other rows use column 0.
		if("T1".equals(clockFormatTable[1])) {
			format.applyPattern(clockFormatTable[2]);
		} else {
			format.applyPattern(clockFormatTable[0]);
		}
		timeView.setText(format.format(new Date()));
		
		String textColorStyle = mTheme.getClockTimeColorStyle();
		
		int textColor = GraphUtils.parseColor(mTheme.getClockTimeColor());
		int textColor2 = GraphUtils.parseColor(mTheme.getClockTimeColor2());
		if("01".equals(textColorStyle)) {
			sw.start("LinearColor");
			timeView.setTextColorStyle(RichTextView.TEXT_COLOR_LINEAR);
			timeView.setTextColor1(textColor);
			timeView.setTextColor2(textColor2);				
		} else if("02".equals(textColorStyle)) {
			sw.start("RadialColor");
			timeView.setTextColorStyle(RichTextView.TEXT_COLOR_RADIAL);
			timeView.setTextColor1(textColor);
			timeView.setTextColor2(textColor2);				
		} else {
			sw.start("SingleColor");
			timeView.setTextColorStyle(RichTextView.TEXT_COLOR_SOLID);
			timeView.setTextColor1(textColor);				
		}
		
		String outlineStyle = mTheme.getClockTimeOutlineStyle();
		
		int outlineSize = (int) mTheme.getClockTimeOutlineSize();
		if(outlineSize != 0) {
			sw.start("Outline");
			
			if("01".equals(outlineStyle)) {
				timeView.setOutlineStyle(RichTextView.TEXT_OUTLINE_COLOR_SHADOW);
			} else {
				timeView.setOutlineStyle(RichTextView.TEXT_OUTLINE_COLOR_SOLID);
			}
			int outlineColor = GraphUtils.parseColor(mTheme.getClockTimeOutlineColor());
			timeView.setOutlineColor(outlineColor);
			timeView.setOutlineSize(outlineSize);				
		}			
		
		sw.start("Layout");
		timeView.requestLayout();
		
		sw.start("invalidate");
		timeView.invalidate();
		
		sw.stopAndPrint(TAG);
		
	}
	
	/**
	 * When consistent_datetime_format is on, the global time_format preference replaces the
	 * theme's format. It falls back to the first title in LockConsts.TIME_PATTERNS. Both the AM/PM
	 * and time steps call this, so preferences are read twice per refresh.
	 */
	private String[] getClockTimeFormatPattern() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
		String formatTitle;
		if(pref.getBoolean("consistent_datetime_format", false)) {
			formatTitle = pref.getString("time_format", LockConsts.TIME_PATTERNS[0][0]);
		} else {
			formatTitle = mTheme.getClockTimeFormat();
		}
		return LockUtils.findTimePattern(formatTitle);
	}
	
	private void setupDatePart() {
		StopWatchUtils sw = StopWatchUtils.init("SetupDatePart");
		
		sw.start("Init");
		
		RichTextView date = (RichTextView) findViewById(R.id.digital_clock_date);
		View date2_outer = findViewById(R.id.digital_clock_date2_outer);
		
		String[] clockFormatTable = getClockDateFormatPattern();
		
		// D1 rows use two stacked views, "MMM. d" above and "EEE" below, such as "Jan. 5" over
		// "Mon" in an English locale, and hide the single line. Other rows show one line formatted
		// with column 0.
		if("D1".equals(clockFormatTable[1])) {
			sw.start("Left");
			
			RichTextView date2_up = (RichTextView) findViewById(R.id.digital_clock_date2_up);
			RichTextView date2_down = (RichTextView) findViewById(R.id.digital_clock_date2_down);
			
			sw.start("Up");
			setDateView(date2_up, "MMM. d");

			sw.start("Down");
			setDateView(date2_down, "EEE");			

			sw.start("Visible");
			date.setVisibility(GONE);
			date2_outer.setVisibility(VISIBLE);
			
			sw.start("ReqUp");
			date2_up.requestLayout();

			sw.start("ReqDown");
			date2_down.requestLayout();
			
			sw.start("InvalidUp");
			date2_up.invalidate();
			
			sw.start("InvalidDown");
			date2_down.invalidate();
		} else {
			sw.start("Under");
			setDateView(date, clockFormatTable[0]);			
			
			sw.start("Visible");
			date.setVisibility(VISIBLE);
			date2_outer.setVisibility(GONE);

			sw.start("Req");
			date.requestLayout();
			
			sw.start("Invalid");			
			date.invalidate();
		}
		
		sw.stopAndPrint(TAG);
	}
	
	private String[] getClockDateFormatPattern() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
		String formatTitle;
		// Same override rule as the time pattern, using date_format and LockConsts.DATE_PATTERNS.
		if(pref.getBoolean("consistent_datetime_format", false)) {
			formatTitle = pref.getString("date_format", LockConsts.DATE_PATTERNS[0][0]);
		} else {
			formatTitle = mTheme.getClockDateFormat();
		}
		return LockUtils.findDatePattern(formatTitle);
	}
	
	private float adjustDateSize(long size) {
		float adjSize = 0;
		// For style 02 themes at version 1.0 or 2.0, the given size is ignored and 21 times the
		// theme scale for 2.0 is returned. Every other case returns the size unchanged.
		if("02".equals(mTheme.getStyle())) {
			// Older theme versions of this style use a fixed, scaled date size
			String version = mTheme.getThemeVersion();
			if("1.0".equals(version) || "2.0".equals(version)) {
				adjSize = 21 * LockUtils.getThemeScale(getContext(), "2.0");	
			} else {
				adjSize = size;
			}			
		} else {
			adjSize = size;
		}
		return adjSize;
	}
	
	private void setDateView(RichTextView date, String formatPattern) {
		StopWatchUtils sw = StopWatchUtils.init("SetupDateView");
		
		sw.start("Size");
		float textSize = adjustDateSize(mTheme.getClockDateFontSize());
		date.setTextSize(textSize);
		// The adjusted size is written back into the theme, truncated to long, so 21 × 1.5 = 31.5
		// is stored as 31.
		mTheme.setClockDateFontSize((long)textSize);
		
		sw.start("Font");
		// Font, color and outline follow the same rules as the time parts but read the date fields
		// of the theme.
		String fontName = mTheme.getClockDateFont();
		
		Typeface mTypeface = Typeface.DEFAULT;
		Typeface subTypeface = null;
		
		if(!"default".equals(fontName))
			try {
				mTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
				if("androidclock.ttf".equals(fontName)) {
					subTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/androidclock_highlight.ttf");
				}
			} catch(Exception e) {}
		date.setTypeface(mTypeface, subTypeface);
		
		sw.start("Time");
		format.applyPattern(formatPattern);
		date.setText(format.format(new Date()));
		
		String textColorStyle = mTheme.getClockDateColorStyle();
		
		int textColor = GraphUtils.parseColor(mTheme.getClockDateColor());
		int textColor2 = GraphUtils.parseColor(mTheme.getClockDateColor2());
		if("01".equals(textColorStyle)) {
			sw.start("LinearColor");
			date.setTextColorStyle(RichTextView.TEXT_COLOR_LINEAR);
			date.setTextColor1(textColor);
			date.setTextColor2(textColor2);				
		} else if("02".equals(textColorStyle)) {
			sw.start("RadialColor");
			date.setTextColorStyle(RichTextView.TEXT_COLOR_RADIAL);
			date.setTextColor1(textColor);
			date.setTextColor2(textColor2);				
		} else {
			sw.start("SingleColor");
			date.setTextColorStyle(RichTextView.TEXT_COLOR_SOLID);
			date.setTextColor1(textColor);				
		}
		
		String outlineStyle = mTheme.getClockDateOutlineStyle();
		
		int outlineSize = (int) mTheme.getClockDateOutlineSize();
		if(outlineSize != 0) {
			sw.start("Outline");
			
			if("01".equals(outlineStyle)) {
				date.setOutlineStyle(RichTextView.TEXT_OUTLINE_COLOR_SHADOW);
			} else {
				date.setOutlineStyle(RichTextView.TEXT_OUTLINE_COLOR_SOLID);
			}
			int outlineColor = GraphUtils.parseColor(mTheme.getClockDateOutlineColor());
			date.setOutlineColor(outlineColor);
			date.setOutlineSize(outlineSize);				
		}
		
		sw.stopAndPrint(TAG);
	}
	
	/**
	 * doInBackground reads the image file off the UI thread and always returns a drawable, falling
	 * back to a built-in one. onPostExecute shows it on the UI thread.
	 */
	private class LoadImgTask extends AsyncTask<Void, Void, Drawable> {

		@Override
		protected Drawable doInBackground(Void... params) {
			Drawable bg = null;			
			String bgPath = mTheme.getClockBgPath();
			if(bgPath != null) {
				String version = mTheme.getThemeVersion();
				// For version 1.0 or 2.0 themes of style 01, an image of exactly 480x150 or
				// 320x100 is not decoded and bg stays null, so the built-in fallback below is
				// used. Other images are decoded with a 480 by 480 bound and scaled when the theme
				// scale for 3.0 is not 1.
				if("1.0".equals(version) || "2.0".equals(version)) {
					String theme_style = mTheme.getStyle();
					GraphUtils.ImageBound bounds = GraphUtils.imageBounds(bgPath);			
					if("01".equals(theme_style) && (
							(bounds.getWidth() == 480 && bounds.getHeight() == 150) ||
							(bounds.getWidth() == 320 && bounds.getHeight() == 100)
							)) {
						// Use the built-in background for this size
					} else {				
						Bitmap bitmap = GraphUtils.decodeLargeImage(bgPath, 480, 480);
						if(bitmap != null) {
							float scale = LockUtils.getThemeScale(getContext(), "3.0");
							if(scale != 1.0f) {
								bitmap = GraphUtils.scaleBitmap(bitmap, scale);
							}
							
							LogUtils.d(TAG, "Digital Clock Bg: [" + bitmap.getWidth() + "," + bitmap.getHeight() + "]" + bgPath);
							
							bg = new BitmapDrawable(bitmap);
						} 
					}					
				} else {
					Bitmap bitmap = GraphUtils.decodeLargeImage(bgPath, 480, 480);
					if(bitmap != null) {
						float scale = LockUtils.getThemeScale(getContext(), "3.0");
						if(scale != 1.0f) {
							bitmap = GraphUtils.scaleBitmap(bitmap, scale);
						}						
						LogUtils.d(TAG, "Digital Clock Bg: [" + bitmap.getWidth() + "," + bitmap.getHeight() + "]" + bgPath);
						bg = new BitmapDrawable(bitmap);
					}
				}
			}
			
			// Also reached when the path is null or decoding returns null. Styles 03 and 06 have
			// their own drawables, while 01 and any other style get iphone_clock_bg.
			if(bg == null) {
				String style = mTheme.getStyle();
				LogUtils.d(TAG, "Default Digital Clock Background: " + style);
				if("01".equals(style))
					bg = getResources().getDrawable(R.drawable.iphone_clock_bg);
				else if("03".equals(style))
					bg = getResources().getDrawable(R.drawable.eclair_clock_bg);
				else if("06".equals(style))
					bg = getResources().getDrawable(R.drawable.galaxy_clock_bg);
				else 
					bg = getResources().getDrawable(R.drawable.iphone_clock_bg);
			}
			
			return bg;
		}

		@Override
		protected void onPostExecute(Drawable result) {
			ImageView bgView = (ImageView) DigitalClockLayout.this.findViewById(R.id.digital_clock_bg);

			bgView.setVisibility(VISIBLE);
			bgView.setImageDrawable(result);
			// Applies the stored top offset: with initBgTop 100 the root scrolls to -100, placing
			// the image 100 pixels down.
			DigitalClockLayout.this.findViewById(R.id.digital_clock_bg_root).scrollTo(0, (int)-initBgTop);
			LogUtils.d(TAG, "Digital Clock Background Top: " + initBgTop);
		}		
	}

	/**
	 * Nothing is released here on recycle.
	 */
	@Override
	protected void onRecycle() {

	}

}
