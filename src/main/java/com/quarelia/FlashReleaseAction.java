package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Ends a simulated press of an element by putting back the state it had before. */
class FlashReleaseAction implements ActionListener {

	private final ComponentBase element;

	FlashReleaseAction(ComponentBase element) {
		this.element = element;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		element.setState(element.savedState);
	}
}
