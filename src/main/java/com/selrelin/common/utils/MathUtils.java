/*
 * Static helpers for rounding and 2D float geometry: decimal rounding, base-2 logs, reflecting a
 * point across a line through the origin, line and segment intersection, the angle of a point
 * around an origin, and rotation about the origin. The methods are independent except that
 * ceilPowerOfTwo builds on log2 and the one-argument round delegates with scale 0.
 */
package com.selrelin.common.utils;

import java.math.BigDecimal;

public class MathUtils {
	public static double round(double v, int scale) {
		if (scale < 0) {
			throw new IllegalArgumentException(
					"The scale must be a positive integer or zero");
		}
		// Starting from Double.toString rounds the short decimal form of v rather than its exact
		// binary expansion, which can sit just below a .5 boundary; HALF_UP sends -2.5 at scale 0
		// to -3.
		BigDecimal b = new BigDecimal(Double.toString(v));
		BigDecimal one = new BigDecimal("1");
		return b.divide(one, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double round(double v) {
		return round(v, 0);
	}

	/**
	 * 计算以2为底的对数.
	 */
	public static double log2(double num) {
		return Math.log(num) / Math.log(2);
	}

	/**
	 * 返回不小于该值的最小2的次方数的两倍.
	 */
	public static int ceilPowerOfTwo(int realWidth) {
		// Example: 100 gives log2 ≈ 6.64, ceil 7, plus 1, so 2^8 = 256; 1 gives 0 + 1, so 2.
		return (int)Math.pow(2, Math.ceil(log2(realWidth)) + 1);
	}
	
	/**
	 * 以过原点、方向与两点(ux1,uy1)(ux2,uy2)连线相同的直线为轴，镜像点(x,y).
	 */
	public static float[] mirror(float ux1,float uy1,float ux2,float uy2,float x,float y){
		// atan(dy/dx) yields a unit vector along the axis; dx 0 makes the quotient infinite, so
		// atan gives ±π/2, while two equal points give NaN. The next lines apply the reflection
		// matrix [[2ux²-1, 2uxuy], [2uxuy, 2uy²-1]].
		double dx = ux1 - ux2;
		double dy = uy1 - uy2;
		
		double a = Math.atan(dy/dx);
		double ux = Math.cos(a);
		double uy = Math.sin(a);
		
		double x1 = (2*Math.pow(ux, 2)-1)*x + 2*ux*uy*y;
		double y1 = 2*ux*uy*x + (2*Math.pow(uy, 2)-1)*y;
		
		System.out.println("XY:" + x1 + "," + y1 + ", UXY:" + ux + "," + uy);
		return new float[] {(float)x1,(float)y1};
	}
	
	public static float[] cross(float line1x1,float line1y1,float line1x2,float line1y2,float line2x3,float line2y3,float line2x4,float line2y4){
		float line1dx = line1x2 - line1x1;
		float line1dy = line1y2 - line1y1;
		
		float line2dx = line2x4 - line2x3;
		float line2dy = line2y4 - line2y3;
		
		// A zero cross product of the direction vectors means parallel or coincident lines, so
		// there is no single crossing.
		if ((line1dy * line2dx - line2dy * line1dx)==0)
			return null;
		
		// Example: (0,0)-(2,2) with (0,2)-(2,0) gives a denominator of 8 and x = 8/8 = 1, and then
		// y = 1.
		float x = (line2y3 * line2dx * line1dx - line1y1 * line2dx * line1dx + line1x1 * line1dy * line2dx - line2x3 * line2dy * line1dx) / (line1dy * line2dx - line2dy * line1dx);
		// a vertical first line has no slope, so take y from the second line
		float y = line1dx != 0 ? ((x - line1x1) * line1dy / line1dx) + line1y1 : ((x - line2x3) * line2dy / line2dx) + line2y3;
		float[] point = null;
		try{
			 point = new float[]{x,  y};
		}catch(Exception e){
			System.out.println(","+line1x1+","+line1y1+","+line1x2+","+line1y2+","+line2x3+","+line2y3+","+line2x4+","+line2y4);
			e.printStackTrace();
		}
		return point;
	}
	
	public static float[] crossInLine(float line1x1,float line1y1,float line1x2,float line1y2,float line2x3,float line2y3,float line2x4,float line2y4){
		float line1dx = line1x2 - line1x1;
		float line1dy = line1y2 - line1y1;
		
		float line2dx = line2x4 - line2x3;
		float line2dy = line2y4 - line2y3;
		
		if ((line1dy * line2dx - line2dy * line1dx)==0)
			return null;
		
		float x = (line2y3 * line2dx * line1dx - line1y1 * line2dx * line1dx + line1x1 * line1dy * line2dx - line2x3 * line2dy * line1dx) / (line1dy * line2dx - line2dy * line1dx);
		// a vertical first line has no slope, so take y from the second line
		float y = line1dx != 0 ? ((x - line1x1) * line1dy / line1dx) + line1y1 : ((x - line2x3) * line2dy / line2dx) + line2y3;
		float[] point = null;
		try{
			 // The crossing counts only if it lies inside both segments' bounding boxes; the
			 // comparisons are exact, with no tolerance.
			 if(x<Math.min(line1x1, line1x2)||x>Math.max(line1x1, line1x2)||y<Math.min(line1y1, line1y2)||y>Math.max(line1y1, line1y2)){
				return null;
			 }
			 if(x<Math.min(line2x3, line2x4)||x>Math.max(line2x3, line2x4)||y<Math.min(line2y3, line2y4)||y>Math.max(line2y3, line2y4)){
					return null;
				 }
			 point = new float[]{x,  y};
		}catch(Exception e){
			System.out.println(","+line1x1+","+line1y1+","+line1x2+","+line1y2+","+line2x3+","+line2y3+","+line2x4+","+line2y4);
			e.printStackTrace();
		}
		return point;
	}
	
	/**
	 * Returns the angle of origin→p in (-π, π]: acos gives its size in [0, π] and the sign of dy
	 * picks the half-plane. For example, a difference of (0,-1) gives -π/2, and a zero vector
	 * gives 0.
	 */
	public static double radian(float originX, float originY, float pX, float pY){
		float dx = pX - originX;
		float dy = pY - originY;
		double radian = 0;
		double r = Math.hypot(dx, dy);
		if(dy == 0){
			if(dx  > 0 || dx == 0){
				radian = 0;
			}else if(dx < 0){
				radian = Math.PI;
			}
		}else if(dy > 0){
			radian =	Math.acos(dx / r);
		}else if(dy < 0){
			radian =	-Math.acos(dx / r);
		}
		return radian;
	}
	
	/**
	 * Every rotate call overwrites and returns this same array, so callers must copy the values
	 * before the next call.
	 */
	private static final float[] xy = new float[2];
	public static float[] rotate(float x,float y,float radian){
		double c = Math.cos(radian);
		double s = Math.sin(radian);
		xy[0] = (float)(x * c - y * s);
		xy[1] = (float)(x * s + y * c);
		return xy;
	}
}
