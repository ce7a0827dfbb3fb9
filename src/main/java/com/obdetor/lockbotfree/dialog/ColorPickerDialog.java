/*
 * Lets the user choose an ARGB color with a picker view, four channel seek bars, a hex text field
 * and a color button. Every change, whether from the picker or from a user dragging a bar, goes
 * through setColor. setColor stores the value in mColor and pushes it back out to every widget, so
 * they always show the same color. Tapping the color button reports mColor to the registered
 * OnColorPickListener and closes the dialog. callerId is only stored and returned; the dialog
 * never reads it itself.
 */
package com.obdetor.lockbotfree.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdetor.lockbotfree.R;
import com.selrelin.common.widget.ColorButton;
import com.selrelin.common.widget.ColorPickerView;

public class ColorPickerDialog extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, ColorPickerView.OnColorChangedListener{
	
	private ColorPickerView mColorPicker = null;
	
	private SeekBar rSeekbar = null;
	
	private SeekBar gSeekbar = null;
	
	private SeekBar bSeekbar = null;
	
	private SeekBar aSeekbar = null;
	
	private TextView rValue = null;
	
	private TextView gValue = null;
	
	private TextView bValue = null;
	
	private TextView aValue = null;
	
	private EditText hexcode = null;
	
	private ColorButton setColor = null;
	
	/**
	 * Last color applied through setColor. Seek bar edits start from it and onClick reports it;
	 * before any setColor call it is 0, which is fully transparent black.
	 */
	private int mColor = 0;
	
	private OnColorPickListener mListener = null;
	
	private int callerId = 0;

	public ColorPickerDialog(Context context) {
		super(context);
		init();
	}
	
	public ColorPickerDialog(Context context, int theme) {
		super(context, theme);
		init();
	}

	public ColorPickerDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}
	
	/**
	 * Called from every constructor. requestFeature must come before setContentView, because
	 * Android rejects feature requests once content is set. All widget fields are assigned here,
	 * so setColor must not run before init.
	 */
	private void init() {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.color_picker);
		
		mColorPicker = (ColorPickerView) findViewById(R.id.color_picker);
		mColorPicker.setOnColorChangedListener(this);
		
		rSeekbar = (SeekBar) findViewById(R.id.color_r);
		rSeekbar.setOnSeekBarChangeListener(this);
		
		gSeekbar = (SeekBar) findViewById(R.id.color_g);
		gSeekbar.setOnSeekBarChangeListener(this);
		
		bSeekbar = (SeekBar) findViewById(R.id.color_b);
		bSeekbar.setOnSeekBarChangeListener(this);
		
		aSeekbar = (SeekBar) findViewById(R.id.color_a);
		aSeekbar.setOnSeekBarChangeListener(this);
		
		rValue = (TextView) findViewById(R.id.color_r_value);
		
		gValue = (TextView) findViewById(R.id.color_g_value);
		
		bValue = (TextView) findViewById(R.id.color_b_value);
		
		aValue = (TextView) findViewById(R.id.color_a_value);
		
		hexcode = (EditText) findViewById(R.id.color_hexcode);
		
		setColor = (ColorButton) findViewById(R.id.color_set);
		setColor.setOnClickListener(this);
	}
	
	/**
	 * Sync point for all widgets. It splits the color into 0..255 channel values with the Color
	 * helpers and sets the picker, the bars, the number labels, the hex field and the button to
	 * match.
	 */
	public void setColor(int color) {
		mColor = color;
		
		mColorPicker.setColor(color);
		
		int red = Color.red(color);
		int green= Color.green(color);
		int blue= Color.blue(color);
		int alpha = Color.alpha(color);
		
		// setProgress here reports fromUser as false to onProgressChanged, so these calls do not
		// feed back into setColor.
		rSeekbar.setProgress(red);
		gSeekbar.setProgress(green);
		bSeekbar.setProgress(blue);
		aSeekbar.setProgress(alpha);
		
		rValue.setText(String.valueOf(red));
		gValue.setText(String.valueOf(green));
		bValue.setText(String.valueOf(blue));
		aValue.setText(String.valueOf(alpha));
		
		// Integer.toHexString includes alpha but does not zero-pad: 0xFFFF0000 gives "ffff0000",
		// while 0x00000010 gives just "10".
		hexcode.setText(Integer.toHexString(color));
		
		setColor.setColor(color);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Only drags by the user rebuild the color; the programmatic setProgress calls from
		// setColor are ignored here, which prevents a loop.
		if (fromUser) {
			int color = mColor;
			int red = Color.red(color);
			int green= Color.green(color);
			int blue= Color.blue(color);
			int alpha = Color.alpha(color);
			
			// Only the channel of the bar that moved is replaced. For example, with mColor
			// 0xFF102030, dragging green to 255 gives Color.argb(255, 16, 255, 48) = 0xFF10FF30.
			int id = seekBar.getId();
			if (id == rSeekbar.getId()) {
				red = progress;
			} else if (id == gSeekbar.getId()) {
				green = progress;
			}  else if (id == bSeekbar.getId()) {
				blue = progress;
			} else if (id == aSeekbar.getId()) {
				alpha = progress;
			}
			setColor(Color.argb(alpha, red, green, blue));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Only the color button registers this listener. The listener is notified with mColor before
	 * the dialog is dismissed.
	 */
	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.onColorPick(this, mColor);
		}
		dismiss();
	}

	/**
	 * Picker changes go through setColor so the bars, labels and hex field follow the picker.
	 */
	@Override
	public void onColorChanged(ColorPickerView view, int color) {
		setColor(color);
	}

	public void setOnColorPickListener(OnColorPickListener listener) {
		mListener = listener;
	}
	
	public OnColorPickListener getOnColorPickListener() {
		return mListener;
	}
	
	public int getCallerId() {
		return callerId;
	}

	/**
	 * Only stored for callers to read back through getCallerId.
	 */
	public void setCallerId(int callerId) {
		this.callerId = callerId;
	}

	public interface OnColorPickListener {
		void onColorPick(ColorPickerDialog dialog, int color);
	}
}
