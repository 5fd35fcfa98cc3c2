package com.quarelia;

import java.io.IOException;

/** A point with a third coordinate: the two of {@link PointValue}, then the third, read in that order. */
public class PointValueZ extends PointValue {

	private double third;

	public double getThird() {
		return third;
	}

	@Override
	public void read(BinaryReader in, boolean useLabels, boolean swallowNaN, long endPos) throws IOException {
		super.read(in, useLabels, swallowNaN, endPos);
		this.third = in.readDouble();
	}
}
