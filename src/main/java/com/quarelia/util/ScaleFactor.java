package com.quarelia.util;

/**
 * The horizontal and vertical scale of a view; its users read them as horizontal and vertical, or as scaleX and
 * scaleY.
 */
public class ScaleFactor {

	public final float horizontal;

	public final float vertical;

	public final float scaleX;

	public final float scaleY;

	public ScaleFactor(final float horizontal, final float vertical) {
		this.horizontal = horizontal;
		this.vertical = vertical;
		this.scaleX = horizontal;
		this.scaleY = vertical;
	}
}
