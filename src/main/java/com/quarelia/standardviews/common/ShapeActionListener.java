/*
 * On an action event, asks the owning canvas tool's panel to select the shape bound at
 * construction.
 */
package com.quarelia.standardviews.common;

import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShapeActionListener implements ActionListener {

	final Shape shape;
	final CanvasTool owner;
	ShapeActionListener(CanvasTool owner, Shape shape) {
		this.owner = owner;
		this.shape = shape;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.panel.select(shape);
	}

}
