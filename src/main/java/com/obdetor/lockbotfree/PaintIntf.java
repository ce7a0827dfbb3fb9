/*
 * Contract for objects that draw onto a Canvas and offer a recycle hook.
 */
package com.obdetor.lockbotfree;

import android.graphics.Canvas;

public interface PaintIntf {
	
	public void doPaint(Canvas canvas);
	
	public void recycle();

}
