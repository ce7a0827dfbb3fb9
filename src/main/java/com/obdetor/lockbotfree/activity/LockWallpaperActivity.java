/*
 * Passes onCreate straight to LockActivity; adds no behavior of its own.
 */
package com.obdetor.lockbotfree.activity;

import android.os.Bundle;

public class LockWallpaperActivity extends LockActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}
}
