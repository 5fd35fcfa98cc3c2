package com.quarelia;

import java.awt.Dimension;

/**
 * The size that a control asks for when it is shown: a width and a height in pixels.
 */
public class SizeHint {

	public final int width;

	public final int height;

	/** The size of a field list as the settings panels show it (Action4's default list size). */
	public static final SizeHint MEDIUM = new SizeHint(Action4.DEFAULT_WIDTH, Action4.DEFAULT_HEIGHT);

	/** Twice the size of {@link #MEDIUM}. */
	public static final SizeHint LARGE = new SizeHint(2 * Action4.DEFAULT_WIDTH, 2 * Action4.DEFAULT_HEIGHT);

	public SizeHint(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** The hint as a dimension. */
	public Dimension toDimension() {
		return new Dimension(width, height);
	}
}
