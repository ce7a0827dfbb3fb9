/*
 * Gates features on the edition. Each check passes in the pro edition and, in the free edition,
 * rejects specific option codes. validTheme runs the font, colour-style and outline-style checks
 * on a theme's clock settings and gathers a string resource id for each failure.
 */
package com.obdetor.lockbotfree.utils;

import android.content.Context;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.consts.LockConsts;
import com.obdetor.lockbotfree.vo.ThemeVO;

import java.util.ArrayList;
import java.util.List;

public class ProControl
{
	public static int[] validTheme(Context context, ThemeVO theme)
	{
		// Returns null both when no check applies (no theme, or a clock code other than "02" or
		// "03") and when every check passes. A non-null array holds one message id for each failed
		// check.
		int[] msg = null;
		List<Integer> errorMsg = new ArrayList<Integer>();
		
		if(theme == null)
			return null;
		
		if(!("02".equals(theme.getClock()) || "03".equals(theme.getClock())))
			return null;
		
		int index = LockUtils.getFontIndex(LockConsts.FONTS, theme.getClockDateFont());
		if(!validFont(context, LockConsts.FONTS[index]))
			errorMsg.add(new Integer(R.string.pow_font));
		
		int index2 = LockUtils.getFontIndex(LockConsts.FONTS, theme.getClockTimeFont());
		// The time font is checked only if its index differs from the date font's, so one
		// restricted font shared by both adds pow_font once, while two different restricted fonts
		// add it twice.
		if(index2 != index && !validFont(context, LockConsts.FONTS[index2]))
			errorMsg.add(new Integer(R.string.pow_font));
		
		if(!validFontColorStyle(context, theme.getClockDateColorStyle()))
			errorMsg.add(new Integer(R.string.pow_date_color_style));
		
		if(!validFontColorStyle(context, theme.getClockTimeColorStyle()))
			errorMsg.add(new Integer(R.string.pow_time_color_style));
		
		if(!validFontOutlineStyle(context, theme.getClockDateOutlineStyle()))
			errorMsg.add(new Integer(R.string.pow_date_outline_style));
		
		if(!validFontOutlineStyle(context, theme.getClockTimeOutlineStyle()))
			errorMsg.add(new Integer(R.string.pow_time_outline_style));
		
		if(!errorMsg.isEmpty())
		{
			int size = errorMsg.size();
			msg = new int[size];
			for(int i=0; i<size; i++)
				msg[i] = errorMsg.get(i).intValue();
		}
		
		return msg;
	}
	
	public static boolean validFont(Context context, String[] font)
	{
		// A font entry that is null or has fewer than two elements is accepted. Otherwise, a
		// second element of "01" rejects it unless the edition is pro.
		return font == null || font.length < 2 ||
		LockUtils.isProEdition(context) || !"01".equals(font[1]);
	}
	
	public static boolean validFontColorStyle(Context context, String style)
	{
		return LockUtils.isProEdition(context) ||
		!("01".equals(style) || "02".equals(style));
	}
	
	public static boolean validFontOutlineStyle(Context context, String style)
	{
		return LockUtils.isProEdition(context) ||
		!"01".equals(style);
	}
	
	public static boolean validPrefSecurity(Context context, String security)
	{
		return LockUtils.isProEdition(context) || !"02".equals(security);
	}
	
	public static boolean validPrefShakeUnlock(Context context,
			boolean isShakeUnlock)
	{
		return LockUtils.isProEdition(context) || !isShakeUnlock;
	}
	
	public static boolean validThemeStyle(Context context, String style)
	{
		return LockUtils.isProEdition(context) ||
		!("04".equals(style) || "05".equals(style) ||
		"06".equals(style) || "07".equals(style) ||
		"08".equals(style));
	}
	
	public static boolean validAutoImport(Context context)
	{
		return LockUtils.isProEdition(context);
	}
	
	public static boolean validLockNow(Context context)
	{
		return LockUtils.isProEdition(context);
	}
}
