/*
 * Lets a ChartView2 compute its size within given width and height bounds.
 */
package com.quarelia.standardviews;

import java.awt.Dimension;

public interface SizeProvider extends ChartView2 {
	
	public Dimension computeSize(int minimumWidth, int minimumHeight, int maximumHeight);

}
