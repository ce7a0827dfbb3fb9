/*
 * Stand-in for LicenseChecker of the old Android Market licensing library (r1), which no registry
 * serves. There is no licence server, so every check is refused.
 */
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker
{
	public LicenseChecker(Context context, String encodedPublicKey)
	{
	}

	/**
	 * Always answers dontAllow.
	 */
	public void checkAccess(LicenseCheckerCallback callback)
	{
		callback.dontAllow();
	}

	public void onDestroy()
	{
	}
}
