package com.quarelia;

import java.awt.Dimension;

class ImageMediaLibrary$2 extends IDecimalSlider {
	final ImageMediaLibraryView owner;

	ImageMediaLibrary$2(ImageMediaLibraryView owner, String title, double min, double mid, double max, String prefix, String infix, String suffix, double initial, double step) {
		super(title, min, mid, max, prefix, infix, suffix, initial, step);
		this.owner = owner;
	}

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
}
