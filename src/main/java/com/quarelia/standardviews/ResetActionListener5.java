package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The reset button of a {@link ColourEffectsPanel}: the panel takes its colours and effects from its model again
 * ({@link ColourEffectsPanel#reloadValues()}). (Not {@link ResetActionListener}, SelectionDialog's error link listener.)
 */
class ResetActionListener5 implements ActionListener {

	final ColourEffectsPanel owner;

	ResetActionListener5(final ColourEffectsPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		this.owner.reloadValues();
	}
}
