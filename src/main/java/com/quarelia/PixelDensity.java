package com.quarelia;

/**
 * The pixel density that views are exported at, as the scale of the screen's dots per inch.
 */
public enum PixelDensity {
	_1X(1.0),
	_4X(4.0);

	public final double dpiScale;

	PixelDensity(double dpiScale) {
		this.dpiScale = dpiScale;
	}
}
