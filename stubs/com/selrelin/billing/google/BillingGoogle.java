/*
 * Stand-in for the Google Play in-app billing of com.selrelin.billing.google, whose library no
 * registry serves. Nothing can be bought, so the app stays unpaid.
 */
package com.selrelin.billing.google;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.selrelin.common.utils.BillingIntf;
import com.selrelin.common.utils.BillingUtils;

public class BillingGoogle implements BillingIntf
{
	public void onCreate(Activity activity, Handler handler)
	{
	}

	public void purchase(Activity activity, BillingUtils.PurchaseItem item)
	{
	}

	public void purchaseKey(Activity activity)
	{
	}

	public boolean isUnlock(Context context)
	{
		return false;
	}

	public Dialog onCreateDialog(Activity activity, int id)
	{
		return null;
	}

	public void onPrepareDialog(Activity activity, int id, Dialog dialog)
	{
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		return false;
	}

	public void onStart(Activity activity)
	{
	}

	public void onResume(Activity activity)
	{
	}

	public void onPause(Activity activity)
	{
	}

	public void onStop(Context context)
	{
	}

	public void onDestroy(Context context)
	{
	}

	/**
	 * The market page of the package.
	 */
	public Intent getMarketIntent(Context context, String pkg)
	{
		return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
	}

	public boolean isSupportInAppPurchase(Context context)
	{
		return false;
	}
}
