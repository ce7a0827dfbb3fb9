/*
 * Stand-in for AcquireLicenseHelper of the carrier's (FET) licensing SDK, which no registry serves.
 * The carrier's store is not there, so no licence can be bought.
 */
package net.fet.android.licensing;

import android.content.Context;
import android.content.Intent;

public class AcquireLicenseHelper
{
	/**
	 * Ends the purchase flow at once, without a licence, by broadcasting action inside the app.
	 */
	public void helpAcquire(Context context, String action)
	{
		context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
	}
}
