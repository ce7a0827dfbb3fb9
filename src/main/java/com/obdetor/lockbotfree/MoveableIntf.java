/*
 * Contract for movable items: start a move, move to a point, exit the move, plus location, bound
 * and border paint access.
 */
package com.obdetor.lockbotfree;

import android.graphics.Paint;
import android.graphics.Point;

import com.selrelin.common.utils.GraphUtils;

public interface MoveableIntf {

	public void startMove();
	
	public void moveTo(int x, int y);
	
	public void exitMove();
	
	public Point getLocation();
	
	public GraphUtils.ImageBound getBound();
	
	public void setBorderPaint(Paint paint);
}
