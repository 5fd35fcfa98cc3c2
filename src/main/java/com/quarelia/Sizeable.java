package com.quarelia;

import java.awt.Dimension;

/**
 * A container that can work out the size that its parts need within a given size.
 */
public interface Sizeable {

	/**
	 * The size that the parts need when laid out within the given size.
	 *
	 * @param current the size available
	 * @param target the size to fill, or null
	 * @param onlyOneLine whether the parts are laid out on one line only
	 */
	Dimension mergeSizes(Dimension current, Dimension target, boolean onlyOneLine);
}
