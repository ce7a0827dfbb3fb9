package com.selrelin.common.utils;

import android.content.Context;

import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;

/**
 * Market licence check.
 */
public class LicenseUtils {
	private LicenseUtils() {
	}

	/**
	 * Starts a licence check that answers callback. The caller calls onDestroy on the returned
	 * checker when done.
	 */
	public static LicenseChecker checkAccess(Context context, String base64PublicKey, LicenseCheckerCallback callback) {
		LicenseChecker checker = new LicenseChecker(context, base64PublicKey);
		checker.checkAccess(callback);
		return checker;
	}
}
