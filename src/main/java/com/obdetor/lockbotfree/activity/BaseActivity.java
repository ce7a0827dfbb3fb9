/*
 * Base activity that adds an options menu, creates the unlock-pattern dialog for id 4 and opens
 * the store page from the upgrade button. Debuggable builds get an extra first menu item that
 * broadcasts the LOCK_NOW action, and the settings item always opens PrefActivity.
 */
package com.obdetor.lockbotfree.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.obdetor.lockbotfree.R;
import com.obdetor.lockbotfree.dialog.SetUnlockPatternDialog;
import com.selrelin.common.activity.SelrelinAnalyticsActivity;
import com.selrelin.common.utils.SysUtils;

public class BaseActivity extends SelrelinAnalyticsActivity implements View.OnClickListener {
	
	private static final int DIALOG_UNLOCK_PATTERN = 4;
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Incremented after each item, so the debug item, when present, is ordered before the
		// settings item.
		int order = 0;
		MenuItem item;
		if(SysUtils.isDebuggable(this)) {
			// This debug item shares the config label but uses the system preferences icon, and it
			// sends a lock broadcast instead of opening settings.
			item = menu.add(Menu.NONE, Menu.NONE, order++, R.string.config);
			item.setIcon(android.R.drawable.ic_menu_preferences);
			item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
				
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					Intent i = new Intent("com.obdetor.lockbot.LOCK_NOW");
					sendBroadcast(i);
					return true;
				}
			});
		}
		
		item = menu.add(Menu.NONE, Menu.NONE, order++, R.string.config);
		item.setIcon(R.drawable.config);
		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				Intent intent = new Intent();
				intent.setClass(BaseActivity.this, PrefActivity.class);
				startActivity(intent);
				return true;
			}
		});
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case DIALOG_UNLOCK_PATTERN:
			dialog = new SetUnlockPatternDialog(this);
			break;
		default:
			// Ids other than 4 fall back to the superclass, which can return null.
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}


	@Override
	public void onClick(View v) {
		Intent i = new Intent();
		// Only the upgrade button starts an activity; clicks on any other view do nothing.
		switch(v.getId()) {
		case R.id.button_upgrade:
			// A VIEW intent with a market URI opens the app's store details page.
			i.setAction("android.intent.action.VIEW");
			i.setData(Uri.parse("market://details?id=com.obdetor.lockbot"));
			startActivity(i);
			break;
		}
	}

}
