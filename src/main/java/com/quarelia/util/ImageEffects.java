package com.quarelia.util;

import java.awt.image.ColorModel;

/**
 * The colour models and in-place effects that images are prepared with.
 */
public final class ImageEffects {

	/** The model of images that keep each pixel as one int: alpha, red, green, blue (the default RGB model). */
	public static final ColorModel argbModel = ColorModel.getRGBdefault();

	private ImageEffects() {
	}
}
