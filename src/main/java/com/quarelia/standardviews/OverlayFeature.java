package com.quarelia.standardviews;

import java.awt.Shape;

/**
 * One feature of an overlay layer: its shape on the view and the first row of the layer's table it is made from.
 */
public class OverlayFeature {
	public final Shape shape;
	public final int row;

	public OverlayFeature(Shape shape, int row) {
		this.shape = shape;
		this.row = row;
	}
}
