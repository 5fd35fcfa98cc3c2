package com.quarelia.standardviews.common;

import java.util.Comparator;

class ByValueComparator implements Comparator<PathLayer> {
	final MovingAverageArrowView madc;
	ByValueComparator(MovingAverageArrowView madc){
		this.madc=madc;
	}
    @Override
    public int compare(PathLayer arg0, PathLayer arg1) {
        final float diff = arg1.thickness - arg0.thickness; 
        if (diff < 0) return -1;
        if (diff > 0) return 1;
        return 0;
    }
}
