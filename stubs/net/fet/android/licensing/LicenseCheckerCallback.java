/*
 * Stand-in for LicenseCheckerCallback of the carrier's (FET) licensing SDK, which no registry serves.
 */
package net.fet.android.licensing;

public interface LicenseCheckerCallback
{
	void allow();

	void dontAllow(DontAllowReason reason, AcquireLicenseHelper helper);

	enum DontAllowReason
	{
		NOT_LICENSED
	}
}
