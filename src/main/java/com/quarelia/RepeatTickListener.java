package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Scrolls the scroll bar of a {@link ScrollButtonRepeater} one more step each time its repeat timer fires.
 */
class RepeatTickListener implements ActionListener {
	private final ScrollButtonRepeater repeater;

	RepeatTickListener(ScrollButtonRepeater repeater) {
		this.repeater = repeater;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int direction = this.repeater.upButton.getModel().isPressed() ? -1 : 1;
		this.repeater.scroll(direction);
	}
}
