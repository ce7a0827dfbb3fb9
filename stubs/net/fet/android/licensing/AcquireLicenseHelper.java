/*
 * Stand-in for AcquireLicenseHelper of the carrier's (FET) licensing SDK, which no registry serves.
 * The carrier's store is not there, so no licence can be bought.
 */
package net.fet.android.licensing;

import android.content.Context;

public class AcquireLicenseHelper
{
	/**
	 * Does nothing: the carrier's store, where the purchase would go on, is not there.
	 */
	public void helpAcquire(Context context, String action)
	{
	}
}
