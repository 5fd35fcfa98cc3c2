package com.quarelia;

import com.quarelia.util.DoubleVector;

/**
 * A part (ring) of a polygon with heights ({@link PolygonSeriesReader}): its points, their measures
 * ({@link CheckedValueTracker}) and their heights, which the reader reports in point order.
 */
public class RecordItemImpl extends CheckedValueTracker {

	private final DoubleVector heights = new DoubleVector();

	/** Adds the height of the next point. */
	public void setProgress(double height) {
		heights.add(height);
	}

	/** The height of the point at the index. */
	public double getValueAt(int index) {
		return heights.get(index);
	}
}
