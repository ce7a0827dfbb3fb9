/*
 * A debug editor for one stored theme's layout numbers. onCreate loads the theme named by the
 * "themeId" extra through DbUtils, wraps it in ExtThemeVO and copies its id, clock and slider
 * values into text fields. The save button parses every field back into the theme and writes it
 * with updateTheme; the size button shows screen and layout sizes, and the info button opens a
 * dialog listing the theme's fields.
 */
package com.obdetor.lockbotfree.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.ExtThemeVO;
import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.activity.SelrelinAnalyticsActivity;
import com.selrelin.common.utils.SysUtils;

public class JackActivity extends SelrelinAnalyticsActivity implements View.OnClickListener {


	private static final int DIALOG_INFO = 1;

	/**
	 * Holds the loaded theme; save writes the edited values into this same object.
	 */
	private ExtThemeVO theme = null;

	private EditText pkId = null;
	private EditText clockBgTop = null;
	private EditText clockX = null;
	private EditText clockY = null;
	private EditText clockDateFontSize = null;
	private EditText clockTimeFontSize = null;
	private EditText sliderBgTop = null;
	private EditText sliderTop = null;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// UI INIT
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.jack);

		// TAKE THEME ID
		final long themeId = getIntent().getLongExtra("themeId", 0);
		final DbUtils db = new DbUtils(this);
		ThemeVO find = new ThemeVO();
		find.setThemeId(themeId);
		find = db.findTheme(find);
		theme = new ExtThemeVO(find);
		
		TextView themeName = (TextView)findViewById(R.id.jack_theme_name);
		// Shows the theme name followed by its base folder in parentheses.
		themeName.setText(theme.getThemeName()+"("+LockUtils.getThemeBaseFolder(themeId)+")");
		
		
		pkId = (EditText)findViewById(R.id.jack_pk);
		// The id field is editable, so a save can write these values under another id.
		pkId.setText(String.valueOf(theme.getThemeId()));
		
		clockBgTop = (EditText)findViewById(R.id.jack_clock_bg_top);
		clockBgTop.setText(String.valueOf(theme.getClockBgTop()));
		
		clockX = (EditText)findViewById(R.id.jack_clock_x);
		clockX.setText(String.valueOf(theme.getClockCenterX()));
		
		clockY = (EditText)findViewById(R.id.jack_clock_y);
		clockY.setText(String.valueOf(theme.getClockCenterY()));
		
		clockDateFontSize = (EditText)findViewById(R.id.jack_date_size);
		clockDateFontSize.setText(String.valueOf(theme.getClockDateFontSize()));
		
		clockTimeFontSize = (EditText)findViewById(R.id.jack_time_size);
		clockTimeFontSize.setText(String.valueOf(theme.getClockTimeFontSize()));
		
		sliderBgTop = (EditText)findViewById(R.id.jack_slider_bg_top);
		sliderBgTop.setText(String.valueOf(theme.getSliderBgTop()));
		
		sliderTop = (EditText)findViewById(R.id.jack_slider_top);
		sliderTop.setText(String.valueOf(theme.getSliderTop()));
		
		final Button info = (Button)findViewById(R.id.jack_info);
		info.setOnClickListener(this);
		
		final Button save = (Button)findViewById(R.id.jack_save);
		save.setOnClickListener(this);
		
		final Button size = (Button)findViewById(R.id.jack_show_size);
		size.setOnClickListener(this);
		
	}

	/**
	 * Dispatches the three buttons: info dialog, save to the database and size readout.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.jack_info:
				showDialog(DIALOG_INFO);
				break;
			case R.id.jack_save:
				final DbUtils db = new DbUtils(this);
				// An empty or non-numeric field is refused with a toast, and nothing is saved. The
				// theme id is also taken from an editable field.
				try {
					theme.setThemeId(Long.parseLong(pkId.getText().toString()));
					theme.setClockBgTop(Long.parseLong(clockBgTop.getText().toString()));
					theme.setClockCenterX(Long.parseLong(clockX.getText().toString()));
					theme.setClockCenterY(Long.parseLong(clockY.getText().toString()));
					theme.setClockDateFontSize(Long.parseLong(clockDateFontSize.getText().toString()));
					theme.setClockTimeFontSize(Long.parseLong(clockTimeFontSize.getText().toString()));
					theme.setSliderBgTop(Long.parseLong(sliderBgTop.getText().toString()));
					theme.setSliderTop(Long.parseLong(sliderTop.getText().toString()));
				} catch (NumberFormatException e) {
					Toast.makeText(getApplicationContext(), "Not a number", Toast.LENGTH_LONG).show();
					break;
				}
				// Runs only when all eight fields parsed; the toast reports the id that was
				// written.
				db.updateTheme(theme);
				Toast.makeText(getApplicationContext(), "Update("+theme.getThemeId()+")", Toast.LENGTH_LONG).show();
				break;
			case R.id.jack_show_size:
				final ViewGroup vg = (ViewGroup)findViewById(R.id.jack_main_layout);
				final TextView size = (TextView)findViewById(R.id.jack_theme_size);
				final long width = SysUtils.getScreenWidth(getApplicationContext());
				final long height = SysUtils.getScreenHeight(getApplicationContext());
				// Shows screen size then the main layout's laid-out size, e.g. "480*800, 480*750".
				size.setText(width+"*"+height+", "+vg.getWidth()+"*"+vg.getHeight());
				break;
			default:
				break;
		}

	}
	

	
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog;

		switch (id) {
		case DIALOG_INFO:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Puts each field of the theme's string form on its own line. The dialog is built once
			// per id, so its text keeps the values from the first show.
			builder.setMessage(theme.toString().replace(",", "\n"))
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dismissDialog(DIALOG_INFO);
						}
					});
			dialog = builder.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}

		return dialog;
	}
}
