package com.quarelia;

/**
 * The window effects that a screen may support; the names are those of java.awt.GraphicsDevice.WindowTranslucency.
 */
public enum WindowFeature {
	TRANSLUCENT,
	PERPIXEL_TRANSLUCENT,
	PERPIXEL_TRANSPARENT
}
