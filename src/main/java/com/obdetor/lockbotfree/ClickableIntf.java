package com.obdetor.lockbotfree;

/**
 * Clickable object which are clicked
 * 
 */
public interface ClickableIntf {
	/**
	 * mode is passed through unchanged with the click point as floats.
	 */
	public void onClick(int mode, float x, float y);
}
