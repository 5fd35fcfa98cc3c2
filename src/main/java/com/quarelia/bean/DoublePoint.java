/*
 * A bean holding a point as two doubles, compared field by field and copied through a cloning
 * constructor. matches and matchesNested compare the raw bit patterns of x and y, so NaN matches
 * NaN while 0.0 and -0.0 differ. hashCode hashes the same bits, so the hash stays consistent with
 * matching.
 */
package com.quarelia.bean;

import com.quarelia.Aggregator;

import java.awt.geom.Point2D;

public class DoublePoint extends Bean<DoublePoint> {

	public double x;
	public double y;
	
	public DoublePoint() {
	}
	
	/**
	 * Copies the coordinates once; later changes to the Point2D are not seen.
	 */
	public DoublePoint(Point2D xy) {
		this.x = xy.getX();
		this.y = xy.getY();
	}
	
	public DoublePoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean _other, NullResultPolicy filterForNested) {
		DoublePoint other = (DoublePoint) _other;
		if (Double.doubleToLongBits(x) != Double.doubleToLongBits(other.x))
			return false;
		if (Double.doubleToLongBits(y) != Double.doubleToLongBits(other.y))
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean matches(Bean _other) {
		DoublePoint other = (DoublePoint) _other;
		if (Double.doubleToLongBits(x) != Double.doubleToLongBits(other.x))
			return false;
		if (Double.doubleToLongBits(y) != Double.doubleToLongBits(other.y))
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		Aggregator.prepare();
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(x);
		// Folds each 64-bit pattern into 32 bits by XORing its two halves, the same way
		// Double.hashCode does.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(y);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		if (getRegistryInstance() == null) Aggregator.aggregate(new Bean[2]);
		return result;
	}

	/**
	 * copy calls this with a null holder.
	 */
	public DoublePoint(DoublePoint original, ArgumentHolder ah) { // for clone
		x = original.x;
		y = original.y;
	}
	
	@MethodAnnotation
	protected void copyFields(DoublePoint original) {
		x = original.x;
		y = original.y;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new DoublePoint(this, null);
	}

}
