/*
 * This is the final chain step: mNext stays null, so it only logs and finishes.
 */
package com.obdetor.lockbotfree.activity.boring;

public class BoringActivity6  extends BaseBoringActivity
{
}
