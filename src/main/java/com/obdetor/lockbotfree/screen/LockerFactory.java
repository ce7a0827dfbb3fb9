/*
 * Returns a NewLocker for every device, while the two private checks test Build brand and model
 * strings case-insensitively.
 */
package com.obdetor.lockbotfree.screen;

import android.content.Context;
import android.os.Build;

public class LockerFactory {
	public static BaseLocker getLocker(Context context) {
		return new NewLocker(context);
	}
	
	private static boolean isSpecialCase() {
		// "moto" matches as a substring of the lowercased brand or model; the other two names must
		// equal the whole model string.
		return Build.BRAND.toLowerCase().contains("moto")
				|| Build.MODEL.toLowerCase().contains("moto")
				|| Build.MODEL.equalsIgnoreCase("ADR6300")
				|| Build.MODEL.equalsIgnoreCase("PC36100");
	}
	
	private static boolean isSamsung() {
		return Build.BRAND.equalsIgnoreCase("samsung");
	}
}
