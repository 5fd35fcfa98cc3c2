/*
 * Forwards each action event to its stored HitResult by switching that target to the WIDE_LARGE
 * panel layout.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardingActionListener5 implements ActionListener {

	final HitResult target;

	ForwardingActionListener5(HitResult target) {
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		target.setLayout(PanelLayout.WIDE_LARGE);
	}

}
