/*
 * Subclass of EditActivity that adds no members of its own.
 */
package com.obdetor.lockbotfree.activity;

public class OldEditActivity extends EditActivity {

}
