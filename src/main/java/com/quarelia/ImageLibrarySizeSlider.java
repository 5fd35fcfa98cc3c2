/*
 * A decimal slider that keeps its image library view as owner and never reports a minimum size
 * below its preferred size.
 */
package com.quarelia;

import java.awt.Dimension;

class ImageLibrarySizeSlider extends IDecimalSlider {
	final ImageMediaLibraryView owner;

	ImageLibrarySizeSlider(ImageMediaLibraryView owner, String title, double min, double mid, double max, String prefix, String infix, String suffix, double initial, double step) {
		super(title, min, mid, max, prefix, infix, suffix, initial, step);
		this.owner = owner;
	}

	/**
	 * Returning the preferred size stops layouts that honour minimum sizes from squeezing the
	 * slider smaller.
	 */
	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
}
