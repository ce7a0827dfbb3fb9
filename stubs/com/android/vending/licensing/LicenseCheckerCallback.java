/*
 * Stand-in for LicenseCheckerCallback of the old Android Market licensing library (r1), which no
 * registry serves.
 */
package com.android.vending.licensing;

public interface LicenseCheckerCallback
{
	void allow();

	void dontAllow();

	void applicationError(ApplicationErrorCode errorCode);

	enum ApplicationErrorCode
	{
	}
}
