package com.quarelia;

import java.awt.Dimension;

/**
 * The slider of {@link ImageFileChooser} on which the user picks the size (the longer side, in pixels) that a
 * picture is scaled to; the labels under it warn of a very small or a downsampled picture. It is the slider that
 * {@code ImageLibrarySizeSlider} is for its own owner.
 */
class SizeSlider extends IDecimalSlider {
	final ImageFileChooser owner;

	SizeSlider(ImageFileChooser owner, String title, double min, double mid, double max, String prefix, String infix, String suffix, double initial, double step) {
		super(title, min, mid, max, prefix, infix, suffix, initial, step);
		this.owner = owner;
	}

	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
}
