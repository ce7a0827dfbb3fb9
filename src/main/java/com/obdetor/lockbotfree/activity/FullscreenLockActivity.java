/*
 * Replaces the inherited createHook with an empty body.
 */
package com.obdetor.lockbotfree.activity;

import android.os.Bundle;

public class FullscreenLockActivity extends LockActivity {

	@Override
	protected void createHook(Bundle savedInstanceState) {
	}

}
