/*
 * Orders PathLayer objects by thickness, thickest first: for a.thickness 3 and b.thickness 1 the
 * difference is -2, so compare returns -1 and a sorts ahead.
 */
package com.quarelia.standardviews.common;

import java.util.Comparator;

class ByValueComparator implements Comparator<PathLayer> {
	final MovingAverageArrowView madc;
	ByValueComparator(MovingAverageArrowView madc){
		this.madc=madc;
	}
    @Override
    public int compare(PathLayer a, PathLayer b) {
        final float diff = b.thickness - a.thickness; 
        if (diff < 0) return -1;
        if (diff > 0) return 1;
        return 0;
    }
}
