/*
 * Lets the user edit one stored play schedule: its start and end times, an all-day flag and the
 * weekdays it repeats on. onCreate loads the record named by the launching intent into psVo and
 * fills the widgets from it. The two master check boxes grey out either the time rows or the
 * weekday boxes through onCheckedChanged. Time picker dialogs write the chosen hour and minute
 * into psVo at once, while the flags are copied from the check boxes only when OK is pressed,
 * which then saves the record. Delete removes the record, Cancel leaves without saving, and every
 * flag is stored as the string "01" for on or "00" for off.
 */
package com.obdetor.lockbotfree.activity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TimePicker;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.utils.LockUtils;
import com.obdetor.lockbotfree.vo.DbUtils;
import com.obdetor.lockbotfree.vo.PlayScheduleVO;
import com.selrelin.common.activity.SelrelinAnalyticsActivity;
import com.selrelin.common.utils.LogUtils;

import java.util.Calendar;

public class PlayScheduleSettingActivity extends SelrelinAnalyticsActivity implements OnCheckedChangeListener,
		OnClickListener {

	private static final String TAG = PlayScheduleSettingActivity.class.getSimpleName();

	/**
	 * The record being edited, read and changed by onCreate, onClick, onCreateDialog and both time
	 * listeners; it stays null when loading fails.
	 */
	private PlayScheduleVO psVo = null;
	private CheckBox isAllday = null;
	private TextView startTimeTitle = null;
	private TextView startTime = null;
	private View setStartTime = null;
	private TextView endTimeTitle = null;
	private TextView endTime = null;
	private View setEndTime = null;
	private CheckBox isEveryday = null;
	private TextView sundayTitle = null;
	private CheckBox sundayCheckbox = null;
	private TextView mondayTitle = null;
	private CheckBox mondayCheckbox = null;
	private TextView tuesdayTitle = null;
	private CheckBox tuesdayCheckbox = null;
	private TextView wednesdayTitle = null;
	private CheckBox wednesdayCheckbox = null;
	private TextView thursdayTitle = null;
	private CheckBox thursdayCheckbox = null;
	private TextView fridayTitle = null;
	private CheckBox fridayCheckbox = null;
	private TextView saturdayTitle = null;
	private CheckBox saturdayCheckbox = null;
	/**
	 * Dialog ids passed to showDialog and matched again in onCreateDialog.
	 */
	static final int START_TIME_DIALOG_ID = 0x01;
	static final int END_TIME_DIALOG_ID = 0x02;
	/**
	 * One listener per dialog, each built with its own flag so onTimeSet knows whether to change
	 * the start or the end time.
	 */
	private TimeSetListener startTimeSetListener = null;
	private TimeSetListener endTimeSetListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playschedule_setting);
		Intent intent = getIntent();
		// -1 is returned when the intent carries no id, and the check below treats it as having no
		// schedule to edit.
		long playScheduleId = intent.getLongExtra("playScheduleId", -1l);

		startTimeSetListener = new TimeSetListener(true);
		endTimeSetListener = new TimeSetListener(false);

		Button btn = (Button) findViewById(R.id.playschedule_set_ok);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.playschedule_set_cancel);
		btn.setOnClickListener(this);

		btn = (Button) findViewById(R.id.playschedule_set_delete);
		btn.setOnClickListener(this);

		DbUtils db = new DbUtils(getApplicationContext());
		if (playScheduleId == -1l) {
			LogUtils.e(TAG, "PlayScheduleSettingActivity cannot get PlayScheduleId");
			finish();
		} else {
			psVo = new PlayScheduleVO();
			psVo.setPlayScheduleId(playScheduleId);
			// The lookup is given a value object that holds only the id, and its result replaces
			// psVo; null means no stored row matched.
			psVo = db.findPlaySchedule(psVo);
			if (psVo == null) {
				LogUtils.e(TAG, "PlayScheduleSettingActivity cannot found " + playScheduleId);
				finish();
			} else {
				setStartTime = findViewById(R.id.playschedule_set_start_time);
				setStartTime.setOnClickListener(this);

				startTime = (TextView) findViewById(R.id.playschedule_start_time);
				startTime.setText(DateUtils.formatDateTime(getApplicationContext(), psVo.getStartTime(),
						DateUtils.FORMAT_SHOW_TIME));
				startTimeTitle = (TextView) findViewById(R.id.playschedule_start_time_title);

				setEndTime = findViewById(R.id.playschedule_set_end_time);
				setEndTime.setOnClickListener(this);

				endTime = (TextView) findViewById(R.id.playschedule_end_time);
				endTime.setText(DateUtils.formatDateTime(getApplicationContext(), psVo.getEndTime(),
						DateUtils.FORMAT_SHOW_TIME));
				endTimeTitle = (TextView) findViewById(R.id.playschedule_end_time_title);

				isAllday = (CheckBox) findViewById(R.id.playschedule_set_all_day);
				// The listener is attached before setChecked, so a stored "01" fires
				// onCheckedChanged and greys out the time rows at once; an unchecked box gets no
				// callback.
				isAllday.setOnCheckedChangeListener(this);
				isAllday.setChecked("01".equals(psVo.getIsAllDay()));

				sundayTitle = (TextView) findViewById(R.id.playschedule_set_sunday_title);
				sundayTitle.setText(DateUtils.getDayOfWeekString(Calendar.SUNDAY, DateUtils.LENGTH_LONG));
				sundayCheckbox = (CheckBox) findViewById(R.id.playschedule_set_sunday);
				sundayCheckbox.setChecked("01".equals(psVo.getRepeatSunday()));

				mondayTitle = (TextView) findViewById(R.id.playschedule_set_monday_title);
				mondayTitle.setText(DateUtils.getDayOfWeekString(Calendar.MONDAY, DateUtils.LENGTH_LONG));
				mondayCheckbox = (CheckBox) findViewById(R.id.playschedule_set_monday);
				mondayCheckbox.setChecked("01".equals(psVo.getRepeatMonday()));

				tuesdayTitle = (TextView) findViewById(R.id.playschedule_set_tuesday_title);
				tuesdayTitle.setText(DateUtils.getDayOfWeekString(Calendar.TUESDAY, DateUtils.LENGTH_LONG));
				tuesdayCheckbox = (CheckBox) findViewById(R.id.playschedule_set_tuesday);
				tuesdayCheckbox.setChecked("01".equals(psVo.getRepeatTuesday()));

				wednesdayTitle = (TextView) findViewById(R.id.playschedule_set_wednesday_title);
				wednesdayTitle.setText(DateUtils.getDayOfWeekString(Calendar.WEDNESDAY, DateUtils.LENGTH_LONG));
				wednesdayCheckbox = (CheckBox) findViewById(R.id.playschedule_set_wednesday);
				wednesdayCheckbox.setChecked("01".equals(psVo.getRepeatWednesday()));

				thursdayTitle = (TextView) findViewById(R.id.playschedule_set_thursday_title);
				thursdayTitle.setText(DateUtils.getDayOfWeekString(Calendar.THURSDAY, DateUtils.LENGTH_LONG));
				thursdayCheckbox = (CheckBox) findViewById(R.id.playschedule_set_thursday);
				thursdayCheckbox.setChecked("01".equals(psVo.getRepeatThursday()));

				fridayTitle = (TextView) findViewById(R.id.playschedule_set_friday_title);
				fridayTitle.setText(DateUtils.getDayOfWeekString(Calendar.FRIDAY, DateUtils.LENGTH_LONG));
				fridayCheckbox = (CheckBox) findViewById(R.id.playschedule_set_friday);
				fridayCheckbox.setChecked("01".equals(psVo.getRepeatFriday()));

				saturdayTitle = (TextView) findViewById(R.id.playschedule_set_saturday_title);
				saturdayTitle.setText(DateUtils.getDayOfWeekString(Calendar.SATURDAY, DateUtils.LENGTH_LONG));
				saturdayCheckbox = (CheckBox) findViewById(R.id.playschedule_set_saturday);
				saturdayCheckbox.setChecked("01".equals(psVo.getRepeatSaturday()));

				// Set up last because its callback touches all seven weekday boxes, which must
				// already be found; its state is derived by LockUtils.isScheduleEveryday rather
				// than read from a stored flag.
				isEveryday = (CheckBox) findViewById(R.id.playschedule_set_everyday);
				isEveryday.setOnCheckedChangeListener(this);
				isEveryday.setChecked(LockUtils.isScheduleEveryday(psVo));

			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// One handler serves both master boxes: when a box is checked, the controls it governs are
		// disabled and their titles turn gray, and when it is unchecked they are enabled and turn
		// white.
		switch (buttonView.getId()) {
		case R.id.playschedule_set_all_day:
			setStartTime.setEnabled(!isChecked);
			startTimeTitle.setTextColor(getTextColor(!isChecked));
			setEndTime.setEnabled(!isChecked);
			endTimeTitle.setTextColor(getTextColor(!isChecked));
			break;

		// The weekday boxes keep their checked state while disabled; the OK branch ignores them
		// whenever this box is on.
		case R.id.playschedule_set_everyday:
			sundayCheckbox.setEnabled(!isChecked);
			sundayTitle.setTextColor(getTextColor(!isChecked));
			mondayCheckbox.setEnabled(!isChecked);
			mondayTitle.setTextColor(getTextColor(!isChecked));
			tuesdayCheckbox.setEnabled(!isChecked);
			tuesdayTitle.setTextColor(getTextColor(!isChecked));
			wednesdayCheckbox.setEnabled(!isChecked);
			wednesdayTitle.setTextColor(getTextColor(!isChecked));
			thursdayCheckbox.setEnabled(!isChecked);
			thursdayTitle.setTextColor(getTextColor(!isChecked));
			fridayCheckbox.setEnabled(!isChecked);
			fridayTitle.setTextColor(getTextColor(!isChecked));
			saturdayCheckbox.setEnabled(!isChecked);
			saturdayTitle.setTextColor(getTextColor(!isChecked));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Created for every click, though only the OK and Delete branches use it.
		DbUtils db = new DbUtils(getApplicationContext());
		switch (v.getId()) {
		case R.id.playschedule_set_start_time:
			showDialog(START_TIME_DIALOG_ID);
			break;
		case R.id.playschedule_set_end_time:
			showDialog(END_TIME_DIALOG_ID);
			break;
		case R.id.playschedule_set_ok:
			// Start and end times are not read from the widgets here, because the time listeners
			// have already stored them in psVo.
			psVo.setIsAllDay(isAllday.isChecked() ? "01" : "00");
			// With everyday checked, all seven days are saved as "01" whatever the disabled day
			// boxes show.
			if (isEveryday.isChecked()) {
				psVo.setRepeatSunday("01");
				psVo.setRepeatMonday("01");
				psVo.setRepeatTuesday("01");
				psVo.setRepeatWednesday("01");
				psVo.setRepeatThursday("01");
				psVo.setRepeatFriday("01");
				psVo.setRepeatSaturday("01");
			} else {
				psVo.setRepeatSunday(sundayCheckbox.isChecked() ? "01" : "00");
				psVo.setRepeatMonday(mondayCheckbox.isChecked() ? "01" : "00");
				psVo.setRepeatTuesday(tuesdayCheckbox.isChecked() ? "01" : "00");
				psVo.setRepeatWednesday(wednesdayCheckbox.isChecked() ? "01" : "00");
				psVo.setRepeatThursday(thursdayCheckbox.isChecked() ? "01" : "00");
				psVo.setRepeatFriday(fridayCheckbox.isChecked() ? "01" : "00");
				psVo.setRepeatSaturday(saturdayCheckbox.isChecked() ? "01" : "00");
			}
			// The record is written before the screen closes; nothing is saved on the Cancel path,
			// so time edits made in the dialogs are lost there.
			db.updatePlaySchedule(psVo);
			finish();
			break;

		case R.id.playschedule_set_cancel:
			finish();
			break;

		case R.id.playschedule_set_delete:
			// Removes the stored row for the loaded record.
			db.deletePlaySchedule(psVo);
			finish();
			break;
		}
	}

	/**
	 * White for enabled controls, gray for disabled ones.
	 */
	private int getTextColor(boolean isEnable) {
		return isEnable ? Color.WHITE : Color.GRAY;
	}

	/**
	 * Managed dialogs call this only the first time an id is shown and reuse the dialog
	 * afterwards, so the picker starts from the value in psVo when it is first opened.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// 24-hour view unless the system is explicitly set to 12-hour
		boolean is24HourView = true;
		try {
			// TIME_12_24 holds 12 or 24; if the setting is missing, getInt throws and the 24-hour
			// default is kept.
			if (Settings.System.getInt(getContentResolver(), Settings.System.TIME_12_24) == 12) {
				is24HourView = false;
			}
		} catch (SettingNotFoundException e) {
		}
		Dialog dialog = null;
		// The stored millis are read in the device's default time zone; a start time of 21:30
		// gives HOUR_OF_DAY 21 and MINUTE 30 as the picker's starting values.
		Calendar c = Calendar.getInstance();
		switch (id) {
		case START_TIME_DIALOG_ID:
			c.setTimeInMillis(psVo.getStartTime());
			dialog = new TimePickerDialog(this, startTimeSetListener, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					is24HourView);
			break;
		case END_TIME_DIALOG_ID:
			c.setTimeInMillis(psVo.getEndTime());
			dialog = new TimePickerDialog(this, endTimeSetListener, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
					is24HourView);
			break;
		}
		return dialog;
	}

	/**
	 * Receives the picked time for one of the two fields and writes it back into psVo and the
	 * matching label.
	 */
	private class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

		/**
		 * True for the start time listener, false for the end time listener.
		 */
		private boolean isStartTime = false;

		public TimeSetListener(boolean isStartTime) {
			this.isStartTime = isStartTime;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// Starting from the stored millis keeps the date and the seconds of the old value and
			// replaces only hour and minute: a stored 08:15 with 21:30 picked becomes 21:30 on the
			// same day.
			Calendar c = Calendar.getInstance();
			if (isStartTime) {
				c.setTimeInMillis(psVo.getStartTime());
				c.set(Calendar.HOUR_OF_DAY, hourOfDay);
				c.set(Calendar.MINUTE, minute);
				psVo.setStartTime(c.getTimeInMillis());
				// The label is refreshed from psVo so it shows exactly what will be saved when OK
				// is pressed.
				startTime.setText(DateUtils.formatDateTime(getApplicationContext(), psVo.getStartTime(),
						DateUtils.FORMAT_SHOW_TIME));
			} else {
				// Same steps as the start branch, applied to the end time.
				c.setTimeInMillis(psVo.getEndTime());
				c.set(Calendar.HOUR_OF_DAY, hourOfDay);
				c.set(Calendar.MINUTE, minute);
				psVo.setEndTime(c.getTimeInMillis());
				endTime.setText(DateUtils.formatDateTime(getApplicationContext(), psVo.getEndTime(),
						DateUtils.FORMAT_SHOW_TIME));
			}
		}
	}
}
