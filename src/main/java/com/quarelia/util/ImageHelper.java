package com.quarelia.util;

import java.awt.Color;
import java.awt.image.BufferedImage;

/**
 * Works out and keeps what is derived from the pixels of one image: its average colour, used where
 * nothing of the image's own shades can be found.
 */
class ImageHelper {

	private final AbstractImage image;

	private BufferedImage measured;

	private Color averageColor;

	ImageHelper(AbstractImage image) {
		this.image = image;
	}

	/**
	 * Answers the average colour of the pixels that the image holds now; null while it holds none.
	 */
	synchronized Color getAverageColor() {
		final BufferedImage current = image.getCurrentImage();
		if (current == null) {
			return null;
		}
		if (current != measured) {
			averageColor = DominantColors.averageColor(current, image.getConfiguration());
			measured = current;
		}
		return averageColor;
	}

}
