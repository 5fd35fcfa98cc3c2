package com.quarelia.standardviews;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * The label that the zoom popup's title shows while the popup is dragged away from its place ({@link LabelDragListener}
 * shows it): a click on it puts the popup back at its place beside the view, as a drag back there does.
 */
class LabelClickListener extends MouseAdapter {

	final ZoomPopup owner;
	final JLabel label;

	LabelClickListener(final ZoomPopup owner, final JLabel label) {
		this.owner = owner;
		this.label = label;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		this.owner.locked = false;
		this.owner.repositionIfShowing();
		this.label.setVisible(false);
	}
}
