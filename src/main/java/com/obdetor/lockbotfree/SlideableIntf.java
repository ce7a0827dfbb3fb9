/*
 * Contract for items that slide by direction and distance, slide back, reset and report
 * back-sliding.
 */
package com.obdetor.lockbotfree;

public interface SlideableIntf {
	
	void onSlide(int direction, float distanceX, float superMaxReferrence);
	
	void startSlide();
	
	void startSlideBack();
	
	void reset();
	
	boolean isInBackSliding();

}
