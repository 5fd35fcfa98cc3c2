/*
 * Adds a default size constant, 13, to the chart view interface.
 */
package com.quarelia.standardviews;

public interface SizeConstants extends ChartView2 {
    
    int DEFAULT_SIZE = 13;
}
