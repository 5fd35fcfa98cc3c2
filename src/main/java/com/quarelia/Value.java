package com.quarelia;

/**
 * A part (ring) of a polygon with heights, as CoordinateColumnWriter reads it: the points of a {@link RecordItemImpl}
 * with the height of each as its z (ArrayReader reports the heights into it through setProgress).
 */
public class Value extends RecordItemImpl {

	/** The height of the point at the index. */
	public double getZ(int index) {
		return getValueAt(index);
	}
}
