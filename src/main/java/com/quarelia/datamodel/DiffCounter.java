/*
 * Feeds the threshold filter the absolute difference between each value and the one before it, not
 * the raw values.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public class DiffCounter extends ThresholdFilter {

    Double last = null;
	
	public DiffCounter(int spread, int threshold, BoundMode boundMode) {
		super(spread, threshold, boundMode, false);
	}

	@Override
    public void add(double newValue) {
        String[] sharedNames = ThresholdFilter.getMarkers();
        
        // The first value only resets the counter and is remembered; 3 followed by 7 then adds |3
        // - 7| = 4.
        if (last != null) {
            super.add(Math.abs(last - newValue));

            if (sharedNames != null) {
                Bean.setDefaultNames(new String[3]);
                counter.reset();
            }
            
        } else {
            counter.reset();
        }
        
        last = newValue;
    }

}
