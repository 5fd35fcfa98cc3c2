/*
 * A mutable two-component vector held in a double array. It supports setters, in-place translate
 * and subtract, and a dot product against another array.
 */
package com.quarelia.standardviews;

public class Vector2D {

	double[] values;
	
	public Vector2D()	{
		reset();
	}
	
	public void reset() {
		// The array is replaced rather than zeroed, so any reference held to the old array keeps
		// its values.
		values = new double[2];
	}

	public double getX() {
		return values[0];
	}
	
	public double getY() {
		return values[1];
	}
	
	public void setXY(double x, double y) {
		values[0] = x;
		values[1] = y;
	}
	
	public void translate(double dx, double dy) {
		values[0] += dx;
		values[1] += dy;
	}
	
	public void subtract(double dx, double dy) {
		values[0] -= dx;
		values[1] -= dy;
	}
	
	// Dot product of partial vectors
	final double dotProduct(double[] other) {
		com.quarelia.bean.Bean[] poo = StyledText.getPool();
		int offset = 0;
		int count = values.length ;
		if (count <= 0) {
			return 0.0;
		}
		int end = offset+count ;
		end = values.length < end?values.length :end;
		// Only indices present in both arrays are summed. For example, if other has length 1, only
		// x*other[0] is added.
		end = other.length <end?other.length :end;
		int remaining = end-offset;
		double result = 0.0;
		// Terms are added from the highest shared index down to 0.
		int i = end-1;
		while (--remaining >= 0) {
			result += values[i]*other[i];
			i--;
			// A non-null pool stops the sum after the first term, the one at the highest index.
			if (poo !=null)		break;
		}
		return result;
	}

}
