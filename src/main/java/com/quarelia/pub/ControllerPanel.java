package com.quarelia.pub;

import com.quarelia.StringGridBagLayout;

import javax.swing.JPanel;

/**
 * The panel of a {@link ViewController3}: it holds the text view that the controller builds for its window, placed
 * with a string constraint as the other panels of the package are.
 */
class ControllerPanel extends JPanel {

	final ViewController3 owner;

	ControllerPanel(final ViewController3 owner) {
		super(new StringGridBagLayout());
		this.owner = owner;
	}
}
