/*
 * Copies the date and time clock settings between Intent extras and a ThemeVO, in both directions.
 * intentToTheme reads each extra with a fallback, turns the colour ints into hex strings and
 * stores them on the theme. themeToIntent writes the same keys back, parsing those strings into
 * colour ints with GraphUtils.parseColor. The two methods share the exact key names, so a key
 * renamed in one must also be renamed in the other, or the value falls back to its default on the
 * way back.
 */
package com.obdetor.lockbotfree.utils;

import android.content.Intent;
import android.graphics.Color;

import com.obdetor.lockbotfree.vo.ThemeVO;
import com.selrelin.common.utils.GraphUtils;

public class ClockDataAdapter {
	public static void intentToTheme(Intent data, ThemeVO theme) {
		// Missing string extras come back as null and are passed to the theme as null. Missing int
		// extras take the defaults given here, such as 20 for the date font size, black for the
		// colours and white for the outline.
		String dateFormat = data.getStringExtra("dateFormat");
		String dateFont = data.getStringExtra("dateFont");
		int dateFontSize = data.getIntExtra("dateFontSize", 20);
		String dateColorStyle = data.getStringExtra("dateColorStyle");
		int dateColor = data.getIntExtra("dateColor", Color.BLACK);
		int dateColor2 = data.getIntExtra("dateColor2", Color.BLACK);
		String dateOutlineStyle = data.getStringExtra("dateOutlineStyle");
		int dateOutlineColor = data.getIntExtra("dateOutlineColor",
				Color.WHITE);
		int dateOutlineSize = data.getIntExtra("dateOutlineSize", 10);
		
		String timeFormat = data.getStringExtra("timeFormat");
		String timeFont = data.getStringExtra("timeFont");
		int timeFontSize = data.getIntExtra("timeFontSize", 24);
		String timeColorStyle = data.getStringExtra("timeColorStyle");
		int timeColor = data.getIntExtra("timeColor", Color.BLACK);
		int timeColor2 = data.getIntExtra("timeColor2", Color.BLACK);
		String timeOutlineStyle = data.getStringExtra("timeOutlineStyle");
		int timeOutlineColor = data.getIntExtra("timeOutlineColor", Color.WHITE);
		int timeOutlineSize = data.getIntExtra("timeOutlineSize", 10);
		
		theme.setClockDateFormat(dateFormat);
		theme.setClockDateFont(dateFont);
		theme.setClockDateFontSize(dateFontSize);
		theme.setClockDateColorStyle(dateColorStyle);
		// Colours are stored as lowercase hex without a leading '#': Color.BLACK becomes
		// "ff000000" and Color.WHITE becomes "ffffffff".
		theme.setClockDateColor(Integer.toHexString(dateColor));
		theme.setClockDateColor2(Integer.toHexString(dateColor2));
		theme.setClockDateOutlineStyle(dateOutlineStyle);
		theme.setClockDateOutlineColor(Integer.toHexString(dateOutlineColor));
		theme.setClockDateOutlineSize(dateOutlineSize);
		
		theme.setClockTimeFormat(timeFormat);
		theme.setClockTimeFont(timeFont);
		theme.setClockTimeFontSize(timeFontSize);
		theme.setClockTimeColorStyle(timeColorStyle);
		theme.setClockTimeColor(Integer.toHexString(timeColor));
		theme.setClockTimeColor2(Integer.toHexString(timeColor2));
		theme.setClockTimeOutlineStyle(timeOutlineStyle);
		theme.setClockTimeOutlineColor(Integer.toHexString(timeOutlineColor));
		theme.setClockTimeOutlineSize(timeOutlineSize);
	}
	
	public static void themeToIntent(ThemeVO theme, Intent data) {
		data.putExtra("dateFormat", theme.getClockDateFormat());
		data.putExtra("dateFont", theme.getClockDateFont());
		// The int cast matters because intentToTheme reads this key with getIntExtra, which
		// returns its default of 20 for a value stored under another type.
		data.putExtra("dateFontSize", (int)theme.getClockDateFontSize());
		data.putExtra("dateColorStyle", theme.getClockDateColorStyle());
		data.putExtra("dateColor", GraphUtils.parseColor(theme.getClockDateColor()));
		data.putExtra("dateColor2", GraphUtils.parseColor(theme.getClockDateColor2()));
		data.putExtra("dateOutlineStyle", theme.getClockDateOutlineStyle());
		data.putExtra("dateOutlineColor", GraphUtils.parseColor(theme.getClockDateOutlineColor()));
		data.putExtra("dateOutlineSize", (int)theme.getClockDateOutlineSize());
		
		data.putExtra("timeFormat", theme.getClockTimeFormat());
		data.putExtra("timeFont", theme.getClockTimeFont());
		data.putExtra("timeFontSize", (int)theme.getClockTimeFontSize());
		data.putExtra("timeColorStyle", theme.getClockTimeColorStyle());
		data.putExtra("timeColor", GraphUtils.parseColor(theme.getClockTimeColor()));
		data.putExtra("timeColor2", GraphUtils.parseColor(theme.getClockTimeColor2()));
		data.putExtra("timeOutlineStyle", theme.getClockTimeOutlineStyle());
		data.putExtra("timeOutlineColor", GraphUtils.parseColor(theme.getClockTimeOutlineColor()));
		data.putExtra("timeOutlineSize", (int)theme.getClockTimeOutlineSize());
	}
}
