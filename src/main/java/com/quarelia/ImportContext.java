/*
 * Element view that takes up a fixed box in text layout and paints nothing. The minimum, maximum
 * and preferred spans all return the constructor's width for the X axis and its height for any
 * other axis, so layout can neither stretch nor shrink it.
 */
package com.quarelia;

import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.Element;
import javax.swing.text.View;

public class ImportContext extends ComponentElementBase {

	private int width;
	private int height;

	public ImportContext(final Context3 context, final Element element,
			final int width, final int height) {
		super(context, element);
		this.width = width;
		this.height = height;
	}

	@Override
	public float getMinimumSpan(final int axis) {
		return axis == View.X_AXIS ? width : height;
	}

	@Override
	public float getMaximumSpan(final int axis) {
		return axis == View.X_AXIS ? width : height;
	}

	@Override
	public float getPreferredSpan(final int axis) {
		return axis == View.X_AXIS ? width : height;
	}

	@Override
	public float getAlignment(final int axis) {
		return super.getAlignment(axis);
	}

	@Override
	public void paint(final Graphics g, final Shape a) {
		
	}
}
