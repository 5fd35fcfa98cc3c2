package com.quarelia;

import java.awt.Dimension;

/**
 * The size that a control asks for when it is shown: a width and a height in pixels.
 */
public class SizeHint {

	public final int width;

	public final int height;

	public SizeHint(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** The hint as a dimension. */
	public Dimension toDimension() {
		return new Dimension(width, height);
	}
}
