/*
 * Partitioner for a pie chart view that selects PhasedRange elements whose phase is at least 0.5.
 * An element of any other type fails the cast.
 */
package com.quarelia.standardviews;

class ThresholdPartitioner extends ArrayPartitioner {
    
	final PieChartView owner;

	ThresholdPartitioner(PieChartView pieChartView) {
		owner = pieChartView;
		
	}

	@Override
    public boolean isSelected(Object object, int index) {
        PhasedRange item = (PhasedRange)object;
        return item.phase >= 0.5;
    }
    
}
