/*
 * Holds an offset, a spacing that starts at 30 and the owning diagram element.
 */
package com.quarelia.standardviews;

public class ViewMargins {

	/**
	 * Starts at 0.0, Java's default for a double field.
	 */
	double offset;
	double spacing;
	com.quarelia.standardviews.common.DiagramElement parent;

	public ViewMargins(com.quarelia.standardviews.common.DiagramElement parent) {
		this.parent = parent;
		spacing = 30;
	}
	
	
}
