/*
 * Declares what a billing channel must supply: hooks that match the host Activity's lifecycle and
 * dialog callbacks, calls that start a purchase, an unlock check and a market intent for a
 * package.
 */
package com.selrelin.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * A billing channel, called through BillingUtils. Implementations need a public no-arg
 * constructor.
 */
public interface BillingIntf {
	void onCreate(Activity activity, Handler handler);

	void purchase(Activity activity, BillingUtils.PurchaseItem item);

	void purchaseKey(Activity activity);

	boolean isUnlock(Context context);

	Dialog onCreateDialog(Activity activity, int id);

	void onPrepareDialog(Activity activity, int id, Dialog dialog);

	boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	/**
	 * The last two lifecycle hooks take only a Context, so a caller can run them without an
	 * Activity.
	 */
	void onStop(Context context);

	void onDestroy(Context context);

	Intent getMarketIntent(Context context, String packageName);

	boolean isSupportInAppPurchase(Context context);
}
