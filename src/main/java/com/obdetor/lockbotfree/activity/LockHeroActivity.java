package com.obdetor.lockbotfree.activity;

/**
 * No members of its own. It behaves exactly as LockActivity under its own class name.
 */
public class LockHeroActivity extends LockActivity {

}
