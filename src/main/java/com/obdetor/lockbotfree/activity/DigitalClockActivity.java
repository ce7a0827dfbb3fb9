/*
 * Runs an editor screen for a digital clock's date and time appearance, editing a working ThemeVO
 * that is seeded from the launching intent. Spinners, seek bars and color buttons each write one
 * field into that theme, and every handler then passes the whole theme back to the
 * DigitalClockLayout preview so the change shows at once. Color buttons open one managed color
 * dialog per id: onCreateDialog builds it, onPrepareDialog stamps it with the caller's view id and
 * current color, and onColorPick routes the picked color back by that id. A ViewFlipper switches
 * between the date panel and the time panel, and pressing back packs the edited theme into the
 * result intent.
 */
package com.obdetor.lockbotfree.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.adapter.FontAdapter;
import com.obdetor.lockbotfree.consts.LockConsts;
import com.obdetor.lockbotfree.dialog.ColorPickerDialog;
import com.obdetor.lockbotfree.style.DigitalClockLayout;
import com.obdetor.lockbotfree.utils.ClockDataAdapter;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.utils.ProControl;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.activity.SelrelinAnalyticsActivity;
import com.selrelin.common.utils.GraphUtils;
import com.selrelin.common.utils.LogUtils;
import com.selrelin.common.utils.SysUtils;
import com.selrelin.common.widget.ColorButton;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DigitalClockActivity extends SelrelinAnalyticsActivity implements AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener, View.OnClickListener, ColorPickerDialog.OnColorPickListener{
	private static final String TAG = DigitalClockActivity.class.getSimpleName();
	
	/**
	 * Each color button has its own managed-dialog id because showDialog caches one dialog per id;
	 * onPrepareDialog maps each id back to the view id that onColorPick switches on.
	 */
	private static final int DIALOG_DATE_FONT_COLOR1 = 1;
	private static final int DIALOG_DATE_FONT_COLOR2 = 2;
	private static final int DIALOG_DATE_OUTLINE_COLOR = 3;

	private static final int DIALOG_TIME_FONT_COLOR1 = 4;
	private static final int DIALOG_TIME_FONT_COLOR2 = 5;
	private static final int DIALOG_TIME_OUTLINE_COLOR = 6;
	
	/**
	 * Shared by every place that detects a choice limited to the pro version; the selection itself
	 * is kept, the dialog only informs.
	 */
	private static final int DIALOG_PRO_HINT = 7;
	
	private ViewFlipper mFlipper = null;
	
	private Animation leftInAnim = null;
	private Animation leftOutAnim = null;
	private Animation rightInAnim = null;
	private Animation rightOutAnim = null;
	
	private ColorButton dateColorView = null;
	private ColorButton dateColorView2 = null;
	private ColorButton dateOutlineColorView = null;
	private ColorButton timeColorView = null;
	private ColorButton timeColorView2 = null;
	private ColorButton timeOutlineColorView = null;
	
	private ViewGroup dateOutlineLayout = null;
	private ViewGroup timeOutlineLayout = null;
	
	private Spinner dateFont = null;
	private Spinner timeFont = null;
	
	private Spinner dateColorStyle = null;
	private Spinner timeColorStyle = null;
	private Spinner dateOutlineStyle = null;
	private Spinner timeOutlineStyle = null;
	

	/**
	 * Preview view; it is redrawn by passing it the whole theme after every edit, never single
	 * fields.
	 */
	private DigitalClockLayout mClockLayout = null;

	/**
	 * The one piece of state every handler mutates; it starts as a copy of the intent's clock data
	 * and is returned to the caller only from onKeyDown.
	 */
	private ThemeVO fakeTheme = null;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.digital_clock_editor);
		DisplayMetrics mMetrics = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(mMetrics);
		
		mClockLayout = (DigitalClockLayout) findViewById(R.id.digital_clock_root);

		Button buttonDate2Time = (Button) findViewById(R.id.button_date_to_time);
		buttonDate2Time.setOnClickListener(this);
		
		Button buttonTime2Date = (Button) findViewById(R.id.button_time_to_date);
		buttonTime2Date.setOnClickListener(this);
		
		mFlipper = (ViewFlipper) findViewById(R.id.flipper);
		leftInAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		leftOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
		rightInAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
		rightOutAnim = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
		
		Intent intent = getIntent();
		this.fakeTheme = new ThemeVO();
		// Fills the working theme from the extras the caller put into the launching intent; every
		// control below is initialised from this theme.
		ClockDataAdapter.intentToTheme(intent, fakeTheme);
		//use the fake one as preview here, no real action under the layout.
		fakeTheme.setClock("03");
		long width = SysUtils.getScreenWidth(getApplicationContext());
		// Centres the preview horizontally on the screen, e.g. a width of 720 puts the centre at
		// 360.
		fakeTheme.setClockCenterX(width/2);
		// Vertical centre is half the preview area's height from dimens, so the clock sits in the
		// middle of that strip rather than of the screen.
		fakeTheme.setClockCenterY((long)(getResources().getDimension(R.dimen.editor_digital_clock_preview_height) /2));
		
		// Index of the spinner row whose pattern equals the theme's date format; it stays 0 when
		// no pattern matches, and the last match wins if patterns repeat.
		int select = 0;
		// One formatter is reused: applyPattern swaps its pattern for each row and the same time
		// is reused for the time spinner below.
		SimpleDateFormat sdf = new SimpleDateFormat();
		Date now = new Date();
		
		String[][] datePatterns = LockConsts.DATE_PATTERNS;
		String[] dates = new String[datePatterns.length];
		for (int i = 0; i < dates.length; ++i) {
			if (datePatterns[i][0].equals(fakeTheme.getClockDateFormat())) {
				select = i;
			}
			sdf.applyPattern(datePatterns[i][0]);
			// The spinner shows today's date rendered in each pattern, so the user picks by
			// example; the pattern itself stays in LockConsts.DATE_PATTERNS at the same index,
			// which onItemSelected reads back by position.
			dates[i] = sdf.format(now);
		}
		
		ArrayAdapter<String> arrayAdap = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, dates);
		arrayAdap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		Spinner dateFormat = (Spinner) findViewById(R.id.date_format);
		dateFormat.setAdapter(arrayAdap);
		dateFormat.setSelection(select);
		dateFormat.setOnItemSelectedListener(this);

		
		// The font adapter is given the current date format; onItemSelected updates it through
		// setFormat whenever the format spinner changes.
		FontAdapter dateFontAdap = new FontAdapter(this, LockConsts.FONTS, fakeTheme.getClockDateFormat());
		int select2 = LockUtils.getFontIndex(LockConsts.FONTS, fakeTheme.getClockDateFont());
		dateFont = (Spinner) findViewById(R.id.date_font);
		dateFont.setAdapter(dateFontAdap);
		dateFont.setSelection(select2);
		// Keeps the adapter's own selected index in step with the spinner; onItemSelected repeats
		// this on every font change.
		dateFontAdap.setSelectIdx(select2);
		
		SeekBar dateSize = (SeekBar) findViewById(R.id.date_size);
		// Seek bar progress is the font size minus 8, and onProgressChanged adds the 8 back, e.g.
		// size 20 gives progress 12 and returns 20; sizes below 8 would ask for negative progress,
		// which ProgressBar clamps to its range.
		dateSize.setProgress((int)(fakeTheme.getClockDateFontSize() - 8));
		dateSize.setOnSeekBarChangeListener(this);
		

		//init color style selection
		CharSequence[] clockStyleArray = getResources().getTextArray(R.array.clock_color_style);
		ArrayAdapter<CharSequence> clockstyleadapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, clockStyleArray);
		clockstyleadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The stored style string is parsed to a spinner position, e.g. "02" selects row 2; a
		// value that is not a number falls back to row 0.
		int select6 = getColorStyleIndex(fakeTheme.getClockDateColorStyle());
		dateColorStyle = (Spinner) findViewById(R.id.date_color_style);
		dateColorStyle.setAdapter(clockstyleadapter);
		dateColorStyle.setSelection(select6);

		//Font color 1
		dateColorView = (ColorButton) findViewById(R.id.date_color);
		dateColorView.setOnClickListener(this);
		dateColorView.setColor(GraphUtils.parseColor(fakeTheme.getClockDateColor()));
		
		//Font color2
		dateColorView2 = (ColorButton) findViewById(R.id.date_color_2);
		dateColorView2.setOnClickListener(this);
		dateColorView2.setColor(GraphUtils.parseColor(fakeTheme.getClockDateColor2()));
				
		
		//apply the date color style to the color buttons
		dateOutlineLayout = (ViewGroup) findViewById(R.id.date_outline_button_layout);
		// Must run after both date color buttons and the outline layout are assigned, because it
		// reads the layout width and shows or hides the second button.
		setDateFontStyle(fakeTheme.getClockDateColorStyle());

		//date print ouline style
		CharSequence[] clockOutlineStyleArray = getResources().getTextArray(R.array.clock_outline_style);
		ArrayAdapter<CharSequence> stylestyleadapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, clockOutlineStyleArray);
		stylestyleadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Outline styles use the same parse as color styles: the stored string is the spinner
		// position padded to two digits.
		int select8 = getColorStyleIndex(fakeTheme.getClockDateOutlineStyle());
		dateOutlineStyle = (Spinner) findViewById(R.id.date_outline_style);
		dateOutlineStyle.setAdapter(stylestyleadapter);
		dateOutlineStyle.setSelection(select8);
		
		//date print ouline color
		dateOutlineColorView = (ColorButton) findViewById(R.id.date_outline_color);
		dateOutlineColorView.setOnClickListener(this);
		dateOutlineColorView.setColor(GraphUtils.parseColor(fakeTheme.getClockDateOutlineColor()));
		
		//ouline size
		SeekBar dateOutlineSize = (SeekBar) findViewById(R.id.date_outline_size);
		// Outline size is stored unshifted, so progress equals the size directly, unlike the
		// font-size bars.
		dateOutlineSize.setProgress((int)fakeTheme.getClockDateOutlineSize());
		dateOutlineSize.setOnSeekBarChangeListener(this);
		
		
		
		//Init Clock
		String[][] timePatterns = LockConsts.TIME_PATTERNS;
		String[] times = new String[timePatterns.length];
		// Same selection rule as the date loop: last matching time pattern, else row 0.
		int select4 = 0;
		for (int i = 0; i < times.length; ++i) {
			if (timePatterns[i][0].equals(fakeTheme.getClockTimeFormat())) {
				select4 = i;
			}
			sdf.applyPattern(timePatterns[i][0]);
			times[i] = sdf.format(now);
		}
		
		ArrayAdapter<String> arrayAdap2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, times);
		arrayAdap2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		Spinner timeFormat = (Spinner) findViewById(R.id.time_format);
		timeFormat.setAdapter(arrayAdap2);
		timeFormat.setSelection(select4);
		timeFormat.setOnItemSelectedListener(this);

		
		
		//Time Font Adapter
		FontAdapter timeFontAdap = new FontAdapter(this, LockConsts.FONTS, fakeTheme.getClockTimeFormat());
		int select5 = LockUtils.getFontIndex(LockConsts.FONTS, fakeTheme.getClockTimeFont());
		timeFont = (Spinner) findViewById(R.id.time_font);
		timeFont.setAdapter(timeFontAdap);
		timeFont.setSelection(select5);
		timeFontAdap.setSelectIdx(select5);
		
		SeekBar timeSize = (SeekBar) findViewById(R.id.time_size);
		timeSize.setProgress((int)(fakeTheme.getClockTimeFontSize() - 8));
		timeSize.setOnSeekBarChangeListener(this);
		
		

		// A separate adapter instance for the time spinner over the same style labels, so the two
		// spinners do not share one adapter.
		ArrayAdapter<CharSequence> clockstyleadapter2 = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, clockStyleArray);
		clockstyleadapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		int select7 = getColorStyleIndex(fakeTheme.getClockTimeColorStyle());
		timeColorStyle = (Spinner) findViewById(R.id.time_color_style);
		timeColorStyle.setAdapter(clockstyleadapter2);
		timeColorStyle.setSelection(select7);

		timeColorView = (ColorButton) findViewById(R.id.time_color);
		timeColorView.setOnClickListener(this);
		timeColorView.setColor(GraphUtils.parseColor(fakeTheme.getClockTimeColor()));
		
		timeColorView2 = (ColorButton) findViewById(R.id.time_color_2);
		timeColorView2.setOnClickListener(this);
		timeColorView2.setColor(GraphUtils.parseColor(fakeTheme.getClockTimeColor2()));
		
		//Time outline part
		timeOutlineLayout = (ViewGroup) findViewById(R.id.time_outline_button_layout);
		// Same ordering need as the date side: the time color buttons and outline layout must be
		// assigned first.
		setTimeFontStyle(fakeTheme.getClockTimeColorStyle());
		
		ArrayAdapter<CharSequence> timeOutlineStyleAdapter = new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, clockOutlineStyleArray);
		timeOutlineStyleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		int select9 = getColorStyleIndex(fakeTheme.getClockTimeOutlineStyle());
		timeOutlineStyle = (Spinner) findViewById(R.id.time_outline_style);
		timeOutlineStyle.setAdapter(timeOutlineStyleAdapter);
		timeOutlineStyle.setSelection(select9);
		
		timeOutlineColorView = (ColorButton) findViewById(R.id.time_outline_color);
		timeOutlineColorView.setOnClickListener(this);
		timeOutlineColorView.setColor(GraphUtils.parseColor(fakeTheme.getClockTimeOutlineColor()));
		
		SeekBar timeOutlineSize = (SeekBar) findViewById(R.id.time_outline_size);
		timeOutlineSize.setProgress((int)fakeTheme.getClockTimeOutlineSize());
		timeOutlineSize.setOnSeekBarChangeListener(this);
		
		//Set layout datas
		mClockLayout.setTheme(fakeTheme);
		
		//Set item select listeners
		dateFont.setOnItemSelectedListener(this);
		timeFont.setOnItemSelectedListener(this);
		dateColorStyle.setOnItemSelectedListener(this);
		timeColorStyle.setOnItemSelectedListener(this);
		dateOutlineStyle.setOnItemSelectedListener(this);
		timeOutlineStyle.setOnItemSelectedListener(this);
		
	}

	@Override
	public void onItemSelected(AdapterView<?> spinner, View view, int position, long id) {
		switch (spinner.getId()) {
			case R.id.date_format:
				String[] datePattern = LockConsts.DATE_PATTERNS[position];
				this.fakeTheme.setClockDateFormat(datePattern[0]);
				FontAdapter dateFontAdapter = (FontAdapter) dateFont.getAdapter();
				// The adapter receives the whole pattern row, not just the pattern string stored
				// in the theme.
				dateFontAdapter.setFormat(datePattern);
				break;
			case R.id.date_font:
				LogUtils.d(TAG, "date font selected");
				String[] datefont = LockConsts.FONTS[position];
				// Only the first entry of the font row is stored in the theme; the full row is
				// passed to the pro check.
				this.fakeTheme.setClockDateFont(datefont[0]);
				//show hint about pro
				if (!ProControl.validFont(this, datefont)) {
					showDialog(DIALOG_PRO_HINT);
				}
				FontAdapter dateFontAdapter2 = (FontAdapter) dateFont.getAdapter();
				dateFontAdapter2.setSelectIdx(position);
				break;

			case R.id.date_color_style:
				// Converts the position back into the two-digit style string that
				// getColorStyleIndex parsed at start, e.g. position 1 becomes "01".
				String dateStyle = toOutlineColorStyle(position);
				// Stores the style in the theme and resizes the color buttons; the theme write
				// happens inside this call rather than here.
				this.setDateFontStyle(dateStyle);
				if (!ProControl.validFontColorStyle(this, dateStyle)) {
					showDialog(DIALOG_PRO_HINT);
				}
				break;

			case R.id.date_outline_style:
				String dateOutlineStyle = toOutlineColorStyle(position);
				this.fakeTheme.setClockDateOutlineStyle(dateOutlineStyle);
				//show hint about pro
				if (!ProControl.validFontOutlineStyle(this, dateOutlineStyle)) {
					
					showDialog(DIALOG_PRO_HINT);
				}
				break;


			case R.id.time_format:
				String[] timePattern = LockConsts.TIME_PATTERNS[position];
				this.fakeTheme.setClockTimeFormat(timePattern[0]);
				FontAdapter timeFontAdapter = (FontAdapter) timeFont.getAdapter();
				timeFontAdapter.setFormat(timePattern);
				break;
			case R.id.time_font:
				LogUtils.d(TAG, "time font selected");
				String[] timefont = LockConsts.FONTS[position];
				this.fakeTheme.setClockTimeFont(timefont[0]);
				//show hint about pro
				if (!ProControl.validFont(this, timefont)) {
					showDialog(DIALOG_PRO_HINT);
				}
				FontAdapter timeFontAdapter2 = (FontAdapter) timeFont.getAdapter();
				timeFontAdapter2.setSelectIdx(position);
				break;
			case R.id.time_color_style:
				String timeStyle = toOutlineColorStyle(position);
				this.setTimeFontStyle(timeStyle);
				if (!ProControl.validFontColorStyle(this, timeStyle)) {
					showDialog(DIALOG_PRO_HINT);
				}
				break;
			case R.id.time_outline_style:
				String timeOutlineStyle = toOutlineColorStyle(position);
				this.fakeTheme.setClockTimeOutlineStyle(timeOutlineStyle);
				//show hint about pro
				if (!ProControl.validFontOutlineStyle(this, timeOutlineStyle)) {
					showDialog(DIALOG_PRO_HINT);
				}
				break;

		}
		mClockLayout.setTheme(fakeTheme);
	}

	@Override
	public void onNothingSelected(AdapterView<?> spinner) {
		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		switch(seekBar.getId()) {
			case R.id.date_size:
				// Reverses the minus-8 offset applied in onCreate, so progress 0 means size 8.
				this.fakeTheme.setClockDateFontSize(progress + 8);
				break;
			case R.id.date_outline_size:
				this.fakeTheme.setClockDateOutlineSize(progress);
				break;
			case R.id.time_size:
				this.fakeTheme.setClockTimeFontSize(progress + 8);
				break;
			case R.id.time_outline_size:
				this.fakeTheme.setClockTimeOutlineSize(progress);
				break;
		}
		mClockLayout.setTheme(fakeTheme);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.d(TAG, "Destroy");
		if (this.mClockLayout != null) {
			this.mClockLayout.recycle();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.d(TAG, "onPause");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//save seekbar/color changes.
			Intent intentBack = new Intent();
			ClockDataAdapter.themeToIntent(this.fakeTheme, intentBack);
			setResult(RESULT_OK, intentBack);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.d(TAG, "onStop");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.date_color:
				showDialog(DIALOG_DATE_FONT_COLOR1);
				break;
			case R.id.date_color_2:
				showDialog(DIALOG_DATE_FONT_COLOR2);
				break;
			case R.id.date_outline_color:
				showDialog(DIALOG_DATE_OUTLINE_COLOR);
				break;
			
			case R.id.button_date_to_time:
				mFlipper.setInAnimation(leftInAnim);
				mFlipper.setOutAnimation(leftOutAnim);
				mFlipper.showNext();
				break;
			case R.id.time_color:
				showDialog(DIALOG_TIME_FONT_COLOR1);
				break;
			case R.id.time_color_2:
				showDialog(DIALOG_TIME_FONT_COLOR2);
				break;
			case R.id.time_outline_color:
				showDialog(DIALOG_TIME_OUTLINE_COLOR);
				break;
				
			case R.id.button_time_to_date:
				mFlipper.setInAnimation(rightInAnim);
				mFlipper.setOutAnimation(rightOutAnim);
				mFlipper.showPrevious();
				break;
			}
	}
	
	/**
	 * Parses a stored style string into a spinner index, e.g. "03" gives 3; a null or non-numeric
	 * value makes parseInt throw NumberFormatException, which is caught so the result stays 0.
	 */
	private int getColorStyleIndex(String str) {
		int idx = 0;
		try {
			idx = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			//fall back to the first style
		}
		return idx;
	}

	/**
	 * Pads the position to two digits, e.g. 4 becomes "04" and 12 stays "12"; positions of 100 or
	 * more give three digits.
	 */
	private String toOutlineColorStyle(int position) {
		StringBuilder sb = new StringBuilder();
		//position should less than 100!!
		sb.append(position >= 10 ? "" : "0").append(String.valueOf(position));
		return sb.toString();
	}

	/**
	 * Styles "01" and "02" use a second color, so the second button is shown and the first takes
	 * half the outline row's width, e.g. 600 pixels gives 300; every other style hides the second
	 * button and gives the first the full width.
	 */
	private void setDateFontStyle(String style) {
		this.fakeTheme.setClockDateColorStyle(style);
		//Font color2
		if ("01".equals(style) || "02".equals(style)) {
			dateColorView2.setVisibility(View.VISIBLE);
			int w = this.dateOutlineLayout.getWidth() / 2;
			dateColorView.setWidth(w);
		} else {
			dateColorView2.setVisibility(View.GONE);
			dateColorView.setWidth(this.dateOutlineLayout.getWidth());
		}
	}

	/**
	 * Time-side twin of setDateFontStyle with the same "01"/"02" rule, writing the time color
	 * style and sizing the time buttons.
	 */
	private void setTimeFontStyle(String style) {
		this.fakeTheme.setClockTimeColorStyle(style);
		if ("01".equals(style) || "02".equals(style)) {
			timeColorView2.setVisibility(View.VISIBLE);
			int w = this.timeOutlineLayout.getWidth() / 2;
			timeColorView.setWidth(w);
		} else {
			timeColorView2.setVisibility(View.GONE);
			timeColorView.setWidth(this.timeOutlineLayout.getWidth());
		}
	}
	
	@Override
    protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
    	switch(id) {
    		case DIALOG_DATE_FONT_COLOR1:
    		case DIALOG_DATE_FONT_COLOR2:
    		case DIALOG_DATE_OUTLINE_COLOR:
    		case DIALOG_TIME_FONT_COLOR1:
    		case DIALOG_TIME_FONT_COLOR2:
    		case DIALOG_TIME_OUTLINE_COLOR:
    			dialog = new ColorPickerDialog(this);
    			((ColorPickerDialog)dialog).setOnColorPickListener(this);
				break;
			case DIALOG_PRO_HINT:
		  		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		  		builder.setMessage(R.string.dialog_pro_only_msg)
		  				.setIcon(R.drawable.warning)
		  				.setTitle(R.string.dialog_pro_only_title)
		  				.setCancelable(false)
		  				.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
		  			           public void onClick(DialogInterface dialog, int id) {
		  			        	   dismissDialog(DIALOG_PRO_HINT);
		  			           }
		  			       });
		  	    
		  	    dialog = builder.create();
		  	break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
    }

	@Override
	public void onColorPick(ColorPickerDialog dialog, int color) {
		int id = dialog.getCallerId();
		switch(id) {
			case R.id.date_color:
				this.fakeTheme.setClockDateColor(GraphUtils.toColor(color));
				dateColorView.setColor(color);
				break;
			case R.id.date_color_2:
				this.fakeTheme.setClockDateColor2(GraphUtils.toColor(color));
				dateColorView2.setColor(color);
				break;
			case R.id.date_outline_color:
				this.fakeTheme.setClockDateOutlineColor(GraphUtils.toColor(color));
				dateOutlineColorView.setColor(color);
				break;
			case R.id.time_color:
				this.fakeTheme.setClockTimeColor(GraphUtils.toColor(color));
				timeColorView.setColor(color);
				break;
			case R.id.time_color_2:
				this.fakeTheme.setClockTimeColor2(GraphUtils.toColor(color));
				timeColorView2.setColor(color);
				break;
			case R.id.time_outline_color:
				this.fakeTheme.setClockTimeOutlineColor(GraphUtils.toColor(color));
				timeOutlineColorView.setColor(color);
				break;
		}
		this.mClockLayout.setTheme(fakeTheme);
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog d) {
		switch(id) {
			case DIALOG_DATE_FONT_COLOR1:
				ColorPickerDialog dialog = (ColorPickerDialog) d;
				dialog.setCallerId(R.id.date_color);
				dialog.setColor(GraphUtils.parseColor(fakeTheme.getClockDateColor()));
				break;
			case DIALOG_DATE_FONT_COLOR2:
				ColorPickerDialog dialog2 = (ColorPickerDialog) d;
				dialog2.setCallerId(R.id.date_color_2);
				dialog2.setColor(GraphUtils.parseColor(fakeTheme.getClockDateColor2()));
				break;
				
			case DIALOG_DATE_OUTLINE_COLOR:
				ColorPickerDialog dialog3 = (ColorPickerDialog) d;
				dialog3.setCallerId(R.id.date_outline_color);
				dialog3.setColor(GraphUtils.parseColor(fakeTheme.getClockDateOutlineColor()));
				break;
			case DIALOG_TIME_FONT_COLOR1:
				ColorPickerDialog dialog4 = (ColorPickerDialog) d;
				dialog4.setCallerId(R.id.time_color);
				dialog4.setColor(GraphUtils.parseColor(fakeTheme.getClockTimeColor()));
				break;
			case DIALOG_TIME_FONT_COLOR2:
				ColorPickerDialog dialog5 = (ColorPickerDialog) d;
				dialog5.setCallerId(R.id.time_color_2);
				dialog5.setColor(GraphUtils.parseColor(fakeTheme.getClockTimeColor2()));
				break;
			case DIALOG_TIME_OUTLINE_COLOR:
				ColorPickerDialog dialog6 = (ColorPickerDialog) d;
				dialog6.setCallerId(R.id.time_outline_color);
				dialog6.setColor(GraphUtils.parseColor(fakeTheme.getClockTimeOutlineColor()));
				break;
			case DIALOG_PRO_HINT:
				// The pro hint has nothing to refresh; its text was fixed when it was built.
				break;
			default:
				super.onPrepareDialog(id, d);
		}
	}
}
