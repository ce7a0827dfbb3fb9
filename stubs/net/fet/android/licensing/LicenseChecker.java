/*
 * Stand-in for LicenseChecker of the carrier's (FET) licensing SDK, which no registry serves. There
 * is no licence server, so every check is refused.
 */
package net.fet.android.licensing;

import android.content.Context;

public class LicenseChecker
{
	public LicenseChecker(Context context, Obfuscator obfuscator)
	{
	}

	/**
	 * Always answers dontAllow, with a helper to acquire a licence.
	 */
	public void checkAccess(LicenseCheckerCallback callback)
	{
		callback.dontAllow(LicenseCheckerCallback.DontAllowReason.NOT_LICENSED, new AcquireLicenseHelper());
	}

	public void onDestroy()
	{
	}
}
